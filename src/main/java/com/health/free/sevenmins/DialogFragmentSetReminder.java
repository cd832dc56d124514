/*
 * Dialog that lets the user pick a reminder time with two number pickers. On confirm it stores the
 * time in default shared preferences both as an "HH:MM" string and as separate hour and minute
 * ints. After committing, it notifies the fragment set as its target through
 * SetSetReminderDialogListener and closes. The caller must therefore set a target fragment that
 * implements that interface before showing the dialog.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

public class DialogFragmentSetReminder extends DialogFragment implements
		View.OnClickListener {
	Context context;
	Button btnSetReminder;
	NumberPicker npHH;
	NumberPicker npMM;

	SharedPreferences sharedPrefs;

	public DialogFragmentSetReminder() {
		// Empty constructor is required for DialogFragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_fragment_set_reminder,
				null, false);
		context = view.getContext();

		npHH = (NumberPicker) view.findViewById(R.id.npHH);
		// Hours run 0..23 and minutes 0..59; both start at 0 rather than at any saved time.
		npHH.setMaxValue(23);
		npHH.setMinValue(0);
		npHH.setValue(0);

		npMM = (NumberPicker) view.findViewById(R.id.npMM);
		npMM.setMaxValue(59);
		npMM.setMinValue(0);
		npMM.setValue(0);

		btnSetReminder = (Button) view.findViewById(R.id.btnSetReminder);
		btnSetReminder.setOnClickListener(this);

		getDialog().getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);

		return view;
	}

	/**
	 * Implemented by the target fragment and called only after the new time has been saved.
	 */
	public interface SetSetReminderDialogListener {
		void onFinishSetSetReminderDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetReminder:
			// format reminder time as HH:MM
			String nHours;
			// Single-digit values get a leading zero, so hour 7 and minute 5 give "07:05", while
			// 14 and 30 give "14:30".
			if (npHH.getValue() >= 10) {
				nHours = String.valueOf(npHH.getValue());
			} else {
				nHours = "0" + String.valueOf(npHH.getValue());
			}
			String nMinutes;
			if (npMM.getValue() >= 10) {
				nMinutes = String.valueOf(npMM.getValue());
			} else {
				nMinutes = "0" + String.valueOf(npMM.getValue());
			}
			
			String timeReminder = nHours + ":" + nMinutes;
			
			// ++++++++ write to sharedPrefs
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString(getString(R.string.pref_time_reminder), timeReminder);		
			editor.putInt(getString(R.string.pref_current_alarm_hour), npHH.getValue());	
			editor.putInt(getString(R.string.pref_current_alarm_minitue), npMM.getValue());	
			// commit writes synchronously, so preferences already hold the new time when the
			// listener runs.
			editor.commit();

			SetSetReminderDialogListener listener = (SetSetReminderDialogListener) getTargetFragment();

			listener.onFinishSetSetReminderDialog();

			dismiss();
			break;
		}
	}
}
