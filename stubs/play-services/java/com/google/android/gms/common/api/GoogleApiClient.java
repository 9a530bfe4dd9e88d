// Stand-in for Google Play services' GoogleApiClient so the game's code runs here: the client the
// game's GameHelper hands out. No sign-in service is rebuilt; it keeps in memory whether a player
// has signed in and not signed out since: a sign-in the user starts succeeds and is remembered, a
// silent one succeeds only while one is remembered, signing out forgets it and disconnecting
// (activity stopped) keeps it.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	private static boolean remembered;

	private boolean connected;

	/** Signs in; returns whether the client is now connected. */
	public boolean connect(boolean userInitiated) {
		// Returns at once here; the real connect() takes no argument, is asynchronous and returns
		// nothing.
		remembered |= userInitiated;
		connected = remembered;
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public void signOut() {
		connected = false;
		remembered = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Whether a player is signed in, as a silent sign-in would find. */
	public static boolean isPlayerRemembered() {
		return remembered;
	}

	/** Forgets any sign-in, for tests that need a fresh start. */
	public static void reset() {
		remembered = false;
	}
}
