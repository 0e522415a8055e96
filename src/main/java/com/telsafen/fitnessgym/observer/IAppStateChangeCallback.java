/*
 * Single-method listener for premium status changes; the call passes no data.
 */
package com.telsafen.fitnessgym.observer;

public interface IAppStateChangeCallback {
	void onPremiumStatusChanged();
}
