package com.telsafen.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsafen.service.ReminderService;
import com.telsafen.service.WakeLockManagerService;

/**
 * Starts the reminder service again after the device has booted.
 * 
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		/* Acquire an initial, static wake lock before starting the reminder service */
		WakeLockManagerService.acquireStaticLock(context);

		// The wake lock is taken before starting the service so the device cannot sleep before the
		// service runs; releasing it is left to the service side.
		context.startService(new Intent(context, ReminderService.class));
	}
}
