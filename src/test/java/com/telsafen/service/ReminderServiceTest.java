package com.telsafen.service;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telsafen.broadcast_receiver.ReminderAlarmReceiver;
import com.telsafen.fitnessgym.BaseActivity;
import com.telsafen.fitnessgym.MainActivity;
import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ReminderModel;
import com.telsafen.fitnessgym.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

	private static final long DAY = 24 * 3600 * 1000L;

	/** Saves reminders for the given hour and minute on today (if todayOn), as the reminder screen does. */
	private static void saveReminder(boolean enabled, boolean todayOn, Calendar time) {
		ApplicationModel model = saveModel(10, new int[] {7, 6, 8, 7});
		ReminderModel reminder = model.getReminderModel();
		reminder.setReminderEnabled(enabled);
		reminder.setReminderHour(time.get(Calendar.HOUR_OF_DAY));
		reminder.setReminderMinute(time.get(Calendar.MINUTE));
		reminder.addCalendarHash(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), todayOn);
		BaseActivity.saveApplicationModel(app(), model);
	}

	/** Runs the service as startService would; answers its controller. */
	private static ServiceController<ReminderService> runService(Intent intent) {
		ServiceController<ReminderService> controller = Robolectric.buildService(ReminderService.class, intent);
		controller.create().startCommand(0, 1);
		return controller;
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	private static long untilNextAlarm() {
		ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
		assertEquals(ReminderAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(PreferencesHelper.getAlarmTimestamp(app()), alarm.triggerAtTime);
		return alarm.triggerAtTime - System.currentTimeMillis();
	}

	@Test
	public void atTheAlarmTimeOnAnEnabledDayTheReminderIsNotified() {
		Calendar now = Calendar.getInstance();
		saveReminder(true, true, now);
		PreferencesHelper.setAlarmTimestamp(app(), now.getTimeInMillis());
		ServiceController<ReminderService> service = runService(new Intent(app(), ReminderService.class));

		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.contains(app().getString(com.telsafen.fitnessgym.R.string.app_exercise_lc)) && text.contains("28"));
		assertFalse(text, text.contains("--"));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra(BaseActivity.EXTRA_BOOLEAN, false));
		assertTrue(untilNextAlarm() > DAY - 120000 && untilNextAlarm() <= DAY);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void onADayOffOrAtAnotherTimeOnlyTheNextAlarmIsSet() {
		Calendar now = Calendar.getInstance();
		saveReminder(true, false, now);
		runService(new Intent(app(), ReminderService.class));
		assertTrue(notifications().isEmpty());
		assertTrue(untilNextAlarm() > DAY - 120000 && untilNextAlarm() <= DAY);

		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 2);
		saveReminder(true, true, later);
		PreferencesHelper.setAlarmTimestamp(app(), 0);
		runService(new Intent(app(), ReminderService.class));
		assertTrue(notifications().isEmpty());
		// Rescheduled for the next time the reminder time comes, today or after midnight.
		assertTrue(Math.abs(untilNextAlarm() - 2 * 3600 * 1000L) < 120000);

		// A reminder time already past today goes to tomorrow, not to a past time that fires at once.
		Calendar earlier = Calendar.getInstance();
		earlier.add(Calendar.MINUTE, -3);
		saveReminder(true, true, earlier);
		PreferencesHelper.setAlarmTimestamp(app(), earlier.getTimeInMillis());
		runService(new Intent(app(), ReminderService.class));
		assertTrue(notifications().isEmpty());
		assertTrue(Math.abs(untilNextAlarm() - (DAY - 3 * 60000L)) < 120000);
	}

	@Test
	public void remindersOffCancelsTheAlarmAndStops() {
		saveReminder(true, false, Calendar.getInstance());
		runService(new Intent(app(), ReminderService.class));
		assertNotNull(nextAlarm());

		saveReminder(false, true, Calendar.getInstance());
		ServiceController<ReminderService> service = runService(new Intent(app(), ReminderService.class));
		assertNull(nextAlarm());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void bootAndAlarmBroadcastsTakeTheWakeLockAndStartTheService() throws Exception {
		PowerManager.WakeLock lock = WakeLockManagerService.getLock(app());
		saveReminder(true, false, Calendar.getInstance());

		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertTrue(lock.isHeld());
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
		runService(started).destroy();
		assertFalse(lock.isHeld());

		PendingIntent alarm = nextAlarm().operation;
		alarm.send();
		idle();
		assertTrue(lock.isHeld());
		started = shadowOf(app()).getNextStartedService();
		assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
		runService(started).destroy();
		assertFalse(lock.isHeld());
	}
}
