// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

/** A module's event dispatcher: raises subs (static methods named _sub) by their name. */
public class BA {
	public static Context applicationContext;
	public final BA processBA;
	public final String className;
	public android.app.Service service;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private boolean activityPaused;

	public BA(Context context, Object layout, BA processBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.processBA = processBA;
		this.className = className;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(Locale.US), m);
		}
	}

	public void setActivityPaused(boolean paused) {
		activityPaused = paused;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		if (activityPaused && !allowDuringPause)
			return null;
		Method sub = htSubs.get(event.toLowerCase(Locale.US));
		if (sub == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return sub.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** This build has no shell mode. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}
}
