// Stand-in for Google Play services' GoogleApiClient so the game's code runs here: the client the
// game's GameHelper hands out. No sign-in service is rebuilt; it keeps, in memory for this JVM
// (class loader), whether a player has signed in and not signed out since.
//  - A sign-in the user starts always succeeds and is remembered.
//  - A silent sign-in succeeds only if an earlier sign-in was remembered (across activities).
//  - Signing out forgets it; disconnecting (activity stopped) keeps it.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	/** The one player this stand-in signs in. */
	public static final String PLAYER = "player@example";

	private static boolean remembered;

	private boolean connected;

	/** Signs in; returns whether the client is now connected. */
	public boolean connect(boolean userInitiated) {
		synchronized (GoogleApiClient.class) {
			if (userInitiated) {
				remembered = true;
			}
			connected = remembered;
		}
		return connected;
	}

	/** Drops the connection, keeping the memory of the sign-in. */
	public void disconnect() {
		connected = false;
	}

	/** Drops the connection and forgets the sign-in. */
	public void signOut() {
		connected = false;
		synchronized (GoogleApiClient.class) {
			remembered = false;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** The player signed in (remembered for silent sign-in), or null. */
	public static synchronized String getSignedInPlayer() {
		return remembered ? PLAYER : null;
	}

	/** Forgets any sign-in, for tests that need a fresh start. */
	public static synchronized void reset() {
		remembered = false;
	}
}
