/*
 * Records one training session: a list of repetition counts per set, a difficulty rating, a
 * completion flag and a timestamp. The totals and the dash-joined text built from the list feed
 * the history chart rows.
 */
package com.telsafen.fitnessgym.model;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSetModel extends SerializedObject {

	public static final int DIFFICULTY_EASY = 1;
	public static final int DIFFICULTY_RIGHT = 2;
	public static final int DIFFICULTY_HARD = 3;
	
	private static final long serialVersionUID = 553467705291232399L;
	
	private boolean isCompleted = false;
	/**
	 * Defaults to the middle rating until the user rates the session.
	 */
	private int difficulty = DIFFICULTY_RIGHT;
	private long timestamp = 0;
	
	private List<Integer> exerciseList;
	
	public ExerciseSetModel() {
		super();
		exerciseList = new ArrayList<Integer>();
	}
	
	public List<Integer> getExerciseList() {
		return exerciseList;
	}
	
	public void addExercise(int exercise) {
		exerciseList.add(exercise);
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}
	
	public int getTotalExercise() {
		// Sums every set, so [10, 12, 8] gives 30; an empty list gives 0.
		int total = 0;
		for (Integer set : exerciseList) {
			total += set;
		}
		return total;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public boolean wasEasy() {
		return difficulty == DIFFICULTY_EASY;
	}

	public boolean wasRight() {
		return difficulty == DIFFICULTY_RIGHT;
	}
	
	public boolean wasHard() {
		return difficulty == DIFFICULTY_HARD;
	}
	
	/**
	 * Each numbered getter reads a fixed index and throws IndexOutOfBoundsException if the list
	 * holds fewer entries, so getSet5 needs at least five sets.
	 */
	public int getSet1() {
		return exerciseList.get(0);
	}
	
	public int getSet2() {
		return exerciseList.get(1);
	}
	
	public int getSet3() {
		return exerciseList.get(2);
	}
	
	public int getSet4() {
		return exerciseList.get(3);
	}
	
	public int getSet5() {
		return exerciseList.get(4);
	}
	
	public String getExcerciseSetsFormatted() {
		// Appends a dash after every value and then drops the last one, so [10, 12, 8] becomes
		// "10-12-8" and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (Integer set : exerciseList) {
			sb.append(set).append("-");
		}
		if (sb.length() > 0) { 
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
