/*
 * Shows one exercise in detail: its name, time, calorie figure and description, plus a grid of its
 * actions, each animated by ActionsAdapter. The exercise id comes from the launching Intent and
 * drives every Udata lookup. Guide images are attached to each action before the adapter is
 * created. Leaving by back plays a bottom-in, top-out transition.
 */
package com.health.free.sevenmins;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.health.free.sevenmins.data.ActionDetails;
import com.health.free.sevenmins.data.Exercise;

import java.util.List;

public class ExerciseDetailsActivity extends Activity {
	TextView tvDetailsExercieName;
	TextView tvDetailsExercieTimeAndCal;
	TextView tvDetailsExercieDesc;
	GridView gridViewAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_exercies);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A missing id extra falls back to exercise 1.
		Intent i = getIntent();

		// receive exercise id sent with the Intent
		int exerciseId = i.getIntExtra(
				getString(R.string.intent_code_exercise_id), 1);

		// get list action
		List<ActionDetails> actionDetails = Udata.getActionsByExerciseId(
				getApplicationContext(), exerciseId);

		// get image guide for each action and set to each action
		for (ActionDetails act : actionDetails) {
			// Must be filled before the adapter is set, since ActionsAdapter reads
			// action_images_guide for every cell it draws.
			act.action_images_guide = Udata.getImagesGuideByActionId(
					getApplicationContext(), act.id);
		}

		// set grid view adapter with list action
		gridViewAction = (GridView) findViewById(R.id.gridViewAction);
		gridViewAction.setAdapter(new ActionsAdapter(getApplicationContext(),
				actionDetails));

		// get Exercise by id
		Exercise exer = Udata.getExerciseById(getApplicationContext(),
				exerciseId);

		// display exercise info
		tvDetailsExercieName = (TextView) findViewById(R.id.tvDetailsExercieName);
		tvDetailsExercieName.setText(exer.exercise_name);

		// time and calorie
		tvDetailsExercieTimeAndCal = (TextView) findViewById(R.id.tvDetailsExercieTimeAndCal);
		// With a time of 7 and a calorie burn of 80 this reads "TIME: 7m - CALORIE BURN: 80 cal".
		tvDetailsExercieTimeAndCal.setText("TIME: "
				+ exer.total_time_to_finish + "m - "
				+ "CALORIE BURN: " + exer.calorie_burn
				+ " cal");

		// desc
		tvDetailsExercieDesc = (TextView) findViewById(R.id.tvDetailsExercieDesc);
		tvDetailsExercieDesc.setText(exer.exercise_desc);
	}

	@Override
	public void onBackPressed() {
		finish();

		// Called right after finish so the given enter and exit animations replace the default
		// transition for closing this screen.
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
	}

}
