// Stand-in for Google Play services' AdView so the game's code runs here: a plain grey view
// labelled "Ad" in the banner area. No ad is fetched; it only keeps the state the game drives
// (loaded, paused, destroyed) so tests can read it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView, while the real AdView is a ViewGroup holding the ad.
 */
public class AdView extends TextView {

	private boolean loaded;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** A blank ad counts as loaded. */
	public void loadAd(AdRequest request) {
		loaded = !destroyed;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
