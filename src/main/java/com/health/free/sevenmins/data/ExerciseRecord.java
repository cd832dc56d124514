/*
 * Plain holder for one tbl_record row; getRecordByUserId reads four columns, so exercise_id keeps
 * its default 0 there.
 */
package com.health.free.sevenmins.data;

public class ExerciseRecord {
	public int id;
	public String time_set_record;
	public int record_value;
	public int user_id;
	public int exercise_id;

	@Override
	public String toString() {
		return "ExerciseRecord [id=" + id + ",time_set_record=" + time_set_record + "," 
				+ "record_value=" + record_value + ",user_id=" 
				+ user_id + ",exercise_id=" + exercise_id + "]";

	}
}
