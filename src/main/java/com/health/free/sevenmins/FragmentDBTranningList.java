/*
 * Shows the exercises from Udata in a grid and opens ExerciseDetailsActivity for the tapped one.
 * The exercise id is read back from the tapped cell's tvExerciseId text, parsed as an integer and
 * sent as an intent extra keyed by intent_code_exercise_id. The screen change then uses the top_in
 * and bottom_out animations.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class FragmentDBTranningList extends Fragment {
    GridView gridViewExercises;
    Context context;
    SharedPreferences sharedPrefs;

    public FragmentDBTranningList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_db_trainning_list,
                container, false);
        context = rootView.getContext();
        gridViewExercises = (GridView) rootView
                .findViewById(R.id.gridViewExercises);
        gridViewExercises.setAdapter(new ExercisesAdapter(context, Udata
                .getListExercises(context)));
        gridViewExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                TextView tvExerciseId = (TextView) v.findViewById(R.id.tvExerciseId);
                // The cell's tvExerciseId text must be a plain integer, or Integer.valueOf throws
                // NumberFormatException when the cell is tapped.
                int exerciseId = Integer.valueOf(tvExerciseId.getText().toString());
                // open ExerciseDetailsActivity and send exerciseId to this view
                Intent myIntent = new Intent(context,
                        ExerciseDetailsActivity.class);
                myIntent.putExtra(getString(R.string.intent_code_exercise_id),
                        exerciseId);
                startActivity(myIntent);
                // overridePendingTransition has to come right after startActivity to apply to that
                // transition.
                getActivity().overridePendingTransition(R.anim.top_in,
                        R.anim.bottom_out);
            }
        });
        return rootView;
    }
}
