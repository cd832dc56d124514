/*
 * Shows the user's exercise statistics: a line chart of calories per record, total days and
 * calories, the daily average, the current run of consecutive days, and today's progress toward
 * the calorie target. All figures come from Udata for the user id read from preferences in
 * onCreateView. Each chart redraw builds a new dataset and renderer and replaces whatever
 * chartStatistics holds. The 7 and 30 buttons switch the chart and recolour themselves to mark the
 * active one. CheckResultToday also stores the day count in preferences under pref_days_log.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.free.sevenmins.data.ExerciseRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class FragmentDBStatistics extends Fragment implements View.OnClickListener {
	TextView tvTodayTarget, tvTodayPercent, tvTotalDays, tvTotalCalories,
			tvStraightDays, tvAverage;
	ProgressBar pbTodayTarget;
	Context context;
	SharedPreferences sharedPrefs;
	int currentTarget, currentCalBurn, userId;
	Button btnShow7DaysChart, btnShow30DaysChart;
	LinearLayout chartStatistics;

	public FragmentDBStatistics() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_db_statistics,
				container, false);
		context = rootView.getContext();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to user id 1 when no login id is stored.
		userId=sharedPrefs.getInt(getString(R.string.pref_current_user_login_id), 1);
		tvTodayTarget = (TextView) rootView.findViewById(R.id.tvTodayTarget);
		tvTodayPercent = (TextView) rootView.findViewById(R.id.tvTodayPercent);
		pbTodayTarget = (ProgressBar) rootView.findViewById(R.id.pbTodayTarget);
		tvTotalDays = (TextView) rootView.findViewById(R.id.tvTotalDays);
		tvTotalCalories = (TextView) rootView.findViewById(R.id.tvTotalCalories);
		tvStraightDays = (TextView) rootView.findViewById(R.id.tvStraightDays);
		tvAverage = (TextView) rootView.findViewById(R.id.tvAverage);
		btnShow7DaysChart = (Button) rootView
				.findViewById(R.id.btnShow7DaysChart);
		btnShow7DaysChart.setOnClickListener(this);
		btnShow30DaysChart = (Button) rootView
				.findViewById(R.id.btnShow30DaysChart);
		btnShow30DaysChart.setOnClickListener(this);
		chartStatistics = (LinearLayout) rootView
				.findViewById(R.id.chartStatistics);
		ShowAChart(7);
		CheckResultToday();
		return rootView;
	}

	/**
	 * typeChart 7 or 30 is passed to Udata to pick the records, and it highlights the matching
	 * button in green_sea with white text while greying the other; any other value passes 0 and
	 * greys both buttons.
	 */
	private void ShowAChart(int typeChart) {
		XYMultipleSeriesDataset datasetXYMultipleSeries = new XYMultipleSeriesDataset();
		XYSeries xySeries;
		switch (typeChart) {
		case 7:
			xySeries = getDataset("CALORIE CONSUMED", 7);
			btnShow7DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.green_sea)));
			btnShow7DaysChart.setTextColor(Color
					.parseColor(getString(R.color.white)));
			btnShow30DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.light_gray)));
			btnShow30DaysChart.setTextColor(Color
					.parseColor(getString(R.color.green_sea)));
			break;
		case 30:
			xySeries = getDataset("CALORIE CONSUMED", 30);
			btnShow30DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.green_sea)));
			btnShow30DaysChart.setTextColor(Color
					.parseColor(getString(R.color.white)));
			btnShow7DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.light_gray)));
			btnShow7DaysChart.setTextColor(Color
					.parseColor(getString(R.color.green_sea)));
			break;
		default:
			xySeries = getDataset("CALORIE CONSUMED", 0);
			btnShow7DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.light_gray)));
			btnShow7DaysChart.setTextColor(Color
					.parseColor(getString(R.color.green_sea)));
			btnShow30DaysChart.setBackgroundColor(Color
					.parseColor(getString(R.color.light_gray)));
			btnShow30DaysChart.setTextColor(Color
					.parseColor(getString(R.color.green_sea)));
			break;
		}

		// The axis bounds are taken from the series itself, so n records give an x range of 1 to
		// n.
		double maxDays = xySeries.getMaxX();
		double minDays = xySeries.getMinX();
		double maxCalories = xySeries.getMaxY();
		double minCalories = xySeries.getMinY();

		// Lowers the y minimum by the spread when the minimum is larger than the spread, so the
		// line is not drawn along the bottom edge. Example: values 800 to 1000 give a spread of
		// 200; 800 is greater than 200, so the axis starts at 600.
		double rangeY = xySeries.getMaxY() - xySeries.getMinY();
		if (minCalories > rangeY) {
			minCalories = minCalories - rangeY;
		}

		datasetXYMultipleSeries.addSeries(xySeries);
		XYMultipleSeriesRenderer mRenderer = SetupChartRenderer(6, Color.RED, true, 9, "DAYS", minDays,
				maxDays, "CALORIES", minCalories, maxCalories);

		GraphicalView chartView = ChartFactory.getLineChartView(getActivity(),
				datasetXYMultipleSeries, mRenderer);
		// Clears the old chart first so that repeated button taps replace the chart instead of
		// stacking charts in the layout.
		chartStatistics.removeAllViews();
		chartStatistics.addView(chartView);
	}

	private XYMultipleSeriesRenderer SetupChartRenderer(int lineWidth,
			int lineColor, boolean isDisplayBoundingPoints,
			int pointStrokeWidth, String xTitle, double xAxisMin,
			double xAxisMax, String yTitle, double yAxisMin, double yAxisMax) {
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setLineWidth(lineWidth);
		renderer.setColor(lineColor);
		renderer.setDisplayBoundingPoints(isDisplayBoundingPoints);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setPointStrokeWidth(pointStrokeWidth);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		// Alpha 0 makes the margins fully transparent, so the layout background shows around the
		// plot.
		mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		// Panning is disabled on both axes, so the fixed axis range set below stays in view.
		mRenderer.setPanEnabled(false, false);

		mRenderer.setXTitle(xTitle);
		mRenderer.setXAxisMin(xAxisMin);
		mRenderer.setXAxisMax(xAxisMax);

		mRenderer.setYTitle(yTitle);
		mRenderer.setYAxisMin(yAxisMin);
		mRenderer.setYAxisMax(yAxisMax);
		mRenderer.setShowGrid(true);
		return mRenderer;

	}

	/**
	 * Adds one point per record: x is the record's 1-based position in the returned list and y is
	 * its record_value. No records give an empty series.
	 */
	private XYSeries getDataset(String seriesTitle, int typeChart) {
		XYSeries xySeries = new XYSeries(seriesTitle);
		List<ExerciseRecord> exerRecords = Udata.getRecordByUserId(context,
				userId, typeChart);
		if (exerRecords.size() > 0) {
			int i = 0;
			for (ExerciseRecord eRecord : exerRecords) {
				xySeries.add(i, i + 1, eRecord.record_value);
				i++;
			}
		}
		return xySeries;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShow7DaysChart:
			ShowAChart(7);
			break;
		case R.id.btnShow30DaysChart:
			ShowAChart(30);
			break;
		default:
			break;
		}
	}

	/**
	 * sumInfo holds the day count at index 0 and the total calories at index 1, both as strings.
	 * If it is empty, the summary labels are left unchanged.
	 */
	public void CheckResultToday() {
		// The target is read on every refresh, so a newly set target shows at once.
		currentTarget = sharedPrefs.getInt(
				getString(R.string.pref_current_target), 900);
		List<String> sumInfo = Udata.getSumRecordInfoByUserId(context, userId);
		if (sumInfo.size() > 0) {
			int countDay = Integer.valueOf(sumInfo.get(0));
			// The countDay > 0 check also keeps the average division below and getStraightDays
			// away from zero days and an empty record list.
			if (countDay > 0) {
				tvTotalDays.setText("TOTAL DAYS: " + sumInfo.get(0));
				tvTotalCalories.setText("TOTAL CAL: " + sumInfo.get(1) + " cal");
				tvStraightDays.setText("STRAIGHT DAYS: " + getStraightDays(countDay));
				// Integer division truncates; example: 2000 cal over 3 days shows 666 cal/day.
				int aveg = Integer.valueOf(sumInfo.get(1))
						/ Integer.valueOf(sumInfo.get(0));
				tvAverage.setText("AVERAGE: " + aveg + " cal/day");
				// Update days of log to pref
				sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt(getString(R.string.pref_days_log),
						Integer.valueOf(sumInfo.get(0)));
				editor.commit();
			} else {
				tvTotalDays.setText("TOTAL DAYS: n/a");
				tvTotalCalories.setText("TOTAL CAL: n/a");
				tvStraightDays.setText("STRAIGHT DAYS: n/a");
				tvAverage.setText("AVERAGE: n/a");
			}
		}
		int newRecordValue = 0;
		// Asks Udata with 1 and treats the first record as the newest. It counts toward today only
		// if that record's date string equals today's date in MM/dd/yyyy, compared after trimming
		// and lowercasing.
		List<ExerciseRecord> exerRecords = Udata.getRecordByUserId(context,
				userId, 1);
		if (exerRecords.size() > 0) {
			String timeNewest = exerRecords.get(0).time_set_record;
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			String currentDate = df.format(Calendar.getInstance().getTime());
			if (timeNewest.trim().toLowerCase()
					.equals(currentDate.trim().toLowerCase()))
				newRecordValue = exerRecords.get(0).record_value;
		}
		// currentTarget must not be 0, since integer division by zero throws. Example: 450 * 100 /
		// 900 = 50%.
		int finishTarget = (newRecordValue * 100) / currentTarget;
		tvTodayTarget.setText("TARGET: " + currentTarget + " cal");
		tvTodayPercent.setText("DONE: " + newRecordValue + " cal" + " / "
				+ finishTarget + "%");
		// The text shows the real percentage, but the bar is capped at 100; example: 1200 of 900
		// cal shows 133% with a full bar.
		if (finishTarget < 100)
			pbTodayTarget.setProgress(finishTarget);
		else {
			pbTodayTarget.setProgress(100);
		}

	}

	/**
	 * Counts the days in a row, back from the newest record's day, that each have a record. Records
	 * are one a day, oldest first.
	 */
	private int getStraightDays(int countDay) {
		List<ExerciseRecord> exerRecords = Udata.getRecordByUserId(context,
				userId, countDay);
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Calendar day = Calendar.getInstance();
		try {
			// Starts from the date of the last record in the list; a date that does not parse
			// gives 0 instead of an exception.
			day.setTime(df.parse(exerRecords.get(exerRecords.size() - 1).time_set_record));
		} catch (ParseException e) {
			return 0;
		}
		int straightDays = 1;
		// Walks back from the second-to-last record and moves the day back by one at each step;
		// the first date that does not match ends the run. Example: records 03/01, 03/03, 03/04
		// give 03/04, then 03/03 (2), then 03/02 against 03/01, which stops the count at 2.
		for (int i = exerRecords.size() - 2; i >= 0; i--) {
			day.add(Calendar.DATE, -1);
			if (!df.format(day.getTime()).equals(exerRecords.get(i).time_set_record))
				break;
			straightDays++;
		}
		return straightDays;
	}

	/**
	 * Refreshes the figures and resets to the 7 day chart each time this page becomes visible to
	 * the user. A pager may mark the page visible before its view exists; onCreateView then shows
	 * them.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			CheckResultToday();
			ShowAChart(7);
		}
	}
	
}
