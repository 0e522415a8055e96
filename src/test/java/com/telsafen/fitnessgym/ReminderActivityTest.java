package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.telsafen.fitnessgym.model.ReminderModel;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.telsafen.service.ReminderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

	private static ReminderActivity startReminders() {
		return Robolectric.buildActivity(ReminderActivity.class, new Intent(app(), ReminderActivity.class)).setup().get();
	}

	private static String label(ReminderActivity screen, int id) {
		return ((Button) screen.findViewById(id)).getText().toString();
	}

	private static void setTime(ReminderActivity screen, int hour, int minute) {
		screen.findViewById(R.id.reminder_btn_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the days dialog, flips the given days and presses OK or Cancel. */
	private static void toggleDays(ReminderActivity screen, int buttonId, int... checkIds) {
		screen.findViewById(R.id.reminder_btn_days).performClick();
		Dialog days = ShadowDialog.getLatestDialog();
		for (int id : checkIds) {
			((CheckBox) days.findViewById(id)).toggle();
		}
		days.findViewById(buttonId).performClick();
		assertFalse(days.isShowing());
	}

	@Test
	public void chosenTimeAndDaysAreSavedWithTheNextAlarmAndTheServiceStarts() {
		ReminderActivity screen = startReminders();
		assertTrue(((ToggleButton) screen.findViewById(R.id.reminder_toggle_btn)).isChecked());
		assertEquals("09:00", label(screen, R.id.reminder_btn_time));
		assertEquals("Mon   Tue   Wed   Thu", label(screen, R.id.reminder_btn_days));

		Calendar now = Calendar.getInstance();
		now.add(Calendar.MINUTE, -1);
		setTime(screen, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertEquals(BaseActivity.pad(now.get(Calendar.HOUR_OF_DAY)) + ":" + BaseActivity.pad(now.get(Calendar.MINUTE)),
				label(screen, R.id.reminder_btn_time));
		toggleDays(screen, R.id.reminder_btn_ok, R.id.reminder_check_monday, R.id.reminder_check_friday);
		assertEquals("Tue   Wed   Thu   Fri", label(screen, R.id.reminder_btn_days));
		toggleDays(screen, R.id.reminder_btn_cancel, R.id.reminder_check_sunday);
		assertEquals("Tue   Wed   Thu   Fri", label(screen, R.id.reminder_btn_days));

		screen.findViewById(R.id.reminder_btn_ok).performClick();
		ReminderModel saved = BaseActivity.getSavedApplicationModel(screen).getReminderModel();
		assertTrue(saved.isReminderEnabled());
		assertEquals(now.get(Calendar.HOUR_OF_DAY), saved.getReminderHour());
		assertEquals(now.get(Calendar.MINUTE), saved.getReminderMinute());
		assertFalse(saved.isCalendarDayEnabled(Calendar.MONDAY));
		assertTrue(saved.isCalendarDayEnabled(Calendar.FRIDAY));
		assertFalse(saved.isCalendarDayEnabled(Calendar.SUNDAY));
		// A minute ago today has passed, so the alarm goes to tomorrow.
		long untilAlarm = PreferencesHelper.getAlarmTimestamp(screen) - System.currentTimeMillis();
		assertTrue(untilAlarm > 22 * 3600 * 1000L && untilAlarm <= 24 * 3600 * 1000L);
		assertEquals(ReminderService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(screen.getString(R.string.done), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aTimeStillAheadTodayIsTodaysAlarmAndCancelSavesNothing() {
		ReminderActivity screen = startReminders();
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 5);
		setTime(screen, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
		screen.findViewById(R.id.reminder_btn_ok).performClick();
		long untilAlarm = PreferencesHelper.getAlarmTimestamp(screen) - System.currentTimeMillis();
		assertTrue(untilAlarm > 3 * 60 * 1000L && untilAlarm <= 5 * 60 * 1000L);

		PreferencesHelper.setAlarmTimestamp(screen, 0);
		BaseActivity.saveApplicationModel(screen, new com.telsafen.fitnessgym.model.ApplicationModel());
		screen = startReminders();
		setTime(screen, 7, 5);
		screen.findViewById(R.id.reminder_btn_cancel).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(BaseActivity.getSavedApplicationModel(screen).getReminderModel().hasBeenChosen());
		assertEquals(0, PreferencesHelper.getAlarmTimestamp(screen));
	}
}
