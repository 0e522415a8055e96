package com.telsafen.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.service.ReminderService;
import com.telsafen.service.WakeLockManagerService;

/**
 * When the alarm goes off, starts the reminder service.
 * 
 */
public class ReminderAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Logged at info level on every alarm delivery.
		Logcat.LogInfo("ReminderAlarmReceiver", "Alarm is off");

		/* Acquire an initial, static wake lock before starting the reminder service */
		WakeLockManagerService.acquireStaticLock(context);

		// The lock is acquired first because the device may sleep once onReceive returns and
		// before the service has started.
		context.startService(new Intent(context, ReminderService.class));
	}
}
