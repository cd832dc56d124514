/*
 * Turns exercises from the database into rows for the exercise picker by inflating item_workouts
 * and showing each exercise's id, name and icon, with the icon looked up by name among the
 * drawables. The exercise id given to the constructor decides which row shows the green check
 * mark. ListExercisesDialogFragment reads the id text back from a row when it is tapped.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.free.sevenmins.data.Exercise;

import java.util.List;

public class TranningListAdapter extends BaseAdapter {
    String[] result;
    Context context;
    List<Exercise> listExercises = null;
    int currentExerciseId;
    SharedPreferences sharedPrefs;
    private static LayoutInflater inflater = null;

    public TranningListAdapter(Context mainActivity, List<Exercise> listExercises, int exerciseId) {
        context = mainActivity;
        this.listExercises = listExercises;
        // Set once at construction; a tap in the dialog shows that row's check directly and leaves
        // this value unchanged.
        this.currentExerciseId = exerciseId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View workOut = convertView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when there is no recycled row; recycled rows have every field rebound
        // below.
        if (convertView == null) {
            workOut = inflater.inflate(R.layout.item_workouts, null);
        }

        // Bind the row for this position, also when the view is recycled
        Exercise exercise = listExercises.get(position);

        //Workout id
        TextView tvWorkOutId = (TextView) workOut.findViewById(R.id.tvWorkOutId);
        // Stored as decimal text so the dialog's click handler can get it back with
        // Integer.valueOf.
        tvWorkOutId.setText(String.valueOf(exercise.id));

        //Workout name
        TextView tvWorkoutName = (TextView) workOut.findViewById(R.id.tvWorkoutName);
        tvWorkoutName.setText(exercise.exercise_name);

        ImageView imgWorkoutIcon = (ImageView) workOut.findViewById(R.id.imgWorkoutIcon);
        // getIdentifier returns 0 for an icon name with no matching drawable, which leaves the
        // image empty.
        imgWorkoutIcon.setImageResource(context.getResources().getIdentifier(exercise.exercise_icon, "drawable", context.getPackageName()));

        ImageView imgChecked = (ImageView) workOut.findViewById(R.id.imgChecked);
        imgChecked.setColorFilter(Color.parseColor("#16a085"));

        // Both branches set the visibility, so a recycled row that was checked for another
        // exercise is cleared; with currentExerciseId 4, only the row for id 4 shows the check,
        // and INVISIBLE keeps the icon's space so rows stay aligned.
        if (currentExerciseId == exercise.id)
            imgChecked.setVisibility(ImageView.VISIBLE);
        else imgChecked.setVisibility(ImageView.INVISIBLE);

        return workOut;
    }
}
