// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import anywheresoftware.b4a.BA;

/** Raises <eventname>_tick on the BA every interval ms while enabled, on the main thread. */
public class Timer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BA ba;
	private String tickSub;
	private long interval;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, interval);
			ba.raiseEvent(Timer.this, tickSub);
		}
	};

	/** Replaces the former schedule; the timer starts disabled. */
	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.tickSub = eventName.toLowerCase(Locale.US) + "_tick";
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		handler.removeCallbacks(tick);
		if (enabled)
			handler.postDelayed(tick, interval);
	}
}
