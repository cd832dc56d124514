package com.health.free.sevenmins;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric as Android does, lets the splash run out and
 * prints the texts of the screen it lands on. It fails if it lands anywhere but the daily board.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// The app's own stack traces of its first database check are not part of the screen
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		DailyBoardActivity board = UserDriver.launch();
		ViewPager pager = (ViewPager) board.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		System.out.println("Landed on " + board.getClass().getSimpleName() + ", page "
				+ pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":\n"
				+ UserDriver.texts(UserDriver.page(board, 0).getView()));
	}
}
