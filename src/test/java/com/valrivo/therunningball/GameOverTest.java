/*
 * Drives runs to their end and checks the score popup. gameOver sets the ball's lives, places a
 * pool obstacle three units ahead, and waits until the game has a popup and the engine is paused.
 * It then lets pending pauses finish and returns the content of the latest popup window recorded
 * by the Robolectric application shadow. The tests read that popup's text views and press its
 * restart and menu buttons.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/** Plays a run into an obstacle until the score popup shows, and returns the popup's view. */
	static View gameOver(ManagerObjects mo, int lives) {
		mo.ob_ball.setHealth(lives);
		PickupsTest.obstacleAhead(mo, 3);
		TestHost.waitUntil(() -> Game.getMe().havePopup && EngineX.getInstance().isPaused());
		// Read only after queued pauses have run, so the popup window taken next is the one the
		// game over just showed.
		TestHost.waitForPendingPauses();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Casts to TextView, so the id must name a text view inside the popup.
	 */
	static String text(View popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	@Test
	public void hitsCostLivesUntilTheScorePopupSavesTheRecordsAndRestarts() {
		// Seeds a best score of 1000 in the preferences ConfigTool reads. The 7 scored below is
		// then no record: scorenew stays invisible and 1000 is kept. The distance has no stored
		// value, so it becomes the new record.
		RuntimeEnvironment.getApplication().getSharedPreferences("EngineX", 0).edit().putInt(AppContext.DATA_SCORE, 1000).commit();
		Game game = PlayTest.play(false);
		ManagerObjects mo = game.getManagerObjects();
		// The first obstacle is placed only once the ball is rolling. The hit leaves 2 lives,
		// shows cosmosImmune and sets immune.
		TestHost.waitUntil(() -> mo.ob_ball.getDistanceRunning() > 1);
		PickupsTest.obstacleAhead(mo, 3);
		TestHost.waitUntil(() -> mo.cosmosImmune != null && mo.cosmosImmune.isVisible());
		assertEquals(2, mo.ob_ball.getHealth());
		assertTrue(mo.ob_ball.immune);
		// Set directly, so the popup's score text has a known value, "7".
		mo.score = 7;

		View popup = gameOver(mo, mo.ob_ball.getHealth());

		assertEquals(0, mo.ob_ball.getHealth());
		// Truncated to an int, matching how the popup and the saved record show the distance.
		int distance = (int) mo.ob_ball.getDistanceRunning();
		assertEquals("7", text(popup, R.id.score));
		assertEquals(View.INVISIBLE, popup.findViewById(R.id.scorenew).getVisibility());
		assertEquals("" + distance, text(popup, R.id.distance));
		assertEquals(View.VISIBLE, popup.findViewById(R.id.distancenew).getVisibility());
		assertEquals(1000, ConfigTool.getMe().getConfig(AppContext.DATA_SCORE, 0));
		assertEquals(distance, ConfigTool.getMe().getConfig(AppContext.DATA_DISTANCE, 0));

		// Restart closes the popup, puts lives back to 3 and score to 0, and the wait checks that
		// the ball rolls again.
		popup.findViewById(R.id.btn_reiniciar).performClick();
		assertFalse(game.havePopup);
		assertEquals(3, mo.ob_ball.getHealth());
		assertEquals(0, mo.score);
		TestHost.waitUntil(() -> mo.ob_ball.getDistanceRunning() > 1);
	}

	@Test
	public void theScorePopupMenuButtonGoesBackToTheMenu() {
		// A single life means the one obstacle in gameOver ends the run.
		Game game = PlayTest.play(false);

		View popup = gameOver(game.getManagerObjects(), 1);
		popup.findViewById(R.id.btn_menu).performClick();
		TestHost.waitUntil(() -> game.getActiveView() == AppContext.VIEW_MENU);

		assertFalse(game.havePopup);
		assertTrue(game.menu.isShown());
	}
}
