package sytania.com.ccc;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int alarmccc = 0x7f020000;
		public static final int icon = 0x7f020001;
		public static final int icon_red2 = 0x7f020002;
	}
}
