/*
 * Plain value pair for one chart history row, the formatted set string and its total, which
 * ChartHistoryAdapter shows in two text views; unlike the other models it is not serializable.
 */
package com.telsafen.fitnessgym.model;

public class ChartHistoryData {
	
	private String exerciseSet;
	private int	totalExcercise;
	
	public ChartHistoryData(String exerciseSet, int totalExercise) {
		super();
		this.exerciseSet = exerciseSet;
		this.totalExcercise = totalExercise;
	}

	public String getExerciseSet() {
		return exerciseSet;
	}
	
	public void setExerciseSet(String exerciseSet) {
		this.exerciseSet = exerciseSet;
	}
	
	public int getTotalExcercise() {
		return totalExcercise;
	}
	
	public void setTotalExcercise(int totalExcercise) {
		this.totalExcercise = totalExcercise;
	}

}
