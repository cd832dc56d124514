/*
 * Tests the settings page, page 3 of the board, and how its values reach the rest of the app. The
 * helpers launch the board on first use, read a row as "name / description", and tap a row to open
 * the dialog that its fragment tag finds. Each test changes one setting through its dialog, then
 * checks the stored preference and the row text. It also checks where the value is used: the
 * statistics target, the workout's first countdown, the daily alarm and its notification, or the
 * store links.
 */
package com.health.free.sevenmins;

import static com.health.free.sevenmins.UserDriver.click;
import static com.health.free.sevenmins.UserDriver.idle;
import static com.health.free.sevenmins.UserDriver.tapItem;
import static com.health.free.sevenmins.UserDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	DailyBoardActivity board;

	/**
	 * The launch happens only on the first call, so every helper in one test works on the same
	 * board; later calls only find the list again.
	 */
	AdapterView<?> settings() {
		if (board == null) {
			board = UserDriver.launch();
			UserDriver.showPage(board, 3);
		}
		return (AdapterView<?>) UserDriver.page(board, 3).getView().findViewById(R.id.listSetting);
	}

	String row(int position) {
		// item() scrolls the row into view first, because a list only has child views for its
		// visible rows.
		View row = UserDriver.item(settings(), position);
		return text(row, R.id.tvSettingName) + " / " + text(row, R.id.tvSettingDesc);
	}

	View openDialog(int position, String tag) {
		tapItem(settings(), position);
		return ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	@Test
	public void settingsListShowsTheStoredValues() {
		// These values are read because the board is launched only at the first settings() call
		// below, after they are committed.
		prefs.edit().putInt("pref_current_target", 1000).putInt("pref_rest_time", 20)
				.putString("pref_time_reminder", "06:15").commit();
		assertEquals(5, settings().getCount());
		assertEquals("DAILY 'BURN' TARGET / 1000 cal", row(0));
		assertEquals("REST TIME / 20 seconds", row(1));
		assertEquals("REMINDER ME / 06:15", row(2));
		assertEquals("RATE FOR US / Rate for us to improve this app", row(3));
		assertEquals("FIND MORE APPS / Find more intersting apps", row(4));
	}

	@Test
	public void dailyTargetIsStoredAndUsedByStatistics() {
		View dialog = openDialog(0, "set target");
		EditText target = (EditText) dialog.findViewById(R.id.etTarget);
		assertEquals("900", target.getText().toString());
		// An empty or zero target is refused: the default 900 stays stored and the dialog stays
		// shown for another try.
		for (String unusable : new String[] { "", "0" }) {
			target.setText(unusable);
			click(dialog, R.id.btnSetTarget);
			assertEquals(900, prefs.getInt("pref_current_target", 900));
			assertTrue(board.getSupportFragmentManager().findFragmentByTag("set target").isVisible());
		}
		target.setText("1200");
		click(dialog, R.id.btnSetTarget);

		assertEquals(1200, prefs.getInt("pref_current_target", 0));
		assertNull(board.getSupportFragmentManager().findFragmentByTag("set target"));
		assertEquals("DAILY 'BURN' TARGET / 1200 cal", row(0));
		// The statistics page reads the new target when it is shown.
		assertEquals("TARGET: 1200 cal", text(UserDriver.showPage(board, 2), R.id.tvTodayTarget));
	}

	@Test
	public void restTimeIsStoredAndUsedByTheWorkout() {
		View dialog = openDialog(1, "set rest time");
		NumberPicker rest = (NumberPicker) dialog.findViewById(R.id.npRestTime);
		// Without a stored value the picker starts at 5 seconds, and its range is 3 to 600.
		assertEquals(5, rest.getValue());
		assertEquals(3, rest.getMinValue());
		assertEquals(600, rest.getMaxValue());
		rest.setValue(10);
		click(dialog, R.id.btnSetRestTime);

		assertEquals(10, prefs.getInt("pref_rest_time", 0));
		assertEquals("REST TIME / 10 seconds", row(1));
		DoWorkoutActivity workout = UserDriver.startWorkout(board);
		// The workout opens with a rest countdown, so a 10 second rest shows 10 at the start.
		assertEquals("10", text(UserDriver.screen(workout), R.id.tvCountdownTime));
	}

	@Test
	public void reminderIsStoredAndRemindsDaily() {
		View dialog = openDialog(2, "set rest reminder");
		((NumberPicker) dialog.findViewById(R.id.npHH)).setValue(7);
		((NumberPicker) dialog.findViewById(R.id.npMM)).setValue(5);
		click(dialog, R.id.btnSetReminder);

		// The time is stored twice, as zero-padded "HH:MM" text for the row and as separate hour
		// and minute ints.
		assertEquals("07:05", prefs.getString("pref_time_reminder", ""));
		assertEquals(7, prefs.getInt("pref_current_alarm_hour", 0));
		assertEquals(5, prefs.getInt("pref_current_alarm_minitue", 0));
		assertEquals("REMINDER ME / 07:05", row(2));

		// Robolectric's alarm shadow records scheduled alarms instead of setting real ones, so the
		// schedule can be read back.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The first trigger is the next 07:05 after now, so it lies less than one day ahead
		// whatever time the test runs.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);

		// Firing delivers the alarm's broadcast to ReminderReceiver, and idling lets it post
		// before the notification is read.
		alarms.fireAlarm(alarm);
		idle(100);
		Notification notification = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void rateAndMoreAppsOpenOnlyWhatCanHandleThem() {
		// Nothing is installed to handle these view intents yet, so both taps start no activity at
		// all.
		tapItem(settings(), 3);
		tapItem(settings(), 4);
		assertNull(shadowOf(board).getNextStartedActivity());

		Uri rate = Uri.parse("market://details?id=com.health.free.sevenmins");
		Uri more = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		for (Uri uri : new Uri[] { rate, more }) {
			// A fake handler registered for each exact view intent makes the package manager
			// resolve it, so the same taps now start an activity carrying that uri.
			ResolveInfo store = new ResolveInfo();
			store.activityInfo = new ActivityInfo();
			store.activityInfo.packageName = "store";
			store.activityInfo.name = "Store";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), store);
		}
		tapItem(settings(), 3);
		assertEquals(rate, shadowOf(board).getNextStartedActivity().getData());
		tapItem(settings(), 4);
		assertEquals(more, shadowOf(board).getNextStartedActivity().getData());
	}
}
