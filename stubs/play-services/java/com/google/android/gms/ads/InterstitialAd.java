// Stand-in for Google Play services' InterstitialAd so the game's code runs here. No ad is
// fetched or drawn: a blank ad counts as loaded, and show() only records the show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private static int showCount;

	private String adUnitId;
	private boolean loaded;
	private int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** Like the real one, the unit id must be set first. */
	public void loadAd(AdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		}
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once; afterwards it is no longer loaded. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		shown++;
		synchronized (InterstitialAd.class) {
			showCount++;
		}
	}

	/** Whether this ad has been shown. */
	public boolean isShown() {
		return shown > 0;
	}

	/** Shows by all interstitials in this class loader. */
	public static synchronized int getShowCount() {
		return showCount;
	}
}
