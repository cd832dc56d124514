/*
 * Runs a timed workout session. It steps through the current exercise's actions for the configured
 * number of rounds, and shows a rest countdown before each action, then that action's own
 * countdown. After the last action of the last round it replaces itself with the finish screen.
 * Settings come from the default shared preferences, and the actions and their image names come
 * from Udata. Both countdowns share one Handler, the 100 ms tick and the field totalTimeToFinish,
 * and CheckNextAction, CheckRounds, SetupARest and SetupAnAction call one another to move through
 * the session. Pause removes both runnables, and resume reposts the one that isRestTime selects.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.health.free.sevenmins.data.ActionDetails;

import java.util.List;

public class FragmentDWDoing extends Fragment implements View.OnClickListener {
	Context context;
	
	SharedPreferences sharedPrefs;
	
	ImageButton ibtnPauseAction, ibtnNextAction;
	ImageView imgDoingWorkout;
	TextView tvCurrentRoundAndActionNumber, tvActionName, tvCountdownTime;
	ProgressBar pbCountdownTime;
	
	/**
	 * Defaults used when a preference is missing: exercise 1, one round, a 5 second rest, voices
	 * on.
	 */
	int currentExerciseId, totalRounds, timeRest;
	/**
	 * currentAction is a zero-based index into listActions, currentRound counts from 1, and
	 * numberAction is the list size.
	 */
	int currentRound, currentAction, numberAction;
	/**
	 * Milliseconds left in whichever countdown is running; both runnables read and lower this same
	 * field, and it also serves as the progress bar's maximum.
	 */
	int totalTimeToFinish;
	/**
	 * isRestTime decides which runnable a resume after pause reposts.
	 */
	boolean isRestTime, isVoices;
	
	List<ActionDetails> listActions;
	ActionDetails actionDetails;
	
	AnimationDrawable animation;
	
	private Handler mCountdownTimeHandler;
	private RestTimeRunnable mRestTimeRun;
	private CountdownTimeRunnable mCountdownTimeRun;
	
	/**
	 * Only ever 1 in this class, which selects the full counting sounds over the whistle-only
	 * branch.
	 */
	int soundType = 1;
	boolean isPause = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dw_doing, container, false);
        context = rootView.getContext();
        
        // Setup sound effects
        SoundEffects.getInstance().init(context);
        
        ibtnPauseAction = (ImageButton) rootView.findViewById(R.id.ibtnPauseAction);
        ibtnPauseAction.setColorFilter(Color.parseColor(getString(R.color.green_sea)));
        ibtnPauseAction.setOnClickListener(this);
        
        ibtnNextAction = (ImageButton) rootView.findViewById(R.id.ibtnNextAction);
        ibtnNextAction.setColorFilter(Color.parseColor(getString(R.color.green_sea)));
        ibtnNextAction.setOnClickListener(this);
        
        imgDoingWorkout = (ImageView) rootView.findViewById(R.id.imgDoingWorkout);
        tvCurrentRoundAndActionNumber = (TextView) rootView.findViewById(R.id.tvCurrentRoundAndActionNumber);
        tvActionName = (TextView) rootView.findViewById(R.id.tvActionName);
        tvCountdownTime = (TextView) rootView.findViewById(R.id.tvCountdownTime);
        pbCountdownTime = (ProgressBar) rootView.findViewById(R.id.pbCountdownTime);
        
        // Handler
        mCountdownTimeHandler = new Handler();
        mCountdownTimeRun = new CountdownTimeRunnable();
		mRestTimeRun = new RestTimeRunnable();
		
		// Get sharePrefs
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentExerciseId = sharedPrefs.getInt(
				getString(R.string.pref_current_exercise), 1);
		totalRounds = sharedPrefs.getInt(
				getString(R.string.pref_current_number_rounds), 1);
		timeRest = sharedPrefs.getInt(getString(R.string.pref_rest_time), 5);
		isVoices = sharedPrefs.getBoolean(getString(R.string.pref_is_voices), true);
		
		// Each action's guide image names are resolved later as drawable resource names, for the
		// animation frames and for the still image shown during rest and pause.
		listActions = Udata.getActionsByExerciseId(context,
				currentExerciseId);
		for (ActionDetails act : listActions) {
			act.action_images_guide = Udata.getImagesGuideByActionId(context, act.id);
		}
		numberAction = listActions.size();
		
		currentAction = 0;
		currentRound = 1;
		
		// Starts with the rest before action 0 rather than with the action itself. With an empty
		// action list, CheckNextAction falls to CheckRounds for every round and so goes straight
		// to the finish screen.
		CheckNextAction();
		
		AdView adView = (AdView) rootView.findViewById(R.id.adViewDoing);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		startSounds(SoundEffects.SOUND_CLICK);
		switch (v.getId()) {
		case R.id.ibtnPauseAction:
			isPause = !isPause;
			if(isPause){
				ibtnPauseAction.setImageDrawable(getDrawable("icon_play"));
				ibtnNextAction.setVisibility(View.VISIBLE);
				
				// Replaces the running animation with the action's first still image, which also
				// stops the visible motion.
				imgDoingWorkout.setImageDrawable(getDrawable(actionDetails.action_images_guide.get(0)));
				
				// Both runnables are removed because the code does not check which one is pending.
				mCountdownTimeHandler.removeCallbacks(mRestTimeRun);
				mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
			}else{
				ibtnPauseAction.setImageDrawable(getDrawable("icon_pause"));
				ibtnNextAction.setVisibility(View.INVISIBLE);
				
				if(isRestTime){
					// totalTimeToFinish was not reset, so the countdown continues from where it
					// paused, after an extra one-second hold.
					mCountdownTimeHandler.postDelayed(mRestTimeRun, 1000);
				}else{
					// The animation is rebuilt and so restarts from its first frame.
					startWorkoutAnimation(actionDetails.action_images_guide,
							imgDoingWorkout, 1000);
					mCountdownTimeHandler.postDelayed(mCountdownTimeRun, 1000);
				}
			}
			break;
		case R.id.ibtnNextAction:
			// Pressing Next clears the pause and moves on one action, which starts that action's
			// rest. Pressed during the rest before action n, it skips action n entirely.
			isPause = false;
			ibtnPauseAction.setImageDrawable(getDrawable("icon_pause"));
			
			currentAction ++;
			CheckNextAction();
			ibtnNextAction.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Each action is always preceded by a rest; SetupARest later hands over to SetupAnAction,
	 * whose runnable increments currentAction and calls back here.
	 */
	private void CheckNextAction(){
		if(currentAction < numberAction){
			actionDetails = listActions.get(currentAction);
			
			SetupARest();
		}else{
			CheckRounds();
		}
	}
	
	/**
	 * Example with totalRounds 2: after round 1's last action, currentRound becomes 2 (2 <= 2), so
	 * the actions restart at index 0; after round 2, it becomes 3 and the finish screen is shown.
	 */
	private void CheckRounds(){
		currentRound ++;
		if(currentRound <= totalRounds){
			currentAction = 0;
			CheckNextAction();
		}else{
			// Finish current exercise
			mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
			startSounds(SoundEffects.SOUND_FINISH);
			
			// Go to finish fragment
			Fragment newFragment = new FragmentDWFinish();
			
			// The finish fragment takes the place of the workout in the container flWorkContent,
			// so this fragment is expected to live there.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// Replace the workout content with the finish fragment
			transaction.replace(R.id.flWorkContent, newFragment, "FINISH");
			
			// Commit the transaction; the workout may end while the app is in the background,
			// after the activity saved its state.
			transaction.commitAllowingStateLoss();
		}
	}
	
	private void SetupAnAction(){
		isRestTime = false;
		
		// For example, currentRound 1 of 3 and currentAction 1 of 12 gives "ROUND 1/3 - ACTION
		// 2/12".
		String currentRoundAndActionNumber = "ROUND " + currentRound + "/" + totalRounds + " - "
				+ "ACTION " + (currentAction+1) + "/" + numberAction;
		
		startWorkoutAnimation(actionDetails.action_images_guide, imgDoingWorkout, 1000);
		tvCurrentRoundAndActionNumber.setText(currentRoundAndActionNumber);
		tvActionName.setText(actionDetails.action_name);
		// action_time is in seconds; 30 becomes 30000 ms, which the tick lowers by 100 each time.
		totalTimeToFinish = actionDetails.action_time * 1000;
		tvCountdownTime.setText("" + actionDetails.action_time);
		
		pbCountdownTime.setMax(totalTimeToFinish);
		pbCountdownTime.setProgress(totalTimeToFinish);
		
		// Removing first keeps a single tick chain even when this is reached while the runnable is
		// already posted.
		mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
		mCountdownTimeHandler.postDelayed(mCountdownTimeRun, 100);
	}
	
	private void SetupARest(){
		isRestTime = true;
		
		// currentAction is 0 at the start of every round, so "READY TO GO!" shows at each round's
		// start and not only the first.
		if(currentAction == 0)
		{
			tvCurrentRoundAndActionNumber.setText("READY TO GO!");
			tvActionName.setText("FRIST ACTION: " + actionDetails.action_name);
		}else{
			tvCurrentRoundAndActionNumber.setText("REST TIME");
			tvActionName.setText("NEXT ACTION: " + actionDetails.action_name);
		}
		
		imgDoingWorkout
				.setImageDrawable(getDrawable(actionDetails.action_images_guide
						.get(0)));
		// For example, the default rest of 5 gives 5000 ms, shown as 4, 3, 2, 1, 0 before the
		// action starts.
		totalTimeToFinish = timeRest * 1000;
		tvCountdownTime.setText("" + timeRest);
		
		pbCountdownTime.setMax(totalTimeToFinish);
		pbCountdownTime.setProgress(totalTimeToFinish);
				
		mCountdownTimeHandler.removeCallbacks(mRestTimeRun);
		mCountdownTimeHandler.postDelayed(mRestTimeRun, 100);
	}
	
	// ////////////////////////// COUNTDOWN TIME OF THE CURRENT ACTION
	// ////////////////////////////////////
	private class CountdownTimeRunnable implements Runnable {
		/**
		 * Fires every 100 ms while an action runs. It reposts itself until the time goes below
		 * zero; at that point it does not repost and moves on instead, which ends this chain.
		 */
		@Override
		public void run() {
			totalTimeToFinish = totalTimeToFinish - 100;
			
			// Countdown time == 0s
			if (totalTimeToFinish < 0) {
				currentAction ++;

				CheckNextAction();
			} else {
				// This lands on whole seconds only because every countdown starts at a multiple of
				// 1000 and drops by exactly 100; for example, 30000 shows 29 after ten ticks.
				if (totalTimeToFinish % 1000 == 0) { // Every second...
					
					// Change to second to show the user
					int endTime = totalTimeToFinish / 1000;
					//Show time
					tvCountdownTime.setText("" + endTime);

					if (isVoices) {
						
						// Even seconds play SOUND_ONE and odd seconds SOUND_TWO, except 10, which plays
						// SOUND_TENTOGO instead. At second 1, SOUND_WHISTLE follows SOUND_TWO.
						if(soundType == 1){
							//Make sound and voice
							if(endTime != 10){
								// Second 0 also counts as even and plays SOUND_ONE.
								if((endTime % 2) == 0){
									startSounds(SoundEffects.SOUND_ONE);
								}else{
									startSounds(SoundEffects.SOUND_TWO);
								}
							}
							
							if (endTime == 10) {
								startSounds(SoundEffects.SOUND_TENTOGO);
							} if (endTime == 1) {
								startSounds(SoundEffects.SOUND_WHISTLE);
							} 
						}else{
							// Only play voice
							if(endTime == 1){
								startSounds(SoundEffects.SOUND_WHISTLE);
							}
						}
					}
					
					
				}
				
				// Progress is in milliseconds, which matches the maximum set when the countdown
				// began.
				pbCountdownTime.setProgress(totalTimeToFinish);
				mCountdownTimeHandler.postDelayed(mCountdownTimeRun, 100);
			}
		}
	}
	
	// ////////////////////////// COUNTDOWN TIME OF THE REST BEFORE AN ACTION
	// ////////////////////////////////////
	private class RestTimeRunnable implements Runnable {
		/**
		 * Same 100 ms tick as the action countdown, but when the rest runs out it starts the
		 * action instead of advancing currentAction.
		 */
		@Override
		public void run() {
			totalTimeToFinish = totalTimeToFinish - 100;
			
			// Countdown time == 0s
			if (totalTimeToFinish < 0) {
				mCountdownTimeHandler.removeCallbacks(mRestTimeRun);
				// SetupAnAction resets totalTimeToFinish to the action's length and posts the
				// action runnable.
				SetupAnAction();
				
			} else {
				
				// Only the last three seconds are voiced; with a 5 second rest, 4 and 0 stay
				// silent.
				if (totalTimeToFinish % 1000 == 0) {
					// Change to second to show the user
					int endTime = totalTimeToFinish / 1000;
					// Show time
					tvCountdownTime.setText("" + endTime);
					
					if (isVoices) {
						//Make sound and voice
						if (endTime == 3) {
							startSounds(SoundEffects.SOUND_THREE);
						}else if (endTime == 2) {
							startSounds(SoundEffects.SOUND_TWO);
						}else if (endTime == 1) {
							startSounds(SoundEffects.SOUND_ONE);
							startSounds(SoundEffects.SOUND_WHISTLE);
						} 
					}
					
				}
				
				pbCountdownTime.setProgress(totalTimeToFinish);
				mCountdownTimeHandler.postDelayed(mRestTimeRun, 100);
			}
		}
	}
	
	/**
	 * Cancels both countdowns before finishing the host activity so that no tick runs after the
	 * activity is gone.
	 */
	public void GoBack(){
		// Stop handler
		mCountdownTimeHandler.removeCallbacks(mRestTimeRun);
		mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
		
		//Back to main activity
		getActivity().finish();
	}
	
	/**
	 * Pending ticks hold the Handler and update this fragment's views, so they are cancelled when
	 * the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stop handler
		mCountdownTimeHandler.removeCallbacks(mRestTimeRun);
		mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
        
	}
	
	private void startSounds(int soundId) {
		SoundEffects.getInstance().playSound(soundId);
	}
	
	/**
	 * Builds a new looping AnimationDrawable with one frame per image name, each frame shown for
	 * iTimeEachFrame ms, and replaces the previous one in the field.
	 */
	private void startWorkoutAnimation(List<String> listImagesName, ImageView imgView, int iTimeEachFrame){
		animation = new AnimationDrawable();
		for(String imgName: listImagesName){
			animation.addFrame(getDrawable(imgName), iTimeEachFrame);
		}
		
		// loops continuously
		animation.setOneShot(false);
		imgView.setImageDrawable(animation);
		
		animation.start();
	}
	
	/**
	 * Looks the name up as a drawable in this app's package, through the host activity's
	 * application context, so it needs the fragment to be attached.
	 */
	public Drawable getDrawable(String name) {
		Context cont = getActivity().getApplicationContext();
		int resourceId = cont.getResources().getIdentifier(name, "drawable",
				cont.getPackageName());
		return cont.getResources().getDrawable(resourceId);
	}
}
