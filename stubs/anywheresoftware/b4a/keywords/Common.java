// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import anywheresoftware.b4a.BA;

/** The language's built-in keywords. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final DateTime DateTime = new DateTime();
	public static final File File = new File();

	public static class DateTime {
		/**
		 * The patterns are fixed in this stub; in B4A, DateTime.Date and DateTime.Time follow the
		 * settable DateTime.DateFormat and DateTime.TimeFormat, whose defaults are these patterns.
		 */
		private static final String DATE = "MM/dd/yyyy", TIME = "HH:mm:ss";

		public long getNow() {
			return System.currentTimeMillis();
		}

		public String Date(long ticks) {
			return new SimpleDateFormat(DATE).format(new Date(ticks));
		}

		public String Time(long ticks) {
			return new SimpleDateFormat(TIME).format(new Date(ticks));
		}

		public long DateTimeParse(String date, String time) throws ParseException {
			return new SimpleDateFormat(DATE + " " + TIME).parse(date + " " + time).getTime();
		}
	}

	public static class File {
		public String getDirAssets() {
			return "AssetsDir";
		}
	}

	public static long Round(double number) {
		return Math.round(number);
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** A module given as a Class is that class; "" is the module that owns the BA. */
	public static Class<?> getModuleClass(BA ba, Object module) throws ClassNotFoundException {
		return module instanceof Class ? (Class<?>) module : Class.forName(ba.className);
	}

	/** Schedules the service's start: the alarm reaches its receiver, <service>$<service>_BR. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		alarmManager().set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, serviceAlarm(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
		alarmManager().cancel(serviceAlarm(ba, service));
	}

	public static void StopService(BA ba, Object service) throws ClassNotFoundException {
		BA.applicationContext.stopService(new Intent(BA.applicationContext, getModuleClass(ba, service)));
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent serviceAlarm(BA ba, Object service) throws ClassNotFoundException {
		Class<?> cls = getModuleClass(ba, service);
		Class<?> receiver = Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR");
		return PendingIntent.getBroadcast(BA.applicationContext, 1, new Intent(BA.applicationContext, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
