/*
 * Keeps the training history as exercise sets keyed by day number, in insertion order, and is
 * saved along with ApplicationModel.
 */
package com.telsafen.fitnessgym.model;

import java.util.LinkedHashMap;

public class ExerciseModel extends SerializedObject {

	private static final long serialVersionUID = -6646102202635593370L;

	private LinkedHashMap<Integer, ExerciseSetModel> exerciseMap;
	
	public ExerciseModel() {
		super();
		exerciseMap = new LinkedHashMap<Integer, ExerciseSetModel>();
	}

	public LinkedHashMap<Integer, ExerciseSetModel> getExerciseSet() {
		return exerciseMap;
	}
	
	public void addExerciseSet(int exerciseDay, ExerciseSetModel exerciseSet) {
		// A repeated day replaces the earlier set, and the entry keeps its original position in
		// the order.
		exerciseMap.put(exerciseDay, exerciseSet);
	}
	
	public int getTotalSets() {
		return exerciseMap.size();
	}
	
	public boolean hasStartedTraining() {
		return ((exerciseMap != null) && (exerciseMap.size() > 0));
	}
	
	public ExerciseSetModel getLastExerciseSet() {
		// Looks up the key equal to the entry count, so it assumes days are numbered from 1 with
		// no gaps; with three entries it returns day 3, and with none it returns null.
		Integer size = exerciseMap.size();
		return exerciseMap.get(size);
	}
}
