/*
 * Runs a reminder check each time the service is started: it loads the saved application model,
 * then either posts a workout reminder notification or schedules the next alarm. onStart stores
 * the model in mAppModel, which processAlarmChecks, launchNotification and scheduleNextAlarm all
 * read, so it must be set before they run. If reminders are off or no time has been chosen,
 * pending alarms are cancelled and the service stops. Every scheduling path saves the new
 * timestamp to preferences, sets an RTC_WAKEUP alarm aimed at ReminderAlarmReceiver, and stops the
 * service.
 */
package com.telsafen.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telsafen.broadcast_receiver.ReminderAlarmReceiver;
import com.telsafen.fitnessgym.BaseActivity;
import com.telsafen.fitnessgym.MainActivity;
import com.telsafen.fitnessgym.R;
import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ExerciseSetModel;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.telsafen.fitnessgym.utils.Utils;

import java.util.Calendar;

public class ReminderService extends WakeLockManagerService {

    // Log Info
    private static final String TAG = "ReminderService";				

	// Constants
    private static final int NOTIFICATION_ID = 10; 
    
    // Member Variables
    private ApplicationModel mAppModel;

    
    @Override
	public void onCreate() {
		super.onCreate();
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
        Logcat.Log(TAG, "onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logcat.Log(TAG, "onStart");
		
		// Check reminders before anything else
		mAppModel = BaseActivity.getSavedApplicationModel(this);

		// Both flags must hold; otherwise the alarm built in startAlarm is cancelled, so no
		// further runs are scheduled until something else sets one.
		if(mAppModel.getReminderModel().isReminderEnabled() && mAppModel.getReminderModel().hasBeenChosen()) { 
			processAlarmChecks();
		} else {
			Logcat.Log(TAG, "nothing registered - cancel further alarms");
			cancelScheduledAlarms(this);
			super.stopSelf();
		}
	}
	
	/**
	 * Posts the notification only on an enabled weekday whose current hour equals the saved
	 * alarm's hour and whose minute is within one either side. For example, with the alarm at
	 * 07:30, a run at 07:31 notifies, while a run at 07:33 reschedules, and scheduleNextAlarm then
	 * moves the past 07:30 to the next day.
	 */
	private void processAlarmChecks() {
		// First check if today is day of the week to notify:
		int currentDayOfWeek = 0;
		// Sunday to Saturday map to themselves. Any other value leaves 0, which is then passed to
		// isCalendarDayEnabled.
		switch(Utils.getCurrentDay()) {
		case BaseActivity.DAY_SUNDAY: currentDayOfWeek = BaseActivity.DAY_SUNDAY; break;
		case BaseActivity.DAY_MONDAY: currentDayOfWeek = BaseActivity.DAY_MONDAY; break;
		case BaseActivity.DAY_TUESDAY: currentDayOfWeek = BaseActivity.DAY_TUESDAY; break;
		case BaseActivity.DAY_WEDNESDAY: currentDayOfWeek = BaseActivity.DAY_WEDNESDAY; break;
		case BaseActivity.DAY_THURSDAY: currentDayOfWeek = BaseActivity.DAY_THURSDAY; break;
		case BaseActivity.DAY_FRIDAY: currentDayOfWeek = BaseActivity.DAY_FRIDAY; break;
		case BaseActivity.DAY_SATURDAY: currentDayOfWeek = BaseActivity.DAY_SATURDAY; break;
		}
		// The enabled-day check happens before any time comparison, so a disabled day always skips
		// straight to tomorrow.
		boolean okDayOfweek = mAppModel.getReminderModel().isCalendarDayEnabled(currentDayOfWeek);
		
		if(okDayOfweek) {
			// Then check if hour and minute match current ones:
			// Both hours should be the same an the minutes ok. (within +- 1 minutes)
			long savedAlarmTime = PreferencesHelper.getAlarmTimestamp(this);
			Calendar currentCal = Calendar.getInstance();
			
			Logcat.Log(TAG, "savedAlarmTime: " + savedAlarmTime);
			
			Calendar alarmCal = Calendar.getInstance();
			// Only the hour and minute of this Calendar are compared below; its date is ignored.
			alarmCal.setTimeInMillis(savedAlarmTime);
			
			// Saved alarm time is still in the future
			if(savedAlarmTime > currentCal.getTimeInMillis()) {
				Logcat.Log(TAG, "alarmTime > currentCal.getTimeInMillis()");
				
				Logcat.LogInfo(TAG, "current Hour " + currentCal.get(Calendar.HOUR_OF_DAY) +
									", alarmHour: " + alarmCal.get(Calendar.HOUR_OF_DAY));

				if(currentCal.get(Calendar.HOUR_OF_DAY) == alarmCal.get(Calendar.HOUR_OF_DAY)) {
					int alarmMinute = alarmCal.get(Calendar.MINUTE);
					int currentMinute = currentCal.get(Calendar.MINUTE);
					// The window compares minutes within one hour only: an alarm at 07:59 and a
					// run at 08:00 differ in hour and do not match.
					if((alarmMinute == currentMinute) || (alarmMinute-1 == currentMinute) || (alarmMinute+1 == currentMinute) ) {
						launchNotification();
						return;
					}
				} 
				scheduleNextAlarm(false);
				
			} else {
				// Normal case, check if match time!
				if(currentCal.get(Calendar.HOUR_OF_DAY) == alarmCal.get(Calendar.HOUR_OF_DAY)) {
					int alarmMinute = alarmCal.get(Calendar.MINUTE);
					int currentMinute = currentCal.get(Calendar.MINUTE);
					if((alarmMinute == currentMinute) || (alarmMinute-1 == currentMinute) || (alarmMinute+1 == currentMinute) ) {
						launchNotification();
						return;
					} 
					scheduleNextAlarm(false);
				}
				scheduleNextAlarm(false);
			}
		}else{
			// Today is not a reminder day, so the next alarm is placed a day ahead.
			scheduleNextAlarm(true);	
		}		
	}  
	
	
	/**
	 * The same component, request code 0 and FLAG_UPDATE_CURRENT give one shared PendingIntent, so
	 * a new set replaces any earlier pending reminder alarm rather than adding another.
	 */
	private void startAlarm(Context context, long timestamp) {
		Logcat.LogInfo(TAG, "startAlarm: " + timestamp);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ReminderAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
	}

	private void cancelScheduledAlarms(Context context) {
		Logcat.LogInfo(TAG, "cancelScheduledAlarm");
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ReminderAlarmReceiver.class);
		// Built with the same component and request code as startAlarm so it matches that
		// PendingIntent for cancel.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		mgr.cancel(pendingIntent);
	}

