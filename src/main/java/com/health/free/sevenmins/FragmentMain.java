/*
 * Splash screen that greets the saved user, and on first run saves a default user "GUY" with id 1.
 * It fills a progress bar over a one-second countdown on a Handler, ticking every 100 ms. When the
 * countdown ends it opens DailyBoardActivity and finishes its own activity with a slide
 * transition. onDestroy removes any pending tick.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FragmentMain extends Fragment {
	Context context;
	TextView tvWelcomeText;
	TextView tvCountdownTimeStart;
	ProgressBar pbCountdownTimeStart;
	ImageView imgLogoSticks;
	/**
	 * Milliseconds left before leaving the splash, starting from 1000.
	 */
	int totalTimeToFinish;
	SharedPreferences sharedPrefs;
	private Handler mCountdownTimeHandler;
	private CountdownTimeRunnable mCountdownTimeRun;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        
        context = rootView.getContext();
        
        // Setup sound effects
        SoundEffects.getInstance().init(context);
        
        tvWelcomeText = (TextView) rootView.findViewById(R.id.tvWelcomeText);
        tvCountdownTimeStart = (TextView) rootView.findViewById(R.id.tvCountdownTimeStart);
        pbCountdownTimeStart = (ProgressBar) rootView.findViewById(R.id.pbCountdownTimeStart);
        imgLogoSticks = (ImageView) rootView.findViewById(R.id.imgLogoSticks);
        imgLogoSticks.setColorFilter(Utool.parseColor(context, R.color.lemon));
        
        mCountdownTimeHandler = new Handler();
        mCountdownTimeRun = new CountdownTimeRunnable();
        
        // Init first user login
     	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
     	
     	String currentUser = sharedPrefs.getString(
				getString(R.string.pref_current_user_login), "");
     	
     	// An empty name means no user is saved yet: save "GUY" and greet that user.
     	if("".equals(currentUser)){
     		currentUser = "GUY";
     		SharedPreferences.Editor editor = sharedPrefs.edit();
     		editor.putString(getString(R.string.pref_current_user_login), "GUY");
     		// FragmentDWFinish reads this id, under the same key, as the user its records belong
     		// to.
     		editor.putInt(getString(R.string.pref_current_user_login_id), 1);
     		// commit() writes synchronously, so the default user is stored before the countdown
     		// starts.
     		editor.commit();
     	}
     	
     	tvWelcomeText.setText("HELLO "+ currentUser);
     	
     	// With 100 ms steps, ticks at 100 ms through 1000 ms take this to 0, and the eleventh
     	// tick, at about 1100 ms, moves on.
     	totalTimeToFinish = 1000;
     	
        pbCountdownTimeStart.setMax(totalTimeToFinish);
		pbCountdownTimeStart.setProgress(totalTimeToFinish);
				
		mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
		mCountdownTimeHandler.postDelayed(mCountdownTimeRun, 100);
        
        return rootView;
    }
	
	/**
	 * Removes a pending tick so that no navigation fires after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stop handler
		mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
	}
	
	private class CountdownTimeRunnable implements Runnable {
		@Override
		public void run() {
			totalTimeToFinish = totalTimeToFinish - 100;
			
			// Countdown time == 0s
			if (totalTimeToFinish < 0) {
				// The runnable is not reposted on this branch, so this is the last tick.
				mCountdownTimeHandler.removeCallbacks(mCountdownTimeRun);
				
				Intent myIntent = new Intent(context, DailyBoardActivity.class);
				startActivity(myIntent);
				getActivity().finish();
				// Called right after finish() so the slide animation applies to this transition.
				getActivity().overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
			} else {
				pbCountdownTimeStart.setProgress(totalTimeToFinish);
				mCountdownTimeHandler.postDelayed(mCountdownTimeRun, 100);
			}
		}
	}
}
