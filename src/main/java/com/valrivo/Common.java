/*
 * Static AdMob helpers for the app: they build ad requests, load and show one interstitial, and
 * place one banner inside a layout chosen by view id. The two static fields are the shared state,
 * so there is at most one banner and one interstitial at a time. createAdInterstitial must run
 * before showAdInterstitial can show anything, and startAdmobBanner before pause, resume or finish
 * have a banner to act on. Every call catches its own exceptions and reports them through
 * EngineX.show instead of throwing.
 */
package com.valrivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valrivo.enginex.EngineX;

public class Common {

	/**
	 * The one live banner; startAdmobBanner sets it, finishAdmobBanner clears it, and pause and
	 * resume do nothing while it is null.
	 */
	private static AdView adViewGame;
	/**
	 * Each id is passed to addTestDevice in createAdRequest, so the AdMob SDK serves test ads on
	 * those devices.
	 */
	private static final String DEVICE_TEST_1 = "1A2B043745C0D3E9772BA9C104407566";
	private static final String DEVICE_TEST_2 = "13F3743DFEAFE9F6D0608114408B679E";
	private static final String DEVICE_TEST_3 = "7B47B28508C4134B795B96C37E8B3D68";
	private static final String DEVICE_TEST_4 = "F944099C4074C344B9E81467F1ECFE4D";
	private static final String DEVICE_TEST_5 = "C397CEE359F291A2AEF85891C6BEAB4D";
	/**
	 * Replaced on each createAdInterstitial call, so only the most recently created interstitial
	 * can be shown.
	 */
	private static InterstitialAd interstitial;

	/**
	 * Returns null if building fails; callers hand the result straight to loadAd inside their own
	 * try block.
	 */
	public static AdRequest createAdRequest() {
		AdRequest adRequest = null;
		try { 
			adRequest = new AdRequest.Builder()
			.addTestDevice(DEVICE_TEST_1)
			.addTestDevice(DEVICE_TEST_2)
			.addTestDevice(DEVICE_TEST_3)
			.addTestDevice(DEVICE_TEST_4)
			.addTestDevice(DEVICE_TEST_5)
			.build();
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [createAdRequest]");
		}
		return adRequest;
	}

	/**
	 * Loading is asynchronous, so a showAdInterstitial call made right after this one may find the
	 * ad not yet loaded and show nothing.
	 */
	public static void createAdInterstitial(Activity activity, String AdUnitId) {
		try {
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AdUnitId);
			interstitial.loadAd(createAdRequest());	
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [createAdInterstitialRequest]");
		}
	}

	/**
	 * Skips silently when no interstitial was created or it has not finished loading; the show is
	 * not queued or retried.
	 */
	public static void showAdInterstitial() {
		try {
			if (interstitial != null) {
				if (interstitial.isLoaded()) { interstitial.show();	}
			}
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [showAdInterstitial]");
		}
	}

	public static void startAdmobBanner(Activity activity, int admob_view_id, String adUnitId) {
		try {
			// Destroys any earlier banner first, since the static field holds only one AdView at a
			// time; it is also taken out of the layout below so the new one takes its place.
			finishAdmobBanner();
			// If no view has this id, nothing is shown, although the earlier banner has already
			// been destroyed; a view that is not a ViewGroup fails the cast and ends in the catch.
			View view = activity.findViewById(admob_view_id);
			if (view != null) {
				ViewGroup layout = (ViewGroup) view;
				// Empties the container, which also removes the old banner view that
				// finishAdmobBanner left in place.
				layout.removeAllViews();
				adViewGame = new AdView(activity);
				layout.setVisibility(View.VISIBLE);
				adViewGame.setAdUnitId(adUnitId);
				adViewGame.setAdSize(AdSize.BANNER);
				layout.addView(adViewGame);
				// The unit id and size are set before loadAd, which the AdView needs before it can
				// load.
				adViewGame.loadAd(createAdRequest());
			}	
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [startAdmobBanner]");
		}
	}

	// -- METODOS ADMOB (ADMOB)
	public static void finishAdmobBanner() {
		// Destroys the banner but leaves its view in the layout; startAdmobBanner removes it with
		// removeAllViews.
		try {
			if (adViewGame != null) {
				adViewGame.destroy();
				// Not kept, so the destroyed banner does not hold on to its activity.
				adViewGame = null;
			}
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [finishAdmobBanner]");
		}
	}

	/**
	 * Intended to follow the activity's onResume; does nothing when no banner exists.
	 */
	public static void resumeAdmobBanner() {
		try {
			if (adViewGame != null) {
				adViewGame.resume();
			}	
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [resumeAdmobBanner]");
		}
	}

	/**
	 * Intended to follow the activity's onPause; does nothing when no banner exists.
	 */
	public static void pauseAdmobBanner() {
		try {
			if (adViewGame != null) {
				adViewGame.pause();
			}	
		} catch (Exception e) {
			EngineX.show("Error: (Admob) [pauseAdmobBanner]");
		}
	}

}
