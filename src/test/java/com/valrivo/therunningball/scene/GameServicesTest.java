/*
 * Checks sign-in, the achievements and leaderboards screens, and what a game over submits and
 * unlocks. @Before resets GoogleApiClient and Games, so each test starts with no player signed in.
 * gameOver presses play, sets the score, leaves one life and waits for the game-over popup, then
 * picks that popup from the window manager's views. assertButtons checks which menu buttons match
 * the sign-in state. flag reads the boolean ConfigTool saved for an achievement.
 */
package com.valrivo.therunningball.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 12: sign-in and out, achievements and leaderboards screens, submissions at game over. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	/**
	 * Leaderboard ids; Games.getSubmittedScores returns what was submitted under each.
	 */
	private static final String SCORES = "CgkI_leaderboard_highest_score";
	private static final String RUNS = "CgkI_leaderboard_longest_run";

	@Before
	public void noPlayerSignedIn() {
		// GoogleApiClient keeps the remembered player in a static field. Without the reset, an
		// earlier test's sign-in would carry over and a silent sign-in would succeed.
		GoogleApiClient.reset();
		Games.reset();
	}

	@Test
	public void signInOpensScreensSubmitsAndUnlocksAtGameOverAndSignOutRestoresButtons() {
		Game game = TestHost.start(false);
		assertButtons(game, false);

		game.findViewById(R.id.sign_in_button).performClick();
		assertButtons(game, true);
		game.findViewById(R.id.ibtn_showAchievements).performClick();
		// Both screens start an activity for result with request code 5001; only the intent action
		// tells them apart.
		IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(5001, achievements.requestCode);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
		game.findViewById(R.id.ibtn_showAllLeaderboards).performClick();
		IntentForResult leaderboards = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(5001, leaderboards.requestCode);
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, leaderboards.intent.getAction());

		// 450 points pass the score thresholds 100, 200 and 400, not 800; a short run stays under 100 m.
		View popup = gameOver(game, 450);
		// Each leaderboard must get exactly one value, the score and distance the popup shows.
		long score = Long.parseLong(((TextView) popup.findViewById(R.id.score)).getText().toString());
		long distance = Long.parseLong(((TextView) popup.findViewById(R.id.distance)).getText().toString());
		assertEquals(List.of(score), Games.getSubmittedScores(SCORES));
		assertEquals(List.of(distance), Games.getSubmittedScores(RUNS));
		Set<String> expected = new HashSet<>(List.of("CgkI_achievement_beginner", "CgkI_achievement_novice", "CgkI_achievement_intermediate"));
		// A run of 30 or more also unlocks the first globetrotter achievement, so the expected set
		// follows this run's distance.
		if (distance >= 30) {
			expected.add("CgkI_achievement_globetrotter_beginner");
		}
		assertEquals(expected, Games.getUnlockedAchievements());
		// Each unlock also saves its flag. idsAdvanced, with no threshold passed, stays false.
		assertTrue(flag("idsBeginner") && flag("idsNovice") && flag("idsIntermediate"));
		assertEquals(distance >= 30, flag("idsGlobetrotterBeginner"));
		assertFalse(flag("idsAdvanced"));

		popup.findViewById(R.id.btn_menu).performClick();
		TestHost.waitUntil(() -> game.getActiveView() == 10);
		game.findViewById(R.id.sign_out_button).performClick();
		assertButtons(game, false);
		// Signing out clears the remembered player, so a later silent connect returns false.
		assertFalse(GoogleApiClient.isPlayerRemembered());
	}

	/**
	 * Signed out, a game over submits and unlocks nothing and saves no flag; signed in, a later run
	 * unlocks what it reaches, except an achievement whose flag an earlier game saved.
	 */
	@Test
	public void unlocksOnlyWhenSignedInAndNeverAgainOnceItsFlagIsSaved() {
		// Saved before start, as if an earlier game had unlocked beginner.
		RuntimeEnvironment.getApplication().getSharedPreferences("EngineX", 0).edit().putBoolean("idsBeginner", true).commit();
		Game game = TestHost.start(false);

		// Signed out, 250 passes the 100 and 200 thresholds, yet nothing is submitted or unlocked
		// and novice's flag is not saved.
		View popup = gameOver(game, 250);
		assertTrue(Games.getSubmittedScores(SCORES).isEmpty());
		assertTrue(Games.getSubmittedScores(RUNS).isEmpty());
		assertTrue(Games.getUnlockedAchievements().isEmpty());
		assertFalse(flag("idsNovice"));

		popup.findViewById(R.id.btn_menu).performClick();
		TestHost.waitUntil(() -> game.getActiveView() == 10);
		game.findViewById(R.id.sign_in_button).performClick();
		// Signed in, the same 250 submits one score and unlocks novice and saves its flag.
		// Beginner is skipped because its flag was already saved.
		gameOver(game, 250);
		assertEquals(1, Games.getSubmittedScores(SCORES).size());
		assertTrue(Games.getUnlockedAchievements().contains("CgkI_achievement_novice"));
		assertFalse(Games.getUnlockedAchievements().contains("CgkI_achievement_beginner"));
		assertTrue(flag("idsNovice"));
	}

	/** Plays from the menu with this score until the ball's last life goes; returns the score popup's window. */
	private static View gameOver(Game game, int score) {
		game.findViewById(R.id.btn_play).performClick();
		// The score is set right after play, so the game over starts from it. With one life, the
		// first hit ends the run.
		game.getManagerObjects().score = score;
		game.getManagerObjects().ob_ball.setHealth(1);
		TestHost.waitUntil(() -> game.havePopup && game.getEngine().isPaused());
		// Searches every view the window manager shadow holds and takes the one with the restart
		// button, or fails if none is on screen.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
		for (View window : windows) {
			if (window.findViewById(R.id.btn_reiniciar) != null) {
				return window;
			}
		}
		throw new AssertionError("no score popup on screen");
	}

	private static void assertButtons(Game game, boolean signedIn) {
		// The sign-in button shows only when signed out; the other three are the reverse.
		assertEquals(signedIn ? View.GONE : View.VISIBLE, game.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(signedIn ? View.VISIBLE : View.GONE, game.findViewById(R.id.sign_out_button).getVisibility());
		assertEquals(signedIn ? View.VISIBLE : View.GONE, game.findViewById(R.id.ibtn_showAchievements).getVisibility());
		assertEquals(signedIn ? View.VISIBLE : View.GONE, game.findViewById(R.id.ibtn_showAllLeaderboards).getVisibility());
	}

	private static boolean flag(String name) {
		// False when the flag was never saved.
		return ConfigTool.getMe().getConfig(name, false);
	}
}
