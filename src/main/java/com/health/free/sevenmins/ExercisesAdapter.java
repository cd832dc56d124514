/*
 * Feeds a grid of exercises, one cell per Exercise in the given list, showing its id, name and
 * icon. Each cell is bound in getView from the exercise at that position, with the icon found by
 * its drawable name in the app package.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.free.sevenmins.data.Exercise;

import java.util.List;

public class ExercisesAdapter extends BaseAdapter {

	private Context context;
	private static LayoutInflater inflater = null;

	List<Exercise> listExercises;

	public ExercisesAdapter(Context context, List<Exercise> listExercises) {
		this.context = context;
		this.listExercises = listExercises;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;

		// As with actions, a cell is inflated only when none is recycled, and is always bound to the
		// exercise at this position.
		if (convertView == null) {
			// get layout from item_exercise.xml
			gridView = inflater.inflate(R.layout.item_exercise, null);
		} else {
			gridView = convertView;
		}

		Exercise exercise = listExercises.get(position);
		
		// set id
		TextView tvExerciseId = (TextView) gridView.findViewById(R.id.tvExerciseId);
		// Written as text into the cell, so the exercise's id can be read back from the cell's
		// view.
		tvExerciseId.setText(String.valueOf(exercise.id));
		
		// set name
		TextView tvExerciseName = (TextView) gridView.findViewById(R.id.tvExerciseName);
		tvExerciseName.setText(exercise.exercise_name);

		// set icon
		ImageView imageView = (ImageView) gridView
				.findViewById(R.id.imgExerciseIcon);
		// getIdentifier maps the name in exercise_icon to a drawable id in this package; a name
		// with no matching drawable yields 0.
		imageView.setImageResource(context.getResources().getIdentifier(
				exercise.exercise_icon, "drawable", context.getPackageName()));

		return gridView;
	}

	@Override
	public int getCount() {
		// One cell per exercise, so an empty list gives an empty grid.
		return listExercises.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
