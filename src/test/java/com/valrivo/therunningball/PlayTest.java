/*
 * Starts runs from the menu and checks the running world; the other test classes start their runs
 * through play. play starts the Game through TestHost, presses play and waits for the game view.
 * hudText returns the first engine Text2D whose text starts with a label. farthest returns the
 * largest x among objects with a mark. The tests cover scrolling and recycling, ground layout, the
 * demo's gesture pauses, and jumps.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Text2D;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	static Game play(boolean demo) {
		Game game = TestHost.start(demo);
		game.findViewById(R.id.btn_play).performClick();
		// In demo mode only the game view is awaited; other runs also wait until the ball has
		// started moving.
		TestHost.waitUntil(() -> game.getActiveView() == Constant.VIEW_GAME
				&& (demo || game.getManagerObjects().ob_ball.getDistanceRunning() > 0));
		return game;
	}

	static String hudText(String label) {
		// Scans a copy, since the engine adds and removes sprites as frames run.
		for (BaseSprite2D sprite : new ArrayList<>(EngineX.getInstance().getSprites())) {
			if (sprite instanceof Text2D && ((Text2D) sprite).getText().startsWith(label)) {
				return ((Text2D) sprite).getText();
			}
		}
		// Null when no sprite matches; callers wait until it is not null.
		return null;
	}

	static float farthest(int mark) {
		// With no object of that mark, -Float.MAX_VALUE comes back; any real x is larger.
		float x = -Float.MAX_VALUE;
		for (Object2D object : new ArrayList<>(EngineX.getInstance().getObjects())) {
			if (object.getMark() == mark) {
				x = Math.max(x, object.getX());
			}
		}
		return x;
	}

	@Test
	public void playRollsTheBallRightThroughARecycledWorld() {
		Game game = play(false);
		ManagerObjects mo = game.getManagerObjects();
		Camera camera = game.getMainCamera();
		float ballStart = mo.ob_ball.getX();
		float cameraStart = camera.getWorldLeft(true);
		float groundStart = farthest(AppContext.MARK_GROUND);

		// "Distance: " is 10 characters, so substring(10) leaves the number; for example
		// "Distance: 3" gives 3.
		TestHost.waitUntil(() -> hudText("Distance: ") != null && Integer.parseInt(hudText("Distance: ").substring(10)) >= 3);

		assertFalse(EngineX.getInstance().isPaused());
		assertTrue(mo.ob_ball.getX() > ballStart);
		assertTrue(camera.getWorldLeft(true) > cameraStart);
		assertTrue(farthest(AppContext.MARK_GROUND) > groundStart);
		assertTrue(mo.ob_ball.getDistanceRunning() >= 3);
		assertEquals("Lives: 3", hudText("Lives: "));
		assertEquals("Score: 0", hudText("Score: "));
		int obstaclesAhead = 0;
		// Counts active obstacles whose left edge lies beyond the ball's right edge; at least one
		// must be waiting ahead.
		for (Obstacle obstacle : mo.listObjects) {
			if (obstacle.getStatus() == Constant.STATUS_OBJECT_ACTIVE && obstacle.getLeft() > mo.ob_ball.getRight()) {
				obstaclesAhead++;
			}
		}
		assertTrue(obstaclesAhead > 0);
		int coinsAhead = 0;
		for (Coin coin : mo.listObjectsCoins) {
			if (coin.getStatus() == Constant.STATUS_OBJECT_ACTIVE && coin.getX() > mo.ob_ball.getX()) {
				coinsAhead++;
			}
		}
		assertTrue(coinsAhead > 0);
	}

	@Test
	public void groundLaidWhileTheCameraIsAwayFromTheStartLiesEdgeToEdgeFromItsLeft() {
		Game game = TestHost.start(false);
		Camera camera = game.getMainCamera();
		// With the camera moved 40 from the start, the ground must begin at the camera's world
		// left, not at the world origin.
		camera.moveWorldX(40);
		Utils utils = new Utils();
		utils.createGround();
		assertEquals(camera.getWorldLeft(true), utils.grounds.get(0).getX(), 0.5);
		// Each piece's left must meet the previous piece's right within 0.5, with no gaps or
		// overlaps.
		for (int i = 1; i < utils.grounds.size(); i++) {
			assertEquals(utils.grounds.get(i - 1).getRight(), utils.grounds.get(i).getLeft(), 0.5);
		}
	}

	@Test
	public void theFirstRunIsADemoThatEndsForGoodOnTheLeftArea() {
		Game game = play(true);
		ManagerObjects mo = game.getManagerObjects();
		// The demo pauses on the right-area gesture hint. A right tap resumes it until the
		// left-area hint pauses it again.
		TestHost.waitUntil(() -> EngineX.getInstance().isPaused());
		assertTrue(mo.gestureRight.isVisible());

		TestHost.tap(85, 50);
		assertFalse(EngineX.getInstance().isPaused());
		TestHost.waitUntil(() -> mo.gestureLeft.isVisible() && EngineX.getInstance().isPaused());
		assertFalse(mo.gestureRight.isVisible());

		TestHost.waitForPendingPauses();
		// The left tap ends the demo and stores DEMO as false, so a later initialize(false) shows
		// no right-area hint.
		TestHost.tap(15, 50);
		assertFalse(mo.gestureLeft.isVisible());
		assertFalse(EngineX.getInstance().isPaused());
		assertFalse(ConfigTool.getMe().getConfig(AppContext.DEMO, true));
		mo.initialize(false);
		assertFalse(mo.gestureRight.isVisible());
	}

	@Test
	public void theRightAreaJumpsTwiceUntilLandingAndTheLeftAreaPushesDown() {
		Game game = play(false);
		ManagerObjects mo = game.getManagerObjects();
		TestHost.waitUntil(() -> mo.ob_ball.getDistanceRunning() > 1);

		// Two right taps give two jumps; a negative y velocity means the ball is rising. A third
		// tap in the air leaves jumps at 2.
		TestHost.tap(85, 50);
		TestHost.tap(85, 50);
		float rising = mo.ob_ball.getPhysicalBody().getLinearVelocity().y;
		TestHost.tap(85, 50);
		assertEquals(2, mo.jumps);
		assertTrue(rising < 0);
		float before = mo.ob_ball.getPhysicalBody().getLinearVelocity().y;
		// A left tap raises the y velocity by more than 10, pushing the ball down.
		TestHost.tap(15, 50);
		assertTrue(mo.ob_ball.getPhysicalBody().getLinearVelocity().y > before + 10);

		// Landing resets jumps to 0, so the next tap counts 1 again.
		TestHost.waitUntil(() -> mo.jumps == 0);
		TestHost.tap(85, 50);
		assertEquals(1, mo.jumps);
	}
}
