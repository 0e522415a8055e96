/*
 * Lets the user choose a reminder time, weekdays and on/off state, holding edits in an
 * ApplicationModel loaded at creation and persisting them only on save. The time picker writes
 * hour and minute into both the activity fields and the model, and the days dialog writes all
 * seven weekday flags into the model; each then refreshes its button label. Saving computes the
 * next trigger timestamp from the chosen time, stores it, saves the model with the toggle state
 * and starts ReminderService. Cancel finishes without saving, so in-memory edits are dropped.
 */
package com.telsafen.fitnessgym;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.telsafen.service.ReminderService;

import java.util.Calendar;

public class ReminderActivity extends BaseActivity {

    private final static String TAG = "ReminderActivity";

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the time picker.
     */
    private final static int TIME_DIALOG_ID = 1;
    private final static int DAYS_DIALOG_ID = 2;

    private Button mBtnTime;
    private Button mBtnDays;

    private ToggleButton mToggleBtn;

    /**
     * Working copy of the chosen time, seeded from the model in onCreate; onSave reads these
     * fields rather than the model, and onCreateDialog uses them as the picker's initial value.
     */
    private int mReminderHour = 0;
    private int mReminderMinute = 0;

    private ApplicationModel mAppModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTitleBar();
        setContentView(R.layout.reminder);

        mAppModel = getSavedApplicationModel(this);

        mBtnTime = (Button) findViewById(R.id.reminder_btn_time);
        mBtnDays = (Button) findViewById(R.id.reminder_btn_days);
        mToggleBtn = (ToggleButton) findViewById(R.id.reminder_toggle_btn);

        // Activate reminders by default;
        if (mAppModel.getReminderModel().hasBeenChosen()) {
            // Once the user has made a choice, the stored enabled flag is shown; only a
            // never-chosen model falls back to checked.
            mToggleBtn.setChecked(mAppModel.getReminderModel()
                    .isReminderEnabled());
        } else {
            mToggleBtn.setChecked(true);
        }

        mReminderHour = mAppModel.getReminderModel().getReminderHour();
        mReminderMinute = mAppModel.getReminderModel().getReminderMinute();

        // Labels are filled before the listeners are attached, so the buttons show the saved state
        // as soon as the layout appears.
        updateTimeDisplay();
        updateDaysDisplay();

        mBtnTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the managed-dialog mechanism, which calls onCreateDialog the first time for
                // this id and reuses that dialog on later clicks.
                showDialog(TIME_DIALOG_ID);
            }
        });
        mBtnDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDaysDialog();
            }
        });

        // These ids match the days dialog's buttons but are looked up in the activity layout here.
        RelativeLayout btnSave = (RelativeLayout) findViewById(R.id.reminder_btn_ok);
        RelativeLayout btnCancel = (RelativeLayout) findViewById(R.id.reminder_btn_cancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, so time or day edits already written into mAppModel are
                // discarded with this instance.
                finish();
            }
        });

        UsageTracker.getInstance(this).trackPageView(TAG);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case TIME_DIALOG_ID: {
                // Built from the current working fields, and false selects a 12-hour picker.
                // Because the framework keeps this instance, reopening shows the picker as it was
                // last left rather than re-reading the fields.
                dialog = new TimePickerDialog(this, mTimeSetListener,
                        mReminderHour, mReminderMinute, false);
                break;
            }
            default: {
                dialog = null;
                break;
            }
        }

        return dialog;
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Fields and model are updated together so they stay in agreement; the model change
            // stays in memory until onSave persists it.
            mReminderHour = hourOfDay;
            mReminderMinute = minute;

            mAppModel.getReminderModel().setReminderHour(mReminderHour);
            mAppModel.getReminderModel().setReminderMinute(mReminderMinute);

            updateTimeDisplay();
        }
    };

    private void updateTimeDisplay() {
        // The label is built from the raw 0–23 hour through the inherited pad helper, so 9:05 PM
        // chosen in the 12-hour picker is labelled from hour 21 and minute 5.
        mBtnTime.setText(new StringBuilder().append(pad(mReminderHour))
                .append(":").append(pad(mReminderMinute)));
    }

    private void updateDaysDisplay() {
        // Lists the enabled days from Monday to Sunday, each followed by three spaces. For
        // example, Monday and Friday give "Mon   Fri   ", and trim removes the trailing spaces.
        // With no day enabled, the label becomes empty.
        StringBuilder displayString = new StringBuilder();

        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.MONDAY)) {
            displayString.append(getString(R.string.monday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.TUESDAY)) {
            displayString.append(getString(R.string.tuesday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.WEDNESDAY)) {
            displayString.append(getString(R.string.wednesday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.THURSDAY)) {
            displayString.append(getString(R.string.thursday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.FRIDAY)) {
            displayString.append(getString(R.string.friday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.SATURDAY)) {
            displayString.append(getString(R.string.saturday_abr)).append("   ");
        }
        if (mAppModel.getReminderModel().isCalendarDayEnabled(Calendar.SUNDAY)) {
            displayString.append(getString(R.string.sunday_abr)).append("   ");
        }

        mBtnDays.setText(displayString.toString().trim());
    }

    private void onSave() {

        // Both calendars start at the current instant, and only hour and minute are overwritten,
        // so alarmCal keeps today's date and the current seconds and milliseconds.
        Calendar current = Calendar.getInstance();
        Calendar alarmCal = Calendar.getInstance();

        alarmCal.set(Calendar.HOUR_OF_DAY, mReminderHour);
        alarmCal.set(Calendar.MINUTE, mReminderMinute);

        // Select the first day to activate the alarm
        if (alarmCal.getTimeInMillis() > current.getTimeInMillis()) {
            PreferencesHelper.setAlarmTimestamp(this, alarmCal
                    .getTimeInMillis());
        } else {
            // The chosen time has passed or equals now, so one day is added. At 14:30:20 with
            // 09:15 chosen, alarmCal is today at 09:15:20 and the stored trigger is tomorrow at
            // 09:15:20.
            long triggerTime = alarmCal.getTimeInMillis() + (DateUtils.DAY_IN_MILLIS);
            PreferencesHelper.setAlarmTimestamp(this, triggerTime);
        }

        Logcat.LogInfo(TAG, "Activate reminders " + mToggleBtn.isChecked());
        // The toggle is copied into the model only here; the save below then persists it together
        // with any time and day edits made on this screen.
        mAppModel.getReminderModel().setReminderEnabled(mToggleBtn.isChecked());
        // The model is saved before the service below is started, and the service is started
        // whether or not reminders are enabled.
        saveApplicationModel(this, mAppModel);

        // Start reminder service
        startService(new Intent(this,
                ReminderService.class));

        showToastMessage(getString(R.string.done), Toast.LENGTH_SHORT);

        finish();
    }

    private void showDaysDialog() {
        // A new dialog is built on every click, so its checkboxes are seeded fresh from the model
        // rather than carried over from an earlier dialog.
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialogTheme);
        dialog.setContentView(R.layout.reminder_days_selection);

        RelativeLayout btnOk = (RelativeLayout) dialog
                .findViewById(R.id.reminder_btn_ok);
        RelativeLayout btnCancel = (RelativeLayout) dialog
                .findViewById(R.id.reminder_btn_cancel);

        final CheckBox checkMonday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_monday);
        final CheckBox checkTuesday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_tuesday);
        final CheckBox checkWednesday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_wednesday);
        final CheckBox checkThursday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_thursday);
        final CheckBox checkFriday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_friday);
        final CheckBox checkSaturday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_saturday);
        final CheckBox checkSunday = (CheckBox) dialog
                .findViewById(R.id.reminder_check_sunday);

        // Set checks
        checkMonday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.MONDAY));
        checkTuesday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.TUESDAY));
        checkWednesday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.WEDNESDAY));
        checkThursday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.THURSDAY));
        checkFriday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.FRIDAY));
        checkSaturday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.SATURDAY));
        checkSunday.setChecked(mAppModel.getReminderModel()
                .isCalendarDayEnabled(Calendar.SUNDAY));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven days are written from their checkboxes, unchecked ones included, and
                // then the label is refreshed; the model is persisted only later, by onSave.
                mAppModel.getReminderModel().addCalendarHash(Calendar.MONDAY,
                        checkMonday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.TUESDAY,
                        checkTuesday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.WEDNESDAY,
                        checkWednesday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.THURSDAY,
                        checkThursday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.FRIDAY,
                        checkFriday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.SATURDAY,
                        checkSaturday.isChecked());
                mAppModel.getReminderModel().addCalendarHash(Calendar.SUNDAY,
                        checkSunday.isChecked());

                updateDaysDisplay();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without touching the model, so the previous day selection
                // stays.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
