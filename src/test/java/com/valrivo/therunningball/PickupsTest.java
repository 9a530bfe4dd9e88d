/*
 * Places pickups and obstacles in front of the ball and lets the running game collide with them.
 * ahead takes a free item from the coin pool, gives it an image, health and mark, and sets it the
 * given distance ahead of the ball at the ball's height. obstacleAhead asks the obstacle pool for
 * one the way the game's patterns place it. Both change the pools inside TestHost.betweenFrames,
 * so no frame update runs during the change.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivo.TestHost;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.sprite.SpriteTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickupsTest {

	/** A free item of the pool, of the type getFreeObjectCoin gives it, on the ball's way ahead. */
	static Coin ahead(ManagerObjects mo, String image, int mark, int health, float distance) {
		return TestHost.betweenFrames(() -> {
			// The position arguments are zero; the two setDistance calls below do the placing.
			Coin coin = mo.getFreeObjectCoin(Coin.GROUP_COIN, false, false, 0, 0, 0);
			SpriteTool.getInstance().convertToBitmap(coin.getMySprite(), image);
			coin.setHealth(health);
			// The mark picks what contact does, for example score, life, speed, bomb or shield.
			coin.setMark(mark);
			coin.setDistanceXof(mo.ob_ball, distance);
			coin.setDistanceYof(mo.ob_ball, 0);
			return coin;
		});
	}

	/** A free obstacle of the pool, as the game's patterns place it, distance ahead of the camera. */
	static Obstacle obstacleAhead(ManagerObjects mo, float distance) {
		return TestHost.betweenFrames(() -> mo.getFreeObject(Obstacle.GROUP_PINPRICK, true, true, distance, 0));
	}

	@Test
	public void coinsHeartsAndClocksChangeScoreLivesAndSpeed() {
		ManagerObjects mo = PlayTest.play(false).getManagerObjects();
		// The pickups sit 2, 4 and 6 ahead, so the ball meets them in order. The blue coin's
		// health of 2 is the score it adds, giving score 2; the heart lifts lives from 3 to 4; the
		// clock lowers startVelocityBall by 1.
		Coin blue = ahead(mo, AppContext.IMG_COIN_BLUE, AppContext.MARK_COIN_MONEY, 2, 2);
		Coin heart = ahead(mo, AppContext.IMG_HEALTH, AppContext.MARK_COIN_HEALTH, 0, 4);
		Coin clock = ahead(mo, AppContext.IMG_TIME, AppContext.MARK_COIN_TIME, 0, 6);

		TestHost.waitUntil(() -> mo.score == 2 && mo.ob_ball.getHealth() == 4
				&& mo.startVelocityBall == AppContext.BALL_VELOCITY_START - 1);
		// Each collected item goes back to inactive.
		assertTrue(blue.getStatus() == Constant.STATUS_OBJECT_INACTIVE && heart.getStatus() == Constant.STATUS_OBJECT_INACTIVE && clock.getStatus() == Constant.STATUS_OBJECT_INACTIVE);
	}

	@Test
	public void aBombExplodesTheObstaclesInView() {
		ManagerObjects mo = PlayTest.play(false).getManagerObjects();
		Obstacle inView = obstacleAhead(mo, 4);
		// The bomb sits 2 ahead, so the ball reaches it before the obstacle placed 4 ahead.
		ahead(mo, AppContext.IMG_BOMB, AppContext.MARK_COIN_BOMB, 0, 2);

		TestHost.waitUntil(() -> !inView.getMySprite().isVisible());

		assertEquals(-1000, inView.getX(), 0);
		assertEquals(AppContext.IMG_BOOM_S15, inView.getMySprite().getTextureKey());
		// Other obstacles in view may explode too, so the score is only checked to be a positive
		// multiple of 5.
		assertTrue(mo.score >= 5 && mo.score % 5 == 0);
		// No life is lost, because the obstacle is gone before the ball gets there.
		assertEquals(3, mo.ob_ball.getHealth());
	}

	@Test
	public void aShieldMakesTheBallInvincibleAndFaster() {
		ManagerObjects mo = PlayTest.play(false).getManagerObjects();
		Coin shield = ahead(mo, AppContext.IMG_SHIELD, AppContext.MARK_COIN_SHIELD, 0, 2);
		TestHost.waitUntil(() -> mo.startVelocityBall == 13);
		assertTrue(mo.ob_ball.invincible);
		assertTrue(mo.cosmos.isVisible());
		assertEquals(20, shield.getStatus());

		// With the shield, the ball passes through this obstacle: lives stay 3 and the score
		// becomes 5.
		Obstacle obstacle = obstacleAhead(mo, 4);
		TestHost.waitUntil(() -> !obstacle.getMySprite().isVisible());
		assertEquals(3, mo.ob_ball.getHealth());
		assertEquals(5, mo.score);
	}
}
