/*
 * Stand-in for the billing library (the version served lacks purchase(String)). It answers
 * unpaid: nothing is owned and a purchase fails with onBillingError, unless a test's own call to
 * markBoughtForTest has said the store would sell the product; such a purchase succeeds and the
 * product is owned afterwards. Callbacks arrive on the main thread.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	/** The store's answer for a product it will not sell. */
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

	private static final String PREFS = "billing_stand_in";

	private final SharedPreferences mPrefs;
	private final IBillingHandler mHandler;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mHandler = handler;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mHandler.onBillingInitialized();
			}
		});
	}

	/** For tests only: the store will sell this product. */
	public static void markBoughtForTest(Context context, String productId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("bought:" + productId, true).commit();
	}

	public boolean loadOwnedPurchasesFromGoogle() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mHandler.onPurchaseHistoryRestored();
			}
		});
		return true;
	}

	public List<String> listOwnedProducts() {
		List<String> owned = new ArrayList<String>();
		for (String key : mPrefs.getAll().keySet()) {
			if (key.startsWith("owned:")) {
				owned.add(key.substring("owned:".length()));
			}
		}
		return owned;
	}

	public boolean purchase(final String productId) {
		final boolean bought = mPrefs.getBoolean("bought:" + productId, false);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bought) {
					// owned once the purchase has gone through, as the store does
					mPrefs.edit().putBoolean("owned:" + productId, true).commit();
					mHandler.onProductPurchased(productId, new TransactionDetails(productId));
				} else {
					mHandler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, null);
				}
			}
		});
		return bought;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
		Log.i("BillingProcessor", "released");
	}
}
