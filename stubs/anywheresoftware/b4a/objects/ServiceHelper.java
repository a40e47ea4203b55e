// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.objects;

import android.app.Service;

/** The app's services need nothing from it beyond its creation. */
public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}
}
