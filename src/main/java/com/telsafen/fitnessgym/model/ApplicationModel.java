/*
 * Holds the app's persisted user state: premium flag, goal, initial effort, gender, a start
 * timestamp, the training history in an ExerciseModel and the reminder settings in a
 * ReminderModel. It extends SerializedObject, so one write or read call saves or restores the
 * whole graph, nested models included. The exercise model is created eagerly in the constructor,
 * while the reminder model is created on first access.
 */
package com.telsafen.fitnessgym.model;

public class ApplicationModel extends SerializedObject {
	
	public static final String TAG = "ApplicationModel";
	
	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;
	
	private static final long serialVersionUID = 8278772484702386446L;

	private boolean isUserPremium = false;
	private int goal = 0;
	/**
	 * -1 marks an effort not yet entered; hasInitialEffort requires a value above zero, so 0 also
	 * counts as unset.
	 */
	private int initialEffort = -1;
	private ExerciseModel exerciseModel;
	private long timestamp = 0;
	private int gender = GENDER_MALE;
	private ReminderModel reminderModel;
	
	public ApplicationModel() {
		super();
		exerciseModel = new ExerciseModel();
	}
	
	public boolean isUserPremium() {
		return isUserPremium;
	}
	
	public void setUserPremium(boolean isUserPremium) {
		this.isUserPremium = isUserPremium;
	}
	
	public int getGoal() {
		return goal;
	}
	
	public void setGoal(int goal) {
		this.goal = goal;
	}
	
	/**
	 * The default goal of 0 reads as no goal chosen.
	 */
	public boolean hasSetGoal() {
		return goal > 0;
	}
	
	public int getInitialEffort() {
		return initialEffort;
	}
	
	public void setInitialEffort(int initialEffort) {
		this.initialEffort = initialEffort;
	}
	
	public boolean hasInitialEffort() {
		return initialEffort > 0;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public int getGender() {
		return gender;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	/**
	 * Any gender value other than GENDER_MALE, not only GENDER_FEMALE, makes this false.
	 */
	public boolean isGenderMale() {
		return gender == GENDER_MALE;
	}
	
	public ExerciseModel getExerciseModel() {
		return exerciseModel;
	}
	
	public void setExerciseModel(ExerciseModel exerciseModel) {
		this.exerciseModel = exerciseModel;
	}

	public ReminderModel getReminderModel() {
		// Creates a default reminder model on demand, so callers never get null, even after
		// setReminderModel(null).
		if (reminderModel == null) {
			reminderModel = new ReminderModel();
		}
		return reminderModel;
	}
	
	public void setReminderModel(ReminderModel reminderModel) {
		this.reminderModel = reminderModel;
	}
}
