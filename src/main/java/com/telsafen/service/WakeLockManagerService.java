package com.telsafen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.telsafen.fitnessgym.utils.Logcat;

/**
 * Base of the services that the receivers wake: the receivers take a static partial wake lock
 * before starting the service, and the service gives it back when it stops itself.
 */
public class WakeLockManagerService extends Service {

	private static final String TAG = "WakeLockManagerService";
	private static final String LOCK_NAME = "com.telsafen.service.WakeLockManagerService";

	private static PowerManager.WakeLock sLockStatic;

	/**
	 * Not reference counted: however many receivers took it, the lock goes back once the service
	 * has done its work and is destroyed.
	 */
	static synchronized PowerManager.WakeLock getLock(Context context) {
		if (sLockStatic == null) {
			// The application context is used because the lock is static and outlives the receiver
			// that first asks for it.
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			sLockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			sLockStatic.setReferenceCounted(false);
		}
		return sLockStatic;
	}

	public static void acquireStaticLock(Context context) {
		Logcat.Log(TAG, "acquireStaticLock");
		// Taken with no timeout, so it stays held until onDestroy gives it back.
		getLock(context).acquire();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	/**
	 * The service ends through stopSelf once its work is done; the lock goes back then. A service
	 * started without a receiver holds no lock, so there is nothing to give back.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		PowerManager.WakeLock lock = getLock(this);
		// A service started without a receiver has no held lock, so release is skipped.
		if (lock.isHeld()) {
			lock.release();
		}
	}
}
