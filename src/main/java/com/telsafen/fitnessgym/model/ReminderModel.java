/*
 * Stores reminder settings: time of day, an on/off flag, whether the user has decided at all, and
 * which weekdays are enabled. Days are keyed by the java.util.Calendar day-of-week constants, and
 * the whole object is serialized with ApplicationModel.
 */
package com.telsafen.fitnessgym.model;

import java.util.Calendar;
import java.util.HashMap;

public class ReminderModel extends SerializedObject {
	
	public static final String TAG = "ReminderModel";
	
	private static final long serialVersionUID = -3382802148974860497L;
	
	/**
	 * Default reminder time is 9:00; the hour and minute setters apply no range checks.
	 */
	private int reminderHour = 9;
	private int reminderMinute = 0;
	private boolean isReminderEnabled = false;
	private boolean hasBeenChosen = false;
	private HashMap<Integer, Boolean> calendarHash;
	
	public ReminderModel() {
		super();
		calendarHash = new HashMap<Integer, Boolean>();
		// enable reminders mon, tues, wed and thur
		calendarHash.put(Calendar.MONDAY, true);
		calendarHash.put(Calendar.TUESDAY, true);
		calendarHash.put(Calendar.WEDNESDAY, true);
		calendarHash.put(Calendar.THURSDAY, true);
	}
	
	public HashMap<Integer, Boolean> getCalendarHash() {
		return calendarHash;
	}
	
	public void setCalendarHash(HashMap<Integer, Boolean> calendarHash) {
		this.calendarHash = calendarHash;
	}
	
	public void addCalendarHash(Integer key, Boolean value) {
		calendarHash.put(key, value);
	}
	
	public boolean isCalendarDayEnabled(Integer day) {
		// A day with no entry counts as disabled, so Calendar.FRIDAY is false by default.
		Boolean enabled = calendarHash.get(day);
		return (enabled != null) ? enabled.booleanValue() : false;
	}
	
	public boolean isReminderEnabled() {
		return isReminderEnabled;
	}
	
	public boolean hasBeenChosen() {
		return hasBeenChosen;
	}
	
	/**
	 * Marks the choice as made whether reminders are turned on or off; nothing here resets the
	 * flag to false.
	 */
	public void setReminderEnabled(boolean isReminderEnabled) {
		this.isReminderEnabled = isReminderEnabled;
		this.hasBeenChosen = true;
	}

	public int getReminderHour() {
		return reminderHour;
	}

	public void setReminderHour(int reminderHour) {
		this.reminderHour = reminderHour;
	}

	public int getReminderMinute() {
		return reminderMinute;
	}

	public void setReminderMinute(int reminderMinute) {
		this.reminderMinute = reminderMinute;
	}
}
