/*
 * Robolectric tests of the board page and the training list, driven the way a user meets them.
 * Each test launches through the splash with UserDriver, reads the page's texts and image
 * resources, taps rows and cells, and checks both the screen and the default shared preferences
 * under keys such as pref_current_exercise. Preferences written before launch() are the ones the
 * board reads on creation.
 */
package com.health.free.sevenmins;

import static com.health.free.sevenmins.UserDriver.click;
import static com.health.free.sevenmins.UserDriver.imageOf;
import static com.health.free.sevenmins.UserDriver.tapItem;
import static com.health.free.sevenmins.UserDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyBoardTest {
	final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void boardShowsTheDefaultExerciseAndSettings() {
		// With empty preferences the board shows day 1 padded to two digits, the first exercise,
		// one round and voices on.
		View board = UserDriver.page(UserDriver.launch(), 0).getView();
		UserDriver.assertShows("DAY 01\nFULL BODY\nTIME: 7 minutes\nCALORIE BURN: 80 cal\n1 ROUNDS\nVOICES", board);
		assertEquals(R.drawable.icon_exercise_full_body, imageOf(board, R.id.imgDefaultExercise));
		assertEquals(R.drawable.icon_voices, imageOf(board, R.id.imgVoices));
	}

	@Test
	public void boardShowsStoredValues() {
		// Stored exercise numbers count from 1, so 2 is the second list entry, ABS, shown with its
		// own 5 minutes and 60 cal.
		prefs.edit().putInt("pref_days_log", 12).putInt("pref_current_exercise", 2)
				.putInt("pref_current_number_rounds", 3).putBoolean("pref_is_voices", false).commit();
		View board = UserDriver.page(UserDriver.launch(), 0).getView();
		// Day 12 stays two digits, and voices off changes both the label and the icon.
		UserDriver.assertShows("DAY 12\nABS\nTIME: 5 minutes\nCALORIE BURN: 60 cal\n3 ROUNDS\nNO VOICES", board);
		assertEquals(R.drawable.icon_no_voices, imageOf(board, R.id.imgVoices));
	}

	@Test
	public void choosingAnExerciseStoresItAndShowsItOnTheBoard() {
		DailyBoardActivity activity = UserDriver.launch();
		View board = UserDriver.page(activity, 0).getView();
		click(board, R.id.llSetDefaultExercise);

		// The chooser is a dialog fragment found by its tag, with one row per exercise and a check
		// mark on the stored one.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("list exercises");
		AdapterView<?> list = (AdapterView<?>) dialog.getView().findViewById(R.id.listExercises);
		assertEquals(3, list.getCount());
		String[] names = { "FULL BODY", "ABS", "LEGS" };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], text(row, R.id.tvWorkoutName));
			// only the current exercise is checked
			assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE,
					row.findViewById(R.id.imgChecked).getVisibility());
		}

		// Tapping position 2 (LEGS) stores 3, one more than the position, closes the dialog and
		// updates the board in place without a relaunch.
		tapItem(list, 2);
		assertEquals(3, prefs.getInt("pref_current_exercise", 0));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("list exercises"));
		assertEquals("LEGS", text(board, R.id.tvCurrentExerciseName));
		assertEquals("TIME: 6 minutes", text(board, R.id.tvCurrentExerciseTime));
		assertEquals(R.drawable.icon_exercise_legs, imageOf(board, R.id.imgDefaultExercise));
	}

	@Test
	public void roundsGoUpToFiveThenBackToOne() {
		View board = UserDriver.page(UserDriver.launch(), 0).getView();
		// Each tap adds a round and the tap after 5 wraps back to 1, so from the default of 1 the
		// values are 2, 3, 4, 5, 1, checked on screen and in preferences after every tap.
		for (int rounds : new int[] { 2, 3, 4, 5, 1 }) {
			click(board, R.id.llSetRounds);
			assertEquals(rounds + " ROUNDS", text(board, R.id.tvNumberRounds));
			assertEquals(rounds, prefs.getInt("pref_current_number_rounds", 0));
		}
	}

	@Test
	public void voicesSwapOffAndOn() {
		View board = UserDriver.page(UserDriver.launch(), 0).getView();
		// Each tap flips the stored flag and swaps both the label and the icon together.
		click(board, R.id.llSetVoices);
		assertEquals("NO VOICES", text(board, R.id.tvVoices));
		assertEquals(R.drawable.icon_no_voices, imageOf(board, R.id.imgVoices));
		assertFalse(prefs.getBoolean("pref_is_voices", true));

		click(board, R.id.llSetVoices);
		assertEquals("VOICES", text(board, R.id.tvVoices));
		assertEquals(R.drawable.icon_voices, imageOf(board, R.id.imgVoices));
		assertTrue(prefs.getBoolean("pref_is_voices", false));
	}

	@Test
	public void trainingListOpensTheExerciseDetails() {
		DailyBoardActivity activity = UserDriver.launch();
		// Page 1 is the training list; showPage swipes to it so that its grid cells are laid out
		// before they are read.
		AdapterView<?> grid = (AdapterView<?>) UserDriver.showPage(activity, 1)
				.findViewById(R.id.gridViewExercises);
		assertEquals(3, grid.getCount());
		assertEquals("LEGS", text(grid.getChildAt(2), R.id.tvExerciseName));
		assertEquals(R.drawable.icon_exercise_legs, imageOf(grid.getChildAt(2), R.id.imgExerciseIcon));
		// a cell scrolled off and handed back for another position shows that position
		View recycled = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
		// Passing cell 0 as the convertView makes the adapter take its reuse path, so stale text
		// or icons from position 0 would show here.
		assertEquals("LEGS", text(recycled, R.id.tvExerciseName));
		assertEquals(R.drawable.icon_exercise_legs, imageOf(recycled, R.id.imgExerciseIcon));

		// Tapping a cell starts ExerciseDetailsActivity from the board; UserDriver.open builds the
		// activity the board started last.
		tapItem(grid, 1);
		ExerciseDetailsActivity details = UserDriver.open(activity);
		View screen = UserDriver.screen(details);
		assertEquals("ABS", text(screen, R.id.tvDetailsExercieName));
		assertEquals("TIME: 5m - CALORIE BURN: 60 cal", text(screen, R.id.tvDetailsExercieTimeAndCal));
		assertEquals("Crunches, plank and push ups for a strong core.", text(screen, R.id.tvDetailsExercieDesc));
		AdapterView<?> actions = (AdapterView<?>) screen.findViewById(R.id.gridViewAction);
		String[] names = { "CRUNCH", "PLANK", "PUSH UP" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(actions.getChildAt(i), R.id.tvActionName));
			// Each action's guide is a two-frame animation that is already running once the screen
			// shows.
			AnimationDrawable guide = (AnimationDrawable) ((ImageView) actions.getChildAt(i)
					.findViewById(R.id.imgActionIcon)).getDrawable();
			assertEquals(2, guide.getNumberOfFrames());
			assertTrue(guide.isRunning());
		}
		assertEquals("PUSH UP", text(actions.getAdapter().getView(2, actions.getChildAt(0), actions),
				R.id.tvActionName));

		// Back must finish the details screen so the board is shown again.
		details.onBackPressed();
		assertTrue(details.isFinishing());
	}
}
