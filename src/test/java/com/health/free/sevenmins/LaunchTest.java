/*
 * Checks the splash screen's timed hand-off to the board. A first launch stores the default user
 * GUY with id 1 and greets them. A countdown bar then advances with main-looper time, and after
 * 500 ms but before 1200 ms the splash finishes and starts DailyBoardActivity.
 */
package com.health.free.sevenmins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchStoresTheUserGreetsAndOpensTheBoard() {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
		assertEquals("GUY", prefs.getString(splash.getString(R.string.pref_current_user_login), ""));
		assertEquals(1, prefs.getInt(splash.getString(R.string.pref_current_user_login_id), 0));
		assertEquals("HELLO GUY", UserDriver.text(splash.getWindow().getDecorView(), R.id.tvWelcomeText));
		ProgressBar countdown = (ProgressBar) splash.findViewById(R.id.pbCountdownTimeStart);

		// The main looper only moves when idled, so 500 ms here brings the bar to 500 while the
		// splash is still showing.
		UserDriver.idle(500);
		assertEquals(500, countdown.getProgress());
		assertFalse(splash.isFinishing());

		UserDriver.idle(700);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DailyBoardActivity.class.getName(), next.getComponent().getClassName());
	}
}
