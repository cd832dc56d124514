// Stand-in for Google Mobile Ads' InterstitialAd: an ad service is not rebuilt. It is never
// loaded, so it never shows and never blocks the app.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
