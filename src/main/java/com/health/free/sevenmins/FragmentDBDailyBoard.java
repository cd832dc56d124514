/*
 * Dashboard fragment for the daily workout. It shows the day count, the current exercise with its
 * time and calories, the number of rounds and the voice mode, all read from default shared
 * preferences when the view is created. Clicks start the workout activity, open
 * ListExercisesDialogFragment to pick an exercise, cycle the rounds or toggle voices. The rounds
 * and voice choices are saved back to preferences at once. The exercise dialog reports its choice
 * through onFinishSetExerciseDialog, which reloads the exercise info.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.health.free.sevenmins.data.Exercise;

public class FragmentDBDailyBoard extends Fragment implements
		View.OnClickListener, ListExercisesDialogFragment.SetExerciseDialogListener {
	Context context;

	ImageButton imgDoWorkout;
	ImageView imgDefaultExercise;
	ImageView imgRoundsSetting;
	ImageView imgVoices;
	
	TextView tvDayNumber;
	TextView tvNumberRounds;
	TextView tvVoices;
	TextView tvCurrentExerciseName;
	TextView tvCurrentExerciseTime;
	TextView tvCurrentExerciseCalorie;
	
	LinearLayout llSetDefaultExercise;
	LinearLayout llSetRounds;
	LinearLayout llSetVoices;

	/**
	 * Kept in memory and mirrored into preferences by setVoices; a toggle flips this field before
	 * setVoices is called.
	 */
	boolean isVoices;
	int numberDaysLog;
	/**
	 * Cycled through 1..5 by clicks and saved on each change.
	 */
	int numberRounds;

	int colorGreenSea;
	
	SharedPreferences sharedPrefs;

	public FragmentDBDailyBoard() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_db_daily_board,
				container, false);

		// Taken from the inflated view and used below to initialise SoundEffects, which must be
		// ready before onClick plays its click sound.
		context = rootView.getContext();

		// init sound effects
		SoundEffects.getInstance().init(context);

		// get Color resource
		colorGreenSea = Utool.parseColor(context, R.color.green_sea);

		// button go to exercise
		imgDoWorkout = (ImageButton) rootView.findViewById(R.id.imgDoWorkout);
		imgDoWorkout.setOnClickListener(this);

		// select exercise
		llSetDefaultExercise = (LinearLayout) rootView
				.findViewById(R.id.llSetDefaultExercise);
		llSetDefaultExercise.setOnClickListener(this);

		// select number rounds
		llSetRounds = (LinearLayout) rootView
				.findViewById(R.id.llSetRounds);
		llSetRounds.setOnClickListener(this);

		// voice mode
		llSetVoices = (LinearLayout) rootView
				.findViewById(R.id.llSetVoices);
		llSetVoices.setOnClickListener(this);

		imgDefaultExercise = (ImageView) rootView.findViewById(R.id.imgDefaultExercise);
		// ColorFilter
		imgDefaultExercise.setColorFilter(colorGreenSea);
		
		imgRoundsSetting = (ImageView) rootView.findViewById(R.id.imgRoundsSetting);
		// ColorFilter
		imgRoundsSetting.setColorFilter(colorGreenSea);
		
		imgVoices = (ImageView) rootView.findViewById(R.id.imgVoices);
		// ColorFilter
		imgVoices.setColorFilter(colorGreenSea);
		
		// text display
		tvDayNumber  = (TextView) rootView.findViewById(R.id.tvDayNumber);
		tvCurrentExerciseName  = (TextView) rootView.findViewById(R.id.tvCurrentExerciseName);
		tvCurrentExerciseTime  = (TextView) rootView.findViewById(R.id.tvCurrentExerciseTime);
		tvCurrentExerciseCalorie  = (TextView) rootView.findViewById(R.id.tvCurrentExerciseCalorie);
		
		// get values from sharedPrefs
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults apply on a first run: exercise 1, 1 round, voices on and day 1.
		int currentExerciseId = sharedPrefs.getInt(getString(R.string.pref_current_exercise), 1);
		numberRounds = sharedPrefs.getInt(getString(R.string.pref_current_number_rounds), 1);
		isVoices = sharedPrefs.getBoolean(getString(R.string.pref_is_voices), true);
		numberDaysLog = sharedPrefs.getInt(getString(R.string.pref_days_log), 1);
		
		// set day number display
		if (numberDaysLog < 10) {
			// Days below 10 get a leading zero: 7 shows "DAY 07", while 12 shows "DAY 12".
			tvDayNumber.setText("DAY 0" + numberDaysLog);
		} else {
			tvDayNumber.setText("DAY " + numberDaysLog);
		}
		
		// set number rounds display
		tvNumberRounds = (TextView) rootView.findViewById(R.id.tvNumberRounds);
		tvNumberRounds.setText(String.valueOf(numberRounds) + " ROUNDS");
		
		// Looked up before setVoices runs below, since setVoices sets this view's text; that call
		// also writes the just-read mode back to preferences.
		tvVoices = (TextView) rootView.findViewById(R.id.tvVoices);

		// check isVoices to set default voice mod
		setVoices(isVoices);
		
		// set exercise info display
		LoadExerciseInfo(currentExerciseId);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// play sound
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_CLICK);

		switch (v.getId()) {
		case R.id.imgDoWorkout:
			Intent myIntent = new Intent(v.getContext(),
					DoWorkoutActivity.class);
			// Started through the host activity, so the result for request code 101 is delivered
			// to the activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(myIntent, 101);
			break;
		case R.id.llSetDefaultExercise:			

			// open dialog to select exercise
			FragmentManager manager = getFragmentManager();
			ListExercisesDialogFragment dialog = new ListExercisesDialogFragment();
			// Set as target so the dialog can reach this fragment, which implements its
			// SetExerciseDialogListener.
			dialog.setTargetFragment(FragmentDBDailyBoard.this, 0);
			dialog.show(manager, "list exercises");

			break;
		case R.id.llSetRounds:
			
			// Rounds cycle 1, 2, 3, 4, 5 and back to 1: from 5 the count becomes 6 and is reset.
			numberRounds = numberRounds + 1;
			if (numberRounds > 5) {
				numberRounds = 1;
			}
			
			// ++++++++ write to sharedPrefs
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt(getString(R.string.pref_current_number_rounds), numberRounds);		
			editor.commit();
			
			tvNumberRounds.setText(String.valueOf(numberRounds) + " ROUNDS");
			
			break;
		case R.id.llSetVoices:
			
			isVoices = !isVoices;	
			setVoices(isVoices);
			
			break;
		default:
			break;
		}
	}

	// **** show voice mode and save it into shared preferences *******
	private void setVoices(boolean isNewVoices) {
		// Updates the icon and label for the given mode, then saves the isVoices field rather than
		// the parameter. Callers must therefore set the field first, as both callers do.
		if (isNewVoices) {
			imgVoices.setImageDrawable(getResources().getDrawable(R.drawable.icon_voices));
			tvVoices.setText("VOICES");
		} else {
			imgVoices.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_voices));
			tvVoices.setText("NO VOICES");
		}
		
		// write to sharedPrefs
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(getString(R.string.pref_is_voices), isVoices);		
		editor.commit();
	}

	// **** load default exercise info with a exerciseId
	public void LoadExerciseInfo(int currentExerciseId) {
		// Looks up the exercise by id and fills in its icon, name, time and calories; this method
		// shows the exercise but does not save the id.
		Exercise exer = Udata.getExerciseById(context, currentExerciseId);

		// set value to display

		imgDefaultExercise.setImageResource(Utool.getresourceId(context, exer.exercise_icon));
		tvCurrentExerciseName.setText(exer.exercise_name);
		tvCurrentExerciseTime.setText("TIME: " + String.valueOf(exer.total_time_to_finish) + " minutes");
		tvCurrentExerciseCalorie.setText("CALORIE BURN: " + String.valueOf(exer.calorie_burn) + " cal");		
	}
	
	// **************** this callback receive data from ListExercisesDialogFragment *************************
	@Override
	public void onFinishSetExerciseDialog(int setExerciseId) {
		// Runs when the exercise dialog reports a choice, so the board shows the new exercise
		// without recreating the view.
		LoadExerciseInfo(setExerciseId);
	}
}
