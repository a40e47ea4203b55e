/*
 * Launches main through the package's launch intent and drives the real screen. find walks the
 * view tree for a TextView with exactly the given text, click presses it, and each scheduling
 * assertion reads the next alarm from the shadow AlarmManager. A 20 s tolerance covers the time
 * between the test reading now and the app reading its own clock. The static helpers are shared
 * with AlarmServiceTest.
 */
package sytania.com.ccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import anywheresoftware.b4a.keywords.Common;

/** The app's start and its calculator screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private main activity;

	/** Robolectric keeps statics between tests: each test starts a fresh process. */
	static void freshProcess() {
		// Null BAs make onCreate and the service build new ones; clearing the flag reruns every
		// _process_globals, which resets the tables and the emptied times.
		main.processBA = null;
		alarmservice.processBA = null;
		main.processGlobalsRun = false;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Before
	public void start() {
		freshProcess();
		// Uses the package's launcher intent, so the test also checks that the launcher opens
		// main.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage("sytania.com.ccc");
		activity = Robolectric.buildActivity(main.class, launch).setup().get();
	}

	private View find(String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Searches depth-first in child order and returns the first TextView whose text is equal;
	 * buttons and check boxes are TextViews, so their captions match too.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private void click(String text) {
		// find returns null for unknown text, and the click then throws, which fails the test.
		find(text).performClick();
	}

	private long nextAlarm() {
		return alarms().peekNextScheduledAlarm().triggerAtTime;
	}

	private void assertCancelledBy(String button) {
		click(button);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// Notification id 1 is the one the tests expect the app to post.
		assertNull(shadowOf(notifications()).getNotification(1));
	}

	/** Seconds until a building of that level, emptied now, is full. */
	private static long fillSeconds(int[] level) {
		// Capacity divided by hourly rate, in seconds and truncated: level 2 {400, 2200} gives
		// 2200 * 3600 / 400 = 19800 s, which is 5.5 h. 3600L keeps the product in long.
		return level[1] * 3600L / level[0];
	}

	@Test
	public void launcherOpensTheCalculator() {
		assertEquals("CCC", main._apptitle);
		assertEquals(5, main._goldemptyminetime.length);
		assertTrue(find("Set alarm").isShown());
		assertTrue(find("Gold mine 5").isShown());
	}

	@Test
	public void goldGuardRingsWhenTheFirstMineIsFull() {
		// Positions equal levels, so mine 1 is at level 2 and mine 4 at level 5. Child 2 of each
		// row is its Emptied button, after the label and the spinner.
		activity._goldspinner[0].setSelection(2);
		activity._goldspinner[3].setSelection(5);
		((ViewGroup) activity._goldspinner[0].getParent()).getChildAt(2).performClick();
		// Moves the test clock 30 minutes, so mine 4 is emptied later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		((ViewGroup) activity._goldspinner[3].getParent()).getChildAt(2).performClick();
		activity._goldguard.setChecked(true);
		click("Set alarm");

		// mine 1 (level 2, emptied first) fills before mine 4 (level 5, emptied 30 minutes later)
		long expected = main._goldemptyminetime[0] + 1000 * fillSeconds(main._goldlevels[2]);
		// Mine 4 at level 5 {650, 4000} fills 22153 s after its later press, which is about 6.65 h
		// after mine 1's press, against 5.5 h for mine 1; so mine 1 sets the alarm.
		assertEquals(expected, nextAlarm(), 20_000);
		String text = shadowOf(notifications()).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Alarm set at " + Common.DateTime.Date(nextAlarm())));
	}

	@Test
	public void cancelAlarmRemovesTheAlarmAndItsNotification() {
		activity._goldspinner[4].setSelection(1);
		// Mine 5 is at level 1 and current gold is left empty, so it counts from 0 toward a target
		// of 30.
		activity._targetgold.setText("30");
		activity._goldalarm.setChecked(true);
		click("Set alarm");
		assertEquals(1, alarms().getScheduledAlarms().size());

		assertCancelledBy("Cancel alarm");
	}

	@Test
	public void cancelManaAlarmRemovesTheAlarmAndItsNotification() {
		activity._manaspinner[1].setSelection(3);
		activity._currentmana.setText("100");
		activity._targetmana.setText("700");
		activity._manaalarm.setChecked(true);
		click("Set alarm");
		// Mill 2 at level 3 {260, 1500} needs 700 - 100 = 600 mana: 600 * 3600 / 260 = 8307 s
		// after integer division, then converted to ms.
		assertEquals(Common.DateTime.getNow() + 600 * 3600 / main._manalevels[3][0] * 1000, nextAlarm(), 20_000);
		assertNotNull(shadowOf(notifications()).getNotification(1));

		assertCancelledBy("Cancel mana alarm");
	}

	@Test
	public void theEarliestTickedAlarmIsScheduled() {
		// gold target before the gold guard: the target wins
		activity._goldspinner[0].setSelection(1);
		activity._currentgold.setText("0");
		activity._targetgold.setText("150");
		activity._goldalarm.setChecked(true);
		activity._goldguard.setChecked(true);
		long now = Common.DateTime.getNow();
		click("Set alarm");
		// 150 gold at 300 per hour takes 1800 s, half an hour; the guard for the same mine,
		// emptied at process start, is 1500 * 3600 / 300 = 18000 s away.
		long goldTarget = now + 150L * 3600 / main._goldlevels[1][0] * 1000;
		assertEquals(goldTarget, nextAlarm(), 20_000);

		// a mana target before the gold target: mana wins
		activity._manaspinner[0].setSelection(1);
		// Current mana is still empty, so it counts as 0, and the gold values from above remain.
		activity._targetmana.setText("15");
		activity._manaalarm.setChecked(true);
		click("Set alarm");
		// 15 * 3600 / 150 = 360 s, six minutes, which is earlier than the 30-minute gold target.
		assertEquals(now + 15L * 3600 / main._manalevels[1][0] * 1000, nextAlarm(), 20_000);

		// nothing ticked: nothing scheduled
		click("Cancel alarm");
		// The click above cleared the last alarm, so an empty schedule afterwards shows that
		// nothing new was added.
		activity._goldalarm.setChecked(false);
		activity._goldguard.setChecked(false);
		activity._manaalarm.setChecked(false);
		click("Set alarm");
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
