/*
 * Shows a dialog that lists every exercise from the local database and puts a check mark on the
 * one whose id is stored in shared preferences under the current-exercise key. Tapping a row reads
 * the id from that row's id text and saves it to preferences. The id then goes to the target
 * fragment through SetExerciseDialogListener, and the dialog closes. Whoever opens this dialog
 * must set a target fragment that implements that interface.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.health.free.sevenmins.data.DbBody;
import com.health.free.sevenmins.data.Exercise;

import java.util.List;

public class ListExercisesDialogFragment extends DialogFragment {

    SharedPreferences sharedPrefs;
    ListView listExercises;
    Context context;

    public ListExercisesDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_list_workout, null, false);
        context = view.getContext();

        listExercises = (ListView) view.findViewById(R.id.listExercises);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 1 when nothing is stored yet, so on first open the row for exercise id 1 is
        // checked.
        int currentExerciseId = sharedPrefs.getInt(getString(R.string.pref_current_exercise), 1);

        listExercises.setAdapter(new TranningListAdapter(context, getListExercises(), currentExerciseId));

        listExercises.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imgChecked = (ImageView) view.findViewById(R.id.imgChecked);
                imgChecked.setVisibility(View.VISIBLE);

                //Get ExerciseId
                TextView tvWorkOutId = (TextView) view.findViewById(R.id.tvWorkOutId);
                // The text was written by the adapter as String.valueOf(exercise.id), so parsing
                // gives back the same int; text that is not a number would throw
                // NumberFormatException.
                int exerciseId = Integer.valueOf(tvWorkOutId.getText().toString());

                //Set prefs
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt(getString(R.string.pref_current_exercise), exerciseId);
                // commit writes synchronously, so the new id is stored before the listener is
                // notified.
                editor.commit();

                // Throws ClassCastException if the target fragment does not implement the
                // interface, and NullPointerException on the next line if no target was set.
                SetExerciseDialogListener listener = (SetExerciseDialogListener) getTargetFragment();
                listener.onFinishSetExerciseDialog(exerciseId);

                ListExercisesDialogFragment.this.dismiss();
            }
        });

        // Asks for a window without a title bar; this runs inside onCreateView, before the
        // returned view is placed in the dialog's window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Creates the database first if checkDataBase reports it missing, and turns any failure into
     * an Error; returns null when open fails, which would then fail in the adapter's getCount.
     */
    private List<Exercise> getListExercises() {
        List<Exercise> listExercises = null;
        DbBody db = new DbBody(this.context);
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            listExercises = db.getExercise();
            db.close();
        }

        return listExercises;
    }

    /**
     * Implemented by the target fragment to receive the chosen exercise id after it has been
     * saved.
     */
    public interface SetExerciseDialogListener {
        void onFinishSetExerciseDialog(int exerciseId);
    }
}
