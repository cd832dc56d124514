/*
 * Tests the statistics page and the record query behind its charts. Records are written straight
 * through DbBody, then the pager leaves page 2 and comes back so the page recomputes from the
 * database. The highlight helper checks the colours of the 7 and 30 day buttons and that the chart
 * area holds exactly one chart view.
 */
package com.health.free.sevenmins;

import static com.health.free.sevenmins.UserDriver.click;
import static com.health.free.sevenmins.UserDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.health.free.sevenmins.data.DbBody;
import com.health.free.sevenmins.data.ExerciseRecord;

import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The chosen button has a green background and white text; the other has a light gray
	 * background and green text.
	 */
	void assertHighlighted(View statistics, int on, int off) {
		int green = app.getResources().getColor(R.color.green_sea);
		Button highlighted = (Button) statistics.findViewById(on);
		Button other = (Button) statistics.findViewById(off);
		assertEquals(green, ((ColorDrawable) highlighted.getBackground()).getColor());
		assertEquals(app.getResources().getColor(R.color.white), highlighted.getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.light_gray),
				((ColorDrawable) other.getBackground()).getColor());
		assertEquals(green, other.getCurrentTextColor());
		ViewGroup chart = (ViewGroup) statistics.findViewById(R.id.chartStatistics);
		assertEquals(1, chart.getChildCount());
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void statisticsShowTodayAndTotalsOfAllRecords() {
		DailyBoardActivity board = UserDriver.launch();
		View statistics = UserDriver.showPage(board, 2);
		UserDriver.assertShows("TARGET: 900 cal\nDONE: 0 cal / 0%\nTOTAL DAYS: n/a\nTOTAL CAL: n/a\n"
				+ "STRAIGHT DAYS: n/a\nAVERAGE: n/a\n7 DAYS\n30 DAYS", statistics);

		DbBody db = new DbBody(app);
		// Records three days ago, yesterday and today, for 500, 700 and 1000 cal: 1000 of 900 is
		// 111% while the bar stops at 100, 2200 over 3 days averages 733, and only today and
		// yesterday are consecutive, so the straight run is 2.
		db.insertRecord(UserDriver.daysAgo(3), 500, 1);
		db.insertRecord(UserDriver.daysAgo(1), 700, 1);
		db.insertRecord(UserDriver.daysAgo(0), 1000, 1);
		// Showing another page first makes page 2 become visible again, which is when it reloads
		// its figures.
		UserDriver.showPage(board, 0);
		statistics = UserDriver.showPage(board, 2);
		UserDriver.assertShows("TARGET: 900 cal\nDONE: 1000 cal / 111%\nTOTAL DAYS: 3\nTOTAL CAL: 2200 cal\n"
				+ "STRAIGHT DAYS: 2\nAVERAGE: 733 cal/day\n7 DAYS\n30 DAYS", statistics);
		assertEquals(100, ((ProgressBar) statistics.findViewById(R.id.pbTodayTarget)).getProgress());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_days_log", 0));
		assertHighlighted(statistics, R.id.btnShow7DaysChart, R.id.btnShow30DaysChart);

		click(statistics, R.id.btnShow30DaysChart);
		assertHighlighted(statistics, R.id.btnShow30DaysChart, R.id.btnShow7DaysChart);
		click(statistics, R.id.btnShow7DaysChart);
		assertHighlighted(statistics, R.id.btnShow7DaysChart, R.id.btnShow30DaysChart);

		// A fresh launch reads the day count of 3 that the statistics page stored in preferences.
		assertEquals("DAY 03", text(UserDriver.page(UserDriver.launch(), 0).getView(), R.id.tvDayNumber));
	}

	@Test
	public void aPageMarkedVisibleBeforeItHasAViewWaitsForIt() {
		// Marking a page visible before it has a view must not throw.
		new FragmentDBStatistics().setUserVisibleHint(true);
	}

	@Test
	public void chartsTakeTheNewestRecordsOldestFirst() {
		Udata.getListExercises(app);
		DbBody db = new DbBody(app);
		for (int day = 1; day <= 10; day++) {
			// Ten consecutive days valued 100 to 1000, inserted oldest first.
			db.insertRecord("12/" + (day < 10 ? "0" : "") + day + "/2026", day * 100, 1);
		}
		// Asking for 7 of 10 records gives the newest seven, oldest first, so days 4 to 10 are
		// valued 400 to 1000; a limit of 30 returns all 10.
		List<ExerciseRecord> week = Udata.getRecordByUserId(app, 1, 7);
		assertEquals(7, week.size());
		for (int i = 0; i < 7; i++) {
			assertEquals((i + 4) * 100, week.get(i).record_value);
		}
		assertEquals(10, Udata.getRecordByUserId(app, 1, 30).size());
	}
}
