/*
 * Dialog that edits the daily target as free text, prefilled with the stored value (900 when none
 * is saved). On confirm it parses the text as an integer and rejects anything below 1. Otherwise
 * it writes the value to default shared preferences, notifies the target fragment through
 * SetTargetDialogListener and closes. That target must implement the interface and be set before
 * the dialog is shown.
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
import android.widget.EditText;

public class DialogFragmentSetTarget extends DialogFragment implements
		View.OnClickListener {
	Context context;
	Button btnSetTarget;
	EditText etTarget;

	SharedPreferences sharedPrefs;

	public DialogFragmentSetTarget() {
		// Empty constructor is required for DialogFragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_fragment_set_target,
				null, false);
		context = view.getContext();

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		int currentTarget = sharedPrefs.getInt(
				getString(R.string.pref_current_target), 900);
		
		etTarget = (EditText) view.findViewById(R.id.etTarget);
		etTarget.setText(String.valueOf(currentTarget));

		btnSetTarget = (Button) view.findViewById(R.id.btnSetTarget);
		btnSetTarget.setOnClickListener(this);

		getDialog().getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);

		return view;
	}

	public interface SetTargetDialogListener {
		void onFinishSetTargetDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetTarget:

			int targetDaily;
			try {
				// Text that does not parse, such as "" or "abc", becomes 0, and "-5" parses to -5;
				// both then fail the check below.
				targetDaily = Integer.valueOf(etTarget.getText().toString());
			} catch (NumberFormatException e) {
				targetDaily = 0;
			}
			// An empty, non-numeric or zero target is not saved (the percentages divide by it),
			// and the dialog stays open.
			if (targetDaily < 1)
				break;

			// ++++++++ write to sharedPrefs
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt(getString(R.string.pref_current_target), targetDaily);		
			// Committed synchronously, so the stored target is updated before the listener
			// callback runs.
			editor.commit();

			SetTargetDialogListener listener = (SetTargetDialogListener) getTargetFragment();

			listener.onFinishSetTargetDialog();

			dismiss();
			break;
		}
	}
}