	private void launchNotification() {
		// Get a reference to the NotificationManager:
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Instantiate the Notification:
		int icon = R.drawable.notifications_icon;
		
		CharSequence tickerText = new StringBuilder(getString(R.string.app_name_short)).append(" ").append(getString(R.string.workout_reminder)).toString(); 
		CharSequence contentTitle = new StringBuilder(getString(R.string.app_name_short)).append(" ").append(getString(R.string.reminder)).toString();
		CharSequence contentText = "";
		long when = System.currentTimeMillis();
		
		CharSequence oldContentText = getString(R.string.reminder_body);
		
		// Parse oldContentText and current values before sending the notification!
		try{
			// Fills the --exercise-- placeholder of reminder_body first, then --counter-- below,
			// each at its first occurrence.
			contentText = oldContentText.toString().replaceFirst("--exercise--", getString(R.string.app_exercise_lc));

			// Counter
			ExerciseSetModel exerciseSet = mAppModel.getExerciseModel().getLastExerciseSet();
			// Stays 0 when no exercise set has been recorded.
			int counterValue = 0;
			if(exerciseSet != null) {
				counterValue = exerciseSet.getTotalExercise();
			}
			contentText = contentText.toString().replaceFirst("--counter--", new StringBuilder(String.valueOf(counterValue)).toString());
			
		}catch (Exception e) {
			// Fallback option
			e.printStackTrace(); 
			// Any failure while filling the placeholders, such as a null exercise model, falls
			// back to fixed text.
			contentText = getString(R.string.reminder_body_fallback);
		}
		
		Notification notification = new Notification(icon, tickerText, when);
		// Auto-cancel removes the notification when tapped; default sound is added to existing
		// defaults.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		// Launch the application
		Intent notificationIntent = new Intent(this, MainActivity.class);
		// NEW_TASK is needed to start an activity from a Service context; CLEAR_TOP reuses an
		// existing MainActivity instance.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra(BaseActivity.EXTRA_BOOLEAN, true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
		
		// Pass the Notification to the NotificationManager:
		notificationManager.notify(NOTIFICATION_ID, notification);
		
		Logcat.LogInfo(TAG, "notification sent");
		
		// A reminder was just shown, so the next one goes a day later.
		scheduleNextAlarm(true);
	}
	
	/**
	 * Takes the current time, optionally adds one day, then overwrites hour and minute with the
	 * reminder time; seconds and milliseconds are kept from now. For example, at Monday 07:31 with
	 * a 07:30 reminder and tomorrow false, Monday 07:30 is not after now, so a day is added,
	 * giving Tuesday 07:30; with tomorrow true, the result is Tuesday 07:30 directly.
	 */
	private void scheduleNextAlarm(boolean tomorrow) {

		Logcat.LogInfo(TAG, "scheduleNextAlarm");
		
		Calendar calendarNow = Calendar.getInstance();
		long now = calendarNow.getTimeInMillis();
		
		if(tomorrow) {
			// Next day! Set next notification for tomorrow same time!
			calendarNow.setTimeInMillis(calendarNow.getTimeInMillis() + Utils.DAY_MILLIS);
		} else  {
			// Current day! Just re-schedule!
			calendarNow.setTimeInMillis(calendarNow.getTimeInMillis());
		}

		calendarNow.set(Calendar.HOUR_OF_DAY, mAppModel.getReminderModel().getReminderHour());
		calendarNow.set(Calendar.MINUTE, mAppModel.getReminderModel().getReminderMinute());
		// A reminder time already past today goes to tomorrow, else the alarm would fire at once
		// and again on every run.
		if(calendarNow.getTimeInMillis() <= now) {
			calendarNow.setTimeInMillis(calendarNow.getTimeInMillis() + Utils.DAY_MILLIS);
		}
		
		// Set alarm:
		PreferencesHelper.setAlarmTimestamp(this, calendarNow.getTimeInMillis());
		// The stored value is what processAlarmChecks reads as savedAlarmTime on the next run.
		startAlarm(this, calendarNow.getTimeInMillis());
		
		// Finish:
		super.stopSelf();
	}

}
