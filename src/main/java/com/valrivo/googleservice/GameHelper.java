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

	/** Client flag for the games API, the one the game asks for. */
	public static final int CLIENT_GAMES = 1;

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
		debugLog("Debug log enabled.");
	}

	/** Creates the client; must be called once, before any sign-in. */
	public void setup(GameHelperListener listener) {
		if (client != null) {
			throw new IllegalStateException("GameHelper: setup() called more than once");
		}
		this.listener = listener;
		client = new GoogleApiClient();
		debugLog("Setup done, clients flags " + clientsFlags);
	}

	public boolean isSignedIn() {
		return client != null && client.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	/** Sign-in started by the user (sign-in button). */
	public void beginUserInitiatedSignIn() {
		requireSetup("beginUserInitiatedSignIn");
		if (client.isConnected()) {
			debugLog("beginUserInitiatedSignIn: already signed in.");
			notifyListener(true);
			return;
		}
		debugLog("beginUserInitiatedSignIn: signing in.");
		notifyListener(client.connect(true));
	}

	public void signOut() {
		if (client == null || !client.isConnected()) {
			debugLog("signOut: not signed in, nothing to do.");
			return;
		}
		debugLog("signOut: signing out.");
		client.signOut();
	}

	/** Called from the activity's onStart: tries a silent sign-in. */
	public void onStart(Activity activity) {
		requireSetup("onStart");
		if (client.isConnected()) {
			debugLog("onStart: already signed in.");
			return;
		}
		debugLog("onStart: trying silent sign-in.");
		notifyListener(client.connect(false));
	}

	/** Called from the activity's onStop: drops the connection, keeping the sign-in for next start. */
	public void onStop() {
		debugLog("onStop: disconnecting.");
		if (client != null) {
			client.disconnect();
		}
	}

	/**
	 * Called from the activity's onActivityResult. Sign-in here never hands out a resolution screen,
	 * so no result belongs to this helper and there is nothing to do.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		debugLog("onActivityResult: request " + requestCode + ", result " + resultCode + " (ignored)");
	}

	private void notifyListener(boolean success) {
		debugLog("Sign-in " + (success ? "succeeded" : "failed"));
		if (listener == null) {
			return;
		}
		if (success) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	private void requireSetup(String method) {
		if (client == null) {
			throw new IllegalStateException("GameHelper: call setup() before " + method + "()");
		}
	}

	private void debugLog(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}
}
