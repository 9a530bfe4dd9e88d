package com.valrivo.googleservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The game's Google Play games sign-in helper. It owns the API client, signs in silently when the
 * activity starts (which works only for a player who signed in before and did not sign out),
 * signs in on the user's request, and tells its listener how each sign-in ended.
 */
public class GameHelper {

	/** Listener told how each sign-in attempt ended. */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private static final String TAG = "GameHelper";

	private final int clientsFlags;
	private boolean debugLog;
	private GameHelperListener listener;
	private GoogleApiClient client;

	public GameHelper(Activity activity, int clientsFlags) {
		this.clientsFlags = clientsFlags;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	/** Creates the client; called once, before any sign-in. */
	public void setup(GameHelperListener listener) {
		this.listener = listener;
		client = new GoogleApiClient();
		debugLog("Setup done, clients flags " + clientsFlags);
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	/** Sign-in started by the user (sign-in button). */
	public void beginUserInitiatedSignIn() {
		notifyListener(client.isConnected() || client.connect(true));
	}

	public void signOut() {
		debugLog("signOut");
		client.signOut();
	}

	/** Called from the activity's onStart: tries a silent sign-in. */
	public void onStart(Activity activity) {
		if (!client.isConnected()) {
			notifyListener(client.connect(false));
		}
	}

	/** Called from the activity's onStop: drops the connection, keeping the sign-in for next start. */
	public void onStop() {
		client.disconnect();
	}

	/**
	 * Called from the activity's onActivityResult. Sign-in here never hands out a resolution screen,
	 * so no result belongs to this helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		debugLog("onActivityResult: request " + requestCode + ", result " + resultCode);
	}

	private void notifyListener(boolean success) {
		debugLog("Sign-in " + (success ? "succeeded" : "failed"));
		if (success) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	private void debugLog(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
