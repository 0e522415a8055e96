/*
 * Wraps android.util.Log behind a compile-time DEBUG switch; while DEBUG is false, every method
 * does nothing.
 */
package com.telsafen.fitnessgym.utils;

import android.util.Log;

public class Logcat {
	
	private static final boolean DEBUG = false; 
	
	/**
	 * Log and LogInfo both write at info level when enabled.
	 */
	public static void Log(String tag, String message) {
		if (DEBUG) {
			Log.i(tag, message);
		}
	} 
	
	public static void LogInfo(String tag, String message) {
		if (DEBUG) {
			Log.i(tag, message);
		}
	} 
	
	public static void LogError(String tag, String message) {
		if (DEBUG) { 
			Log.e(tag, message);
		}
	} 
}
