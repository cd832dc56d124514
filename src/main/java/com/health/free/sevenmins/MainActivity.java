package com.health.free.sevenmins;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Launcher activity. It hosts the splash screen FragmentMain, which opens DailyBoardActivity.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// control sound volumn
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flMainContent, new FragmentMain(), "MAIN")
					.commit();
		}
	}
}
