/*
 * Plain holder for one exercise row; getExerciseById fills all six fields, while getExercise reads
 * five columns and leaves total_time_to_finish at 0.
 */
package com.health.free.sevenmins.data;

public class Exercise {
	public int id;
	public String exercise_name;
	public String exercise_desc;
	public String exercise_icon;
	public int calorie_burn;
	public int total_time_to_finish;

	@Override
	public String toString() {
		return "Exercise [id=" + id + ",exercise_name=" + exercise_name + ","
				+ "exercise_desc=" + exercise_desc + ",exercise_icon="
				+ exercise_icon + ",calorie_burn=" + calorie_burn + ","
				+ "total_time_to_finish=" + total_time_to_finish + "]";

	}
}
