/*
 * Tests alarmservice under Robolectric. Each test starts a fresh process and creates main so that
 * main.processBA exists. ring schedules an alarm through procedures._settimealarm, fires its
 * PendingIntent and starts the service from the intent the receiver asked for. Media creation is
 * hooked so the tests can read the player's state and volume, and the toast count shows whether
 * the repeating toast goes on.
 */
package sytania.com.ccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sytania.com.ccc.MainTest.alarms;
import static sytania.com.ccc.MainTest.app;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;

/** The scheduled alarm rings, and stops with its service. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
	/**
	 * The shadow of the most recently created MediaPlayer, caught by the create listener.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void start() {
		MainTest.freshProcess();
		// Creating main builds main.processBA, which ring passes to procedures.
		Robolectric.buildActivity(main.class).setup();
		// the host's part: the media it is given lasts one second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = shadow);
	}

	/** Sets the alarm through procedures, fires it, and starts the service as the receiver asks. */
	private ServiceController<alarmservice> ring(long delay) throws Exception {
		procedures._settimealarm(main.processBA, delay);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The 1 s tolerance covers the clock moving between procedures' reading of now and this
		// one.
		assertEquals(Common.DateTime.getNow() + delay, alarm.triggerAtTime, 1000);
		alarm.operation.send();
		// Runs the broadcast, whose receiver asks for the service to start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(alarmservice.class.getName(), start.getComponent().getClassName());
		// Creates the service, then sends one start command with flags 0 and start id 1, as the
		// system would after the receiver's request.
		return Robolectric.buildService(alarmservice.class, start).create().startCommand(0, 1);
	}

	@Test
	public void alarmRingsWithSoundAndRepeatsItsToast() throws Exception {
		procedures._mpsound = true;
		procedures._mpvolume = 5;
		procedures._iconstring = "alarmccc";
		ring(60_000);
		Notification set = shadowOf(MainTest.notifications()).getNotification(1);
		assertTrue(set.extras.getString(Notification.EXTRA_TEXT).startsWith("Alarm set at "));

		assertTrue(procedures._alarmactive);
		assertEquals("CCC Alarm!", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Volume 5 on the bar's 0 to 10 scale is expected as half volume.
		assertEquals(0.5f, player.getLeftVolume(), 0.001f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five more seconds are expected to bring exactly one more toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void stoppingTheServiceEndsTheAlarm() throws Exception {
		ServiceController<alarmservice> service = ring(60_000);
		// A second schedule after ringing, so that destroy has a pending alarm to cancel.
		procedures._settimealarm(main.processBA, 120_000);
		service.destroy();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		int shown = ShadowToast.shownToastCount();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// No toast in ten more seconds means the repeat ended with the service.
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
