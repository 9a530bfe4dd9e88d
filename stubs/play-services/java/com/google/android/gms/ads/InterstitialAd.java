// Stand-in for Google Play services' InterstitialAd so the game's code runs here. No ad is
// fetched or drawn: a blank ad counts as loaded, and show() only counts the show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private static int showCount;

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Loaded at once here; the real ad loads asynchronously.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once; afterwards it is no longer loaded. */
	public void show() {
		loaded = false;
		showCount++;
	}

	/** Shows by all interstitials so far. */
	public static int getShowCount() {
		return showCount;
	}
}
