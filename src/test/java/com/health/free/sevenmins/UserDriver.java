package com.health.free.sevenmins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app under Robolectric as a user does: launch, let time pass, tap, read the screen. */
final class UserDriver {

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets time pass in steps of 100 ms until the condition holds; fails after maxMillis. */
	static void waitUntil(BooleanSupplier condition, long maxMillis) {
		for (long waited = 0; !condition.getAsBoolean(); waited += 100) {
			assertTrue("still waiting after " + maxMillis + " ms", waited < maxMillis);
			idle(100);
		}
	}

	static void waitForText(View root, int id, String expected, long maxMillis) {
		waitUntil(() -> expected.equals(text(root, id)), maxMillis);
	}

	/** Starts the launcher activity as Android does, lets the splash run out and opens the board. */
	static DailyBoardActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		idle(1500);
		assertTrue(splash.isFinishing());
		return open(splash);
	}

	/** Opens the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, started).setup().get();
			idle(100);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished activity's result back to the activity that started it for a result. */
	static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(),
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle(100);
	}

	/** The board page at this position, by the tag that FragmentPagerAdapter gives it. */
	static Fragment page(DailyBoardActivity board, int position) {
		return board.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Swipes the board to the page and gives its view. */
	static View showPage(DailyBoardActivity board, int position) {
		((ViewPager) board.findViewById(R.id.pager)).setCurrentItem(position);
		idle(100);
		return page(board, position).getView();
	}

	static DoWorkoutActivity startWorkout(DailyBoardActivity board) {
		click(page(board, 0).getView(), R.id.imgDoWorkout);
		return open(board);
	}

	static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
		idle(100);
	}

	/** Scrolls the item into view, as a user does, and gives its view. */
	static View item(AdapterView<?> list, int position) {
		list.setSelection(position);
		idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(item(list, position), position, list.getItemIdAtPosition(position));
		idle(100);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawable resource that the image view shows. */
	static int imageOf(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The texts of the shown text views under root, in screen order, one a line. */
	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The day so many days before today, as the app stores its records' days. */
	static String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}

	/** The controller that takes the activity through its lifecycle, as Android does. */
	static <T extends Activity> ActivityController<T> lifecycle(T activity) {
		return ReflectionHelpers.getField(shadowOf(activity), "controller");
	}

	static void assertShows(String expected, View root) {
		assertEquals(expected, texts(root));
	}

	private UserDriver() {
	}
}
