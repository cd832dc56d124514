/*
 * Dialog that edits the saved rest time with a single number picker, starting from the stored
 * value. On confirm it writes the pick back to default shared preferences, calls the target
 * fragment through SetRestTimeDialogListener and dismisses itself. A target implementing that
 * interface must be set before the dialog is shown.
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

public class DialogFragmentSetRestTime extends DialogFragment implements
		View.OnClickListener {
	Context context;
	Button btnSetRestTime;
	NumberPicker npRestTime;

	SharedPreferences sharedPrefs;

	public DialogFragmentSetRestTime() {
		// Empty constructor is required for DialogFragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_fragment_set_rest_time,
				null, false);
		context = view.getContext();

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 5 when nothing has been saved yet.
		int currentRestTime = sharedPrefs.getInt(
				getString(R.string.pref_rest_time), 5);
		
		npRestTime = (NumberPicker) view.findViewById(R.id.npRestTime);
		// Allowed rest times run from 3 to 600.
		npRestTime.setMaxValue(600);
		npRestTime.setMinValue(3);
		npRestTime.setValue(currentRestTime);

		btnSetRestTime = (Button) view.findViewById(R.id.btnSetRestTime);
		btnSetRestTime.setOnClickListener(this);

		// Requested while the view is being created, before the dialog's content is attached,
		// which is when a window feature can still be requested.
		getDialog().getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);

		return view;
	}

	public interface SetRestTimeDialogListener {
		void onFinishSetRestTimeDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetRestTime:

			// ++++++++ write to sharedPrefs
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt(getString(R.string.pref_rest_time), npRestTime.getValue());		
			// Committed synchronously before the callback, so the target sees the new value if it
			// reads preferences.
			editor.commit();

			SetRestTimeDialogListener listener = (SetRestTimeDialogListener) getTargetFragment();

			listener.onFinishSetRestTimeDialog();

			dismiss();
			break;
		}
	}
}
