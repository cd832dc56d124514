/*
 * Shows the result screen after a workout. It adds the finished exercise's calories to today's
 * calorie record for the current user, shows what percent of the daily target that record reaches,
 * and offers buttons to return to the caller with RESULT_OK or to share a store link. The current
 * record is read through Udata, and writes go through DbBody, which is created first when
 * checkDataBase reports that it is missing. An interstitial ad is requested when the view is
 * created, and an attempt to show it is made then and again when leaving.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.health.free.sevenmins.data.DbBody;
import com.health.free.sevenmins.data.Exercise;
import com.health.free.sevenmins.data.ExerciseRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FragmentDWFinish extends Fragment implements View.OnClickListener {
	Context context;
	
	SharedPreferences sharedPrefs;
	
	ImageView imgCup;
	ImageButton ibtnViewStatistics, ibtnShare;
	ProgressBar pbFinishTodayTarget;
	TextView tvFinishTodayTarget, tvFinishTodayPercent;
	
	Exercise finishExercise;
	/**
	 * Both ids are read from the default shared preferences, each defaulting to 1.
	 */
	int currentExerciseId;
	int userId;
	/**
	 * targetToday is the daily calorie target, defaulting to 900. finishTarget is the percent of
	 * it reached.
	 */
	int finishTarget, targetToday;

	final int colorGreenSea = Color.parseColor("#16a085");
	
	private InterstitialAd interstitial;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dw_finish, container, false);
        context = rootView.getContext();

        // Setup sound effects
        SoundEffects.getInstance().init(context);

        imgCup = (ImageView) rootView.findViewById(R.id.imgCup);
		imgCup.setColorFilter(colorGreenSea);

		ibtnViewStatistics = (ImageButton) rootView
				.findViewById(R.id.ibtnViewStatistics);
		ibtnViewStatistics.setColorFilter(colorGreenSea);
		ibtnViewStatistics.setOnClickListener(this);

		ibtnShare = (ImageButton) rootView.findViewById(R.id.ibtnShare);
		ibtnShare.setColorFilter(colorGreenSea);
		ibtnShare.setOnClickListener(this);

		tvFinishTodayTarget = (TextView) rootView
				.findViewById(R.id.tvFinishTodayTarget);
		tvFinishTodayPercent = (TextView) rootView
				.findViewById(R.id.tvFinishTodayPercent);
		pbFinishTodayTarget = (ProgressBar) rootView
				.findViewById(R.id.pbFinishTodayTarget);

		// Get sharePrefs
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentExerciseId = sharedPrefs.getInt(
				getString(R.string.pref_current_exercise), 1);
		userId = sharedPrefs.getInt(
				getString(R.string.pref_current_user_login_id), 1);
		targetToday = sharedPrefs.getInt(
				getString(R.string.pref_current_target), 900);

		// Its calorie_burn is the amount SaveRecord adds to today's record.
		finishExercise = Udata.getExerciseById(context, currentExerciseId);
		// Adds the exercise's calories only on the first creation; a view recreated from saved
		// state shows today's record as it stands.
		SaveRecord(savedInstanceState == null);
		
		// Interstitial ads
		addInterstitialAdView();
		// Called right after the first request, so the ad is shown here only if it has already
		// loaded; otherwise another request is made.
		displayInterstitialAd();

        return rootView;
    }

	@Override
	public void onClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_CLICK);
		switch (v.getId()) {
		case R.id.ibtnViewStatistics:
			// Report a finished workout back to the calling activity
			Intent returnIntent = new Intent();
			// The result is set before finish() so the calling activity receives RESULT_OK.
			getActivity().setResult(FragmentActivity.RESULT_OK, returnIntent);
			
			getActivity().finish();
			
			// Reached after finish() has been requested; the ad is shown if one has loaded by now.
			displayInterstitialAd();
			
			break;
		case R.id.ibtnShare:
			Intent share = new Intent(Intent.ACTION_SEND);
			
			share.setType("text/plain");
			
			// Opens the chosen share target as its own document in the recents list.
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			
			
			// Add data to the intent, the receiving app will decide
			// what to do with it.
			share.putExtra(Intent.EXTRA_SUBJECT, "Funny & make you happy ^^");
			// The store link is built from this app's package name.
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
			
			startActivity(Intent.createChooser(share, "Stick workout"));
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Treats the first entry returned for the user as the newest record and compares its date with
	 * today's. A record from today gets the exercise's calories added to it; otherwise a new
	 * record is inserted. For example, 300 already recorded today plus an 85 calorie exercise
	 * saves 385, and with the 900 target the screen shows 38500 / 900 = 42% under integer
	 * division.
	 */
	private void SaveRecord(boolean isNewFinish){
		int newRecordValue = 0;
		
		// Dates are compared as these formatted strings, and inserts and updates store the same
		// currentDate format, so records from the same day match.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		String currentDate = df.format(Calendar.getInstance().getTime());
		
		List<ExerciseRecord> exerRecords = Udata.getRecordByUserId(context, userId, 1);
		// This placeholder never equals a formatted date, so a user with no records always takes
		// the insert path.
		String timeNewest = "MM/dd/YYYY";
		if(exerRecords.size() > 0){
			timeNewest = exerRecords.get(0).time_set_record;
		}
		
		DbBody db = new DbBody(context);
		// A failure to create the database is turned into an Error, which ends the screen rather
		// than showing a wrong total.
		if(!db.checkDataBase()){
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}
		
		// If the database fails to open, newRecordValue stays 0 and the screen shows 0%.
		if (db.open()) {
			// Check date to update or add new
			if(!isNewFinish){
				// Already saved when this screen was first shown
				newRecordValue = exerRecords.get(0).record_value;
			}else if(timeNewest.trim().toLowerCase().equals(currentDate.trim().toLowerCase()))
			{
				newRecordValue = exerRecords.get(0).record_value + finishExercise.calorie_burn;
				
				db.updateRecord(exerRecords.get(0).id, currentDate, newRecordValue, userId);
				
			}else{
				newRecordValue = finishExercise.calorie_burn;
				
				db.insertRecord(currentDate, newRecordValue, userId);
			}
		}
		db.close();
		
		// Integer percent of the daily target; the text can go past 100, for example 1080 of 900
		// shows 120%.
		finishTarget = (newRecordValue * 100) / targetToday;
		tvFinishTodayTarget.setText("Target: " + targetToday + " cal");
		tvFinishTodayPercent.setText(finishTarget + "%");
		
		// The bar's progress is capped at 100 while the text keeps the full percent.
		if(finishTarget < 100){
			pbFinishTodayTarget.setProgress(finishTarget);
		}else{
			pbFinishTodayTarget.setProgress(100);
		}
	}

	private void addInterstitialAdView() {
		// interstitial ad
		interstitial = new InterstitialAd(context);
		// The ad unit id comes from a string resource.
		String inters_ad_unit_id = getString(R.string.inters_ad_unit_id);
		interstitial.setAdUnitId(inters_ad_unit_id);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	// Show the interstitial ad if loaded, otherwise request a new one
	public void displayInterstitialAd() {
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }else{
	    	AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	    }
	}
	
}
