// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
	private Intent intent;

	public void setObject(Intent intent) {
		this.intent = intent;
	}
}
