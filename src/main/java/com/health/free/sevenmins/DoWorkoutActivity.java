/*
 * Hosts the workout screens in one container, adding the fragment tagged "DOING" only on a fresh
 * start, since restored state brings back its own fragments. Back presses go to a visible DOING
 * fragment's GoBack, or finish the activity when the "FINISH" fragment is visible.
 */
package com.health.free.sevenmins;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DoWorkoutActivity extends FragmentActivity {

	String tabFragmentQuestionOne;
	String tabFragmentQuestionTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_workout);
		// control sound volumn
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (savedInstanceState == null) {
			// add first fragment
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flWorkContent, new FragmentDWDoing(), "DOING")
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		FragmentDWDoing myFragmentDoing;
		try {
			myFragmentDoing = (FragmentDWDoing) getSupportFragmentManager()
					.findFragmentByTag("DOING");
			// do the action when in doing
			if (myFragmentDoing.isVisible()) {
				myFragmentDoing.GoBack();
			}

		} catch (Exception e) {
			// Reached when the DOING lookup throws, as when no fragment has that tag; a hidden
			// DOING fragment does not throw, so back then does nothing.
			FragmentDWFinish myFragmentFinish;
			try {
				myFragmentFinish = (FragmentDWFinish) getSupportFragmentManager()
						.findFragmentByTag("FINISH");
				// do the action when in exit screen
				if (myFragmentFinish.isVisible()) {
					finish();
				}
			} catch (Exception ex) {
			}
		}
	}

}
