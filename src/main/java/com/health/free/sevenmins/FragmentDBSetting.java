/*
 * Shows the app's settings as a five-row list built from the default shared preferences, and opens
 * a dialog or a store page when a row is tapped. Each settings dialog gets this fragment as its
 * target and reports back through one of the three listener callbacks, and each callback rebuilds
 * the whole list so the saved value appears. Closing the reminder dialog also schedules a daily
 * repeating alarm that broadcasts to ReminderReceiver. LoadSetting relies on context and
 * listSetting, which are set in onCreateView.
 */
package com.health.free.sevenmins;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.health.free.sevenmins.data.AppSetting;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class FragmentDBSetting extends Fragment implements View.OnClickListener,
		DialogFragmentSetRestTime.SetRestTimeDialogListener,
		DialogFragmentSetReminder.SetSetReminderDialogListener,
		DialogFragmentSetTarget.SetTargetDialogListener {
	Context context;
	ListView listSetting;
	SharedPreferences sharedPrefs;
	List<AppSetting> listAppSettings;
	private PendingIntent pendingIntent;
	/**
	 * Holds this fragment so the anonymous click listener, where this means the listener, can pass
	 * the fragment to the dialogs as their target.
	 */
	Fragment fraSetting;

	public FragmentDBSetting() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_db_setting,
				container, false);
		context = rootView.getContext();
		fraSetting = this;
		listSetting = (ListView) rootView.findViewById(R.id.listSetting);
		LoadSetting();
		return rootView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Fills a new AppSetting with the given values; the icon is passed as a name string such as
	 * icon_rest_time.
	 */
	public AppSetting CreateSettingData(int settingId, String settingName,
			String settingDesc, String settingIcon) {
		AppSetting appSetting = new AppSetting();
		appSetting.id = settingId;
		appSetting.setting_name = settingName;
		appSetting.setting_icon = settingIcon;
		appSetting.setting_desc = settingDesc;
		return appSetting;
	}

	/**
	 * Reads the target, rest time and reminder text with defaults of 900 cal, 5 seconds and
	 * "08:30". It then builds a new list and replaces both the adapter and the click listener, so
	 * each call redraws every row instead of updating one.
	 */
	public void LoadSetting() {
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int dailyTarget = sharedPrefs.getInt(
				getString(R.string.pref_current_target), 900);
		int currentRestTime = sharedPrefs.getInt(
				getString(R.string.pref_rest_time), 5);
		String currentReminder = sharedPrefs.getString(
				getString(R.string.pref_time_reminder), "08:30");
		listAppSettings = new LinkedList<AppSetting>();
		// The click handler switches on the id read back from the row, not on its position, so
		// these ids 1 to 5 and the switch cases must stay in step.
		listAppSettings.add(CreateSettingData(1, "DAILY 'BURN' TARGET",
				String.valueOf(dailyTarget) + " cal", "icon_rest_time"));
		listAppSettings.add(CreateSettingData(2, "REST TIME",
				String.valueOf(currentRestTime) + " seconds",
				"icon_rest_time"));
		listAppSettings.add(CreateSettingData(3, "REMINDER ME",
				currentReminder, "icon_remind"));
		listAppSettings.add(CreateSettingData(4, "RATE FOR US",
				"Rate for us to improve this app", "icon_rate"));
		listAppSettings.add(CreateSettingData(5, "FIND MORE APPS",
				"Find more intersting apps", "icon_find"));
		listSetting.setAdapter(new SettingAdapter(context, listAppSettings));
		listSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tvSettingId = (TextView) view.findViewById(R.id.tvSettingId);
				// Parses the id from the row's tvSettingId text; the text must hold a plain
				// integer, or Integer.valueOf throws NumberFormatException.
				int settingId = Integer.valueOf(tvSettingId.getText().toString());
				switch (settingId) {
				case 1: // Daily Target
					FragmentManager fmDailyTarget = getFragmentManager();
					DialogFragmentSetTarget dialogSetTarget = new DialogFragmentSetTarget();
					// Registers this fragment as the dialog's target with request code 0; the rest
					// time and reminder dialogs use 1 and 2.
					dialogSetTarget.setTargetFragment(fraSetting, 0);
					dialogSetTarget.show(fmDailyTarget, "set target");
					break;
				case 2: // Rest time
					FragmentManager fmRestTime = getFragmentManager();
					DialogFragmentSetRestTime dialogSetRestTime = new DialogFragmentSetRestTime();
					dialogSetRestTime.setTargetFragment(fraSetting, 1);
					dialogSetRestTime.show(fmRestTime, "set rest time");
					break;
				case 3: // Reminder
					FragmentManager fmRestReminder = getFragmentManager();
					DialogFragmentSetReminder dialogSetReminder = new DialogFragmentSetReminder();
					dialogSetReminder.setTargetFragment(fraSetting, 2);
					dialogSetReminder.show(fmRestReminder, "set rest reminder");
					break;
				case 4: // Rate app
					final Uri uriRate = Uri.parse("market://details?id="
							+ context.getApplicationContext().getPackageName());
					final Intent rateAppIntent = new Intent(
							Intent.ACTION_VIEW, uriRate);
					// Starts the activity only when some installed app can handle the URI;
					// otherwise the tap does nothing instead of startActivity throwing
					// ActivityNotFoundException.
					if (context.getPackageManager()
							.queryIntentActivities(rateAppIntent, 0).size() > 0) {
						startActivity(rateAppIntent);
					}
					break;
				case 5: // Find More Application
					final Uri uriMoreApp = Uri
							.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
					final Intent findAppIntent = new Intent(Intent.ACTION_VIEW,
							uriMoreApp);
					if (context.getPackageManager()
							.queryIntentActivities(findAppIntent, 0).size() > 0) {
						startActivity(findAppIntent);
					}
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onFinishSetRestTimeDialog() {
		LoadSetting();
	}

	@Override
	public void onFinishSetSetReminderDialog() {
		LoadSetting();
		// Remind every day at the stored time, starting with its next occurrence
		Calendar reminderTime = Calendar.getInstance();
		// The alarm hour and minute come from two separate int preferences, with defaults 8 and
		// 30, not from the reminder string shown in the list.
		reminderTime.set(Calendar.HOUR_OF_DAY, sharedPrefs.getInt(getString(R.string.pref_current_alarm_hour), 8));
		reminderTime.set(Calendar.MINUTE, sharedPrefs.getInt(getString(R.string.pref_current_alarm_minitue), 30));
		reminderTime.set(Calendar.SECOND, 0);
		// Example: at 09:00 with a reminder at 08:30, today's 08:30 has passed, so the first alarm
		// is moved to tomorrow at 08:30; a start time in the past would make the alarm fire at
		// once.
		if (reminderTime.before(Calendar.getInstance())) {
			reminderTime.add(Calendar.DATE, 1);
		}
		// The same request code 0 and the same receiver intent give a matching PendingIntent each
		// time, so setRepeating replaces the previously scheduled reminder instead of adding a
		// second one.
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
				ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	@Override
	public void onFinishSetTargetDialog() {
		LoadSetting();
	}
}
