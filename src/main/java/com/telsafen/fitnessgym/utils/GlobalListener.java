/*
 * Keeps one process-wide list of app-state callbacks behind a lazily created singleton. Callers
 * register with addCallback, and notifyCallbacksPremium then calls onPremiumStatusChanged on each
 * callback in the order it was registered.
 */
package com.telsafen.fitnessgym.utils;

import com.telsafen.fitnessgym.observer.IAppStateChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class GlobalListener {

	private static GlobalListener mInstance;

	private List<IAppStateChangeCallback> callbacks = new ArrayList<IAppStateChangeCallback>();

	private GlobalListener() {}

	public static GlobalListener getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalListener();
		}	
		return mInstance;
	}
	
	/**
	 * Returns the live list, so changes made through it affect later notifications.
	 */
	public List<IAppStateChangeCallback> getCallbacks() {
		return callbacks;
	}

	public void addCallback(IAppStateChangeCallback callback) {
		callbacks.add(callback);
	}

	public boolean hasCallbacks() {
		return callbacks != null && callbacks.size() > 0;
	}

	public void notifyCallbacksPremium() {
		if (hasCallbacks()) {
			for (IAppStateChangeCallback observer : callbacks) {
				observer.onPremiumStatusChanged();
			}
		}
	}

	/**
	 * The next getInstance call builds a fresh empty list, so callbacks registered before reset
	 * are no longer notified.
	 */
	public static void reset() {
		mInstance = null;
	}
}
