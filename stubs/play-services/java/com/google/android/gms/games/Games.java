// Stand-in for Google Play services' Games API so the game's code runs here. No games service is
// rebuilt: the achievements unlocked and the scores submitted are kept in memory and can be read
// back with the getters below.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";

	private static final Set<String> unlocked = new LinkedHashSet<>();
	private static final Map<String, List<Long>> scores = new HashMap<>();

	public static final class Achievements {

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		/**
		 * The client is ignored here.
		 */
		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}
	}

	public static final class Leaderboards {

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Every score is kept, not only the player's best as a real leaderboard keeps.
			scores.computeIfAbsent(leaderboardId, k -> new ArrayList<>()).add(score);
		}
	}

	/** Ids of the achievements unlocked so far, in unlock order. */
	public static Set<String> getUnlockedAchievements() {
		return unlocked;
	}

	/** Scores submitted to a leaderboard so far, oldest first. */
	public static List<Long> getSubmittedScores(String leaderboardId) {
		return scores.getOrDefault(leaderboardId, new ArrayList<>());
	}

	/** Forgets all unlocks and scores, for tests that need a fresh start. */
	public static void reset() {
		unlocked.clear();
		scores.clear();
	}
}
