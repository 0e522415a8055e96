/*
 * Reads and writes app flags, counters and timestamps in the default SharedPreferences, one key
 * per value. Writes use commit, so they are synchronous and finish before the method returns. The
 * two has...Dialog methods and hasShownSocializedPopup are check-and-set: each reports the stored
 * flag and stores true on its first call.
 */
package com.telsafen.fitnessgym.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    private static final String SOCIALIZED_POPUP = "SOCIALIZED_POPUP";
	private static final String PREFS_LAUNCH_COUNTER = "PREFS_LAUNCH_COUNTER";
	private static final String PREFS_APP_RATE_POPUP = "PREFS_APP_RATE_POPUP";
    private static final String PREFS_APPBRAIN_TIMESTAMP = "PREFS_APPBRAIN_TIMESTAMP";
	private static final String PREFS_USER_AGREEMENT = "PREFS_USER_AGREEMENT";
	private static final String PREFS_ALARM_TIMESTAMP = "PREFS_ALARM_TIMESTAMP";

	private static final String PREFS_LAUNCH_COUNTER_PREGNANCY = "PREFS_LAUNCH_COUNTER_PREGNANCY";
  	private static final String PREFS_SHOWN_PREGNANCY = "PREFS_SHOWN_PREGNANCY";

      /**
       * Returns false on the first call ever and true on every later one, since the first call
       * stores true before returning.
       */
      public static boolean hasShownSocializedPopup(Context context) {
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
          boolean shown = prefs.getBoolean(SOCIALIZED_POPUP, false);
          if (!shown){
              SharedPreferences.Editor edit = prefs.edit();
              edit.putBoolean(SOCIALIZED_POPUP, true);
              edit.commit();
          }
          return shown;
      }

    /**
     * Stores the given value as the counter and replaces the old one; the caller must read
     * getLaunchCounter and pass the incremented value, e.g. reading 3 and writing 4.
     */
    public static void addLaunchCounter(Context context, int counter) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREFS_LAUNCH_COUNTER, counter);
		edit.commit();
	}
	
	public static int getLaunchCounter(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Gives 0 when nothing has been stored yet.
		return prefs.getInt(PREFS_LAUNCH_COUNTER, 0);
	} 

	/**
	 * Same overwrite rule as addLaunchCounter, but under its own key, so the two counters move
	 * independently.
	 */
	public static void addLaunchCounterPregnancy(Context context, int counter) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREFS_LAUNCH_COUNTER_PREGNANCY, counter);
		edit.commit();
	}
	
	public static int getLaunchCounterPregnancy(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(PREFS_LAUNCH_COUNTER_PREGNANCY, 0);
	} 
	
	/**
	 * A false result means this call has just set the flag, so a second call returns true even if
	 * the dialog was never actually shown or rated.
	 */
	public static boolean hasRatedAppDialog(Context context) {
		boolean rated = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (!prefs.getBoolean(PREFS_APP_RATE_POPUP, false)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(PREFS_APP_RATE_POPUP, true);
			edit.commit();
    	} else {
    		rated = true;
    	}	
		return rated;
	}
	
	public static boolean hasShownPregnancyDialog(Context context) {
		boolean shown = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (!prefs.getBoolean(PREFS_SHOWN_PREGNANCY, false)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(PREFS_SHOWN_PREGNANCY, true);
			edit.commit();
    	} else {
    		shown = true;
    	}	
		return shown;
	}

    /**
     * Stores the millisecond value as given; getAppBrainTimestamp returns 0 until this has been
     * called once.
     */
    public static void setAppBrainTimestamp(Context context, long milisec) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(PREFS_APPBRAIN_TIMESTAMP, milisec);
        prefsEditor.commit();
    }

    public static long getAppBrainTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(PREFS_APPBRAIN_TIMESTAMP, 0);
    }
	
	/**
	 * Same contract as setAppBrainTimestamp under a separate key; getAlarmTimestamp also defaults
	 * to 0.
	 */
	public static void setAlarmTimestamp(Context context, long milisec) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putLong(PREFS_ALARM_TIMESTAMP, milisec);
		prefsEditor.commit();
	}

	public static long getAlarmTimestamp(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getLong(PREFS_ALARM_TIMESTAMP, 0);
	}

	public static boolean hasAcceptedUserAgreement(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so a fresh install counts as not accepted until
		// setHasAcceptedUserAgreement stores true.
		return prefs.getBoolean(PREFS_USER_AGREEMENT, false);
	}
	
	public static void setHasAcceptedUserAgreement(Context context, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(PREFS_USER_AGREEMENT, value);
		prefsEditor.commit();
	}
	
}
