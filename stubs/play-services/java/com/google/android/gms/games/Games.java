// Stand-in for Google Play services' Games API so the game's code runs here. No games service is
// rebuilt: achievements unlocked and scores submitted are kept in memory (static, per class
// loader) and can be read back with the getters below. Like the real API, each call needs a
// connected client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

	/** Action of the intent that shows the achievements screen. */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
	/** Action of the intent that shows the leaderboards screen. */
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";

	private static final Set<String> unlocked = new LinkedHashSet<>();
	private static final Map<String, List<Long>> scores = new HashMap<>();

	private Games() {
	}

	private static void requireConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}

	public static final class Achievements {
		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			requireConnected(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		public static void unlock(GoogleApiClient client, String id) {
			requireConnected(client);
			synchronized (Games.class) {
				unlocked.add(id);
			}
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			requireConnected(client);
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			requireConnected(client);
			synchronized (Games.class) {
				scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>()).add(score);
			}
		}
	}

	/** Ids of the achievements unlocked so far, in unlock order. */
	public static synchronized Set<String> getUnlockedAchievements() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(unlocked));
	}

	/** Scores submitted to a leaderboard so far, oldest first (empty if none). */
	public static synchronized List<Long> getSubmittedScores(String leaderboardId) {
		List<Long> list = scores.get(leaderboardId);
		return list == null ? Collections.<Long>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
	}

	/** Forgets all unlocks and scores, for tests that need a fresh start. */
	public static synchronized void reset() {
		unlocked.clear();
		scores.clear();
	}
}
