// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** A status bar notification. */
public class NotificationWrapper {
	private Notification.Builder builder;

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext);
	}

	public void setLight(boolean light) {
		builder.setDefaults(light ? Notification.DEFAULT_LIGHTS : 0);
	}

	public void setOnGoingEvent(boolean onGoing) {
		builder.setOngoing(onGoing);
	}

	/** Takes the drawable of that name. */
	public void setIcon(String iconName) {
		Context context = BA.applicationContext;
		builder.setSmallIcon(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
	}

	/** Pressing the notification opens the activity; "" is the module that owns the BA. */
	public void SetInfo(BA ba, String title, String body, Object activity) throws ClassNotFoundException {
		Intent open = new Intent(BA.applicationContext, Common.getModuleClass(ba, activity));
		builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public void Notify(int id) {
		manager().notify(id, builder.build());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
