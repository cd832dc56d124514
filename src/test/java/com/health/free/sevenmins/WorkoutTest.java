/*
 * Tests a workout from the board to the finish screen with the default exercise's four actions.
 * Each test starts from a launched board and lets main-looper time pass until an expected text
 * shows. It then reads the rest and action countdowns, the pause and next buttons, the sounds
 * played through SoundEffects' pool, and the records the finish saves. The wait limits assume a 5
 * second rest and a 30 second action.
 */
package com.health.free.sevenmins;

import static com.health.free.sevenmins.UserDriver.click;
import static com.health.free.sevenmins.UserDriver.idle;
import static com.health.free.sevenmins.UserDriver.imageOf;
import static com.health.free.sevenmins.UserDriver.screen;
import static com.health.free.sevenmins.UserDriver.startWorkout;
import static com.health.free.sevenmins.UserDriver.text;
import static com.health.free.sevenmins.UserDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.health.free.sevenmins.data.DbBody;
import com.health.free.sevenmins.data.ExerciseRecord;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
	static final String[] ACTIONS = { "JUMPING JACKS", "WALL SIT", "PUSH UP", "CRUNCH" };
	// a rest of 5 s and an action of 30 s, with room for the ticks' own delays
	static final int REST = 6000, ACTION = 31000;

	/**
	 * Waits for the FINISH fragment, allowing up to two rounds of four rests and actions; anything
	 * slower fails the wait.
	 */
	static void finish(DoWorkoutActivity workout) {
		UserDriver.waitUntil(() -> workout.getSupportFragmentManager()
				.findFragmentByTag("FINISH") != null, 2 * 4 * (REST + ACTION));
	}

	/**
	 * The pool field is private, so it is read by reflection from the SoundEffects instance to ask
	 * which raw resources were played.
	 */
	static ShadowSoundPool sounds() throws Exception {
		Field pool = SoundEffects.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundEffects.getInstance()));
	}

	static List<ExerciseRecord> records() {
		// User 1's newest records, up to 30, oldest first.
		return Udata.getRecordByUserId(RuntimeEnvironment.getApplication(), 1, 30);
	}

	@Test
	public void workoutRunsEveryActionOfEveryRoundToTheFinishScreen() {
		DailyBoardActivity board = UserDriver.launch();
		// One tap on rounds sets 2, which is why both loops expect two rounds.
		click(UserDriver.page(board, 0).getView(), R.id.llSetRounds);
		DoWorkoutActivity workout = startWorkout(board);
		View doing = screen(workout);
		for (int round = 1; round <= 2; round++) {
			for (int action = 0; action < 4; action++) {
				// Each action follows a 5 second rest: READY TO GO before the first action of a
				// round, REST TIME before the others.
				waitForText(doing, R.id.tvCurrentRoundAndActionNumber,
						action == 0 ? "READY TO GO!" : "REST TIME", ACTION);
				assertEquals((action == 0 ? "FRIST ACTION: " : "NEXT ACTION: ") + ACTIONS[action],
						text(doing, R.id.tvActionName));
				assertEquals("5", text(doing, R.id.tvCountdownTime));
				waitForText(doing, R.id.tvCurrentRoundAndActionNumber,
						"ROUND " + round + "/2 - ACTION " + (action + 1) + "/4", REST);
				assertEquals(ACTIONS[action], text(doing, R.id.tvActionName));
				assertEquals("30", text(doing, R.id.tvCountdownTime));
				// Halfway through the 30 second action the bar reads 15000, so the bar's progress
				// counts milliseconds.
				waitForText(doing, R.id.tvCountdownTime, "15", ACTION);
				assertEquals(15000, ((ProgressBar) doing.findViewById(R.id.pbCountdownTime)).getProgress());
				AnimationDrawable guide = (AnimationDrawable) ((ImageView) doing
						.findViewById(R.id.imgDoingWorkout)).getDrawable();
				assertEquals(2, guide.getNumberOfFrames());
				assertTrue(guide.isRunning());
			}
		}
		finish(workout);
		View finish = screen(workout);
		// The finish saves 80 cal, which is 8.9% of the 900 default target and is shown as 8,
		// rounded down.
		assertEquals("Target: 900 cal", text(finish, R.id.tvFinishTodayTarget));
		assertEquals("8%", text(finish, R.id.tvFinishTodayPercent));
		assertEquals(8, ((ProgressBar) finish.findViewById(R.id.pbFinishTodayTarget)).getProgress());

		// a rotation makes the finish screen again, and saves nothing more
		workout = UserDriver.lifecycle(workout).recreate().get();
		assertEquals("8%", text(screen(workout), R.id.tvFinishTodayPercent));
		// After the activity is recreated the record still reads 80, so the finish is not saved a
		// second time.
		assertEquals(80, records().get(0).record_value);

		workout.onBackPressed();
		assertTrue(workout.isFinishing());
	}

	@Test
	public void workoutEndsInTheBackgroundAndShowsTheFinishOnReturn() {
		DoWorkoutActivity workout = startWorkout(UserDriver.launch());
		// Stopped in mid-workout, the countdown still runs to the end; the finish screen and the
		// record are there on restart.
		UserDriver.lifecycle(workout).pause().saveInstanceState(new Bundle()).stop();
		finish(workout);
		UserDriver.lifecycle(workout).restart().resume();
		assertEquals("Target: 900 cal", text(screen(workout), R.id.tvFinishTodayTarget));
		assertEquals(80, records().get(0).record_value);
	}

	@Test
	public void pauseFreezesResumeGoesOnNextSkipsBackLeaves() {
		DoWorkoutActivity workout = startWorkout(UserDriver.launch());
		View doing = screen(workout);
		// Next stays hidden while the countdown runs and appears only while paused.
		View next = doing.findViewById(R.id.ibtnNextAction);
		assertEquals(View.INVISIBLE, next.getVisibility());
		waitForText(doing, R.id.tvCountdownTime, "20", REST + ACTION);

		click(doing, R.id.ibtnPauseAction);
		assertEquals(R.drawable.icon_play, imageOf(doing, R.id.ibtnPauseAction));
		assertEquals(View.VISIBLE, next.getVisibility());
		// Five seconds of paused time leave both the text and the bar at 20.
		idle(5000);
		assertEquals("20", text(doing, R.id.tvCountdownTime));
		assertEquals(20000, ((ProgressBar) doing.findViewById(R.id.pbCountdownTime)).getProgress());

		click(doing, R.id.ibtnPauseAction);
		assertEquals(R.drawable.icon_pause, imageOf(doing, R.id.ibtnPauseAction));
		assertEquals(View.INVISIBLE, next.getVisibility());
		// After play, the next second ticks within 2.5 s.
		waitForText(doing, R.id.tvCountdownTime, "19", 2500);

		click(doing, R.id.ibtnPauseAction);
		// Next while paused jumps to the rest before the next action and leaves the workout
		// running.
		click(doing, R.id.ibtnNextAction);
		assertEquals("REST TIME", text(doing, R.id.tvCurrentRoundAndActionNumber));
		assertEquals("NEXT ACTION: WALL SIT", text(doing, R.id.tvActionName));
		assertEquals(R.drawable.icon_pause, imageOf(doing, R.id.ibtnPauseAction));
		assertEquals(View.INVISIBLE, next.getVisibility());

		workout.onBackPressed();
		assertTrue(workout.isFinishing());
	}

	@Test
	public void countdownSoundsPlayOnlyWithVoices() throws Exception {
		// With voices on, each of these sounds plays during the first rest and action; with voices
		// off, none of them does.
		int[] countdown = { R.raw.one, R.raw.two, R.raw.three, R.raw.tentogo, R.raw.whistle };
		DailyBoardActivity board = UserDriver.launch();
		DoWorkoutActivity workout = startWorkout(board);
		ShadowSoundPool sounds = sounds();
		waitForText(screen(workout), R.id.tvCurrentRoundAndActionNumber, "REST TIME", REST + ACTION);
		for (int sound : countdown) {
			assertTrue(sounds.wasResourcePlayed(sound));
		}
		workout.onBackPressed();

		// Voices are turned off on the board before the second workout starts, and the pool is
		// read again for that run.
		click(UserDriver.page(board, 0).getView(), R.id.llSetVoices);
		workout = startWorkout(board);
		sounds = sounds();
		waitForText(screen(workout), R.id.tvCurrentRoundAndActionNumber, "REST TIME", REST + ACTION);
		for (int sound : countdown) {
			assertFalse(sounds.wasResourcePlayed(sound));
		}
	}

	@Test
	public void finishSavesTodaysCaloriesAndLeadsToStatistics() {
		DailyBoardActivity board = UserDriver.launch();
		// An existing record from an older day makes today's finish add a second record rather
		// than change it.
		new DbBody(board).insertRecord("01/02/2020", 500, 1);

		// a later day than the newest record: a new record
		DoWorkoutActivity first = startWorkout(board);
		// Today's record is stored in the same day format as daysAgo(0) and comes after the older
		// one.
		finish(first);
		assertEquals("8%", text(screen(first), R.id.tvFinishTodayPercent));
		assertEquals(2, records().size());
		assertEquals(UserDriver.daysAgo(0), records().get(1).time_set_record);
		assertEquals(80, records().get(1).record_value);
		first.onBackPressed();

		// the same day again: added to today's record
		DoWorkoutActivity second = startWorkout(board);
		finish(second);
		View finish = screen(second);
		// A second finish on the same day adds to today's record: 160 of 900 is 17.8%, shown as
		// 17.
		assertEquals("17%", text(finish, R.id.tvFinishTodayPercent));
		assertEquals(2, records().size());
		assertEquals(160, records().get(1).record_value);

		// Share opens a chooser that wraps a plain-text send intent.
		click(finish, R.id.ibtnShare);
		Intent chooser = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());

		// The statistics button sets RESULT_OK; handing that result back to the board moves the
		// pager to page 2, whose total is the older 500 plus today's 160.
		click(finish, R.id.ibtnViewStatistics);
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
		UserDriver.returnResult(board, second);
		assertEquals(2, ((ViewPager) board.findViewById(R.id.pager)).getCurrentItem());
		View statistics = UserDriver.page(board, 2).getView();
		assertEquals("DONE: 160 cal / 17%", text(statistics, R.id.tvTodayPercent));
		assertEquals("TOTAL CAL: 660 cal", text(statistics, R.id.tvTotalCalories));
	}
}
