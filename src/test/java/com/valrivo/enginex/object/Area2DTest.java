/*
 * Checks that attack areas and damage areas report collisions to both owners, first through the
 * running game loop and then through one detection pass called directly. Each owner logs into a
 * shared list, and the assertions read which pairs met.
 */
package com.valrivo.enginex.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrivo.TestHost;
import com.valrivo.enginex.EngineX;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Area2DTest {

	/**
	 * The owners' callbacks write here; in the first test they run on the game loop while the test
	 * thread polls, hence a copy-on-write list.
	 */
	private final List<String> hits = new CopyOnWriteArrayList<>();

	/** An area of the given type owned by an object that logs "owner:its area:the other area". */
	private Area2D area(String name, int type, float left, float top, float right, float bottom) {
		Object2D owner = new Object2D();
		Area2D area = new Area2D(type, owner);
		area.left = left;
		area.top = top;
		area.right = right;
		area.bottom = bottom;
		// An entry reads "name:true:true" when the callback gets its own area first and some other
		// area second.
		owner.setEventCollisionArea((mine, other) -> hits.add(name + ":" + (mine == area) + ":" + (other != area)));
		return area;
	}

	@Test
	public void theLoopTellsBothOwnersWhenAnAttackAreaHitsADamageArea() {
		Game game = TestHost.start(false);
		game.findViewById(R.id.btn_play).performClick();
		try {
			area("sword", Area2D.AREA_TYPE_ATK, 0, 0, 10, 10);
			area("enemy", Area2D.AREA_TYPE_DMG, 5, 5, 15, 15);
			TestHost.waitUntil(() -> hits.contains("sword:true:true") && hits.contains("enemy:true:true"));
		} finally {
			// Closes the game so the loop started by Play stops before the next test.
			EngineX.getInstance().closeGame();
		}
	}

	@Test
	public void onlyActiveOverlappingAttackAndDamageAreasCollide() {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		Area2D atk = area("atk", Area2D.AREA_TYPE_ATK, 0, 0, 10, 10);
		area("edge", Area2D.AREA_TYPE_DMG, 10, 10, 20, 20);
		area("below", Area2D.AREA_TYPE_DMG, 0, 11, 10, 20);
		area("right", Area2D.AREA_TYPE_DMG, 11, 0, 20, 10);
		area("ally", Area2D.AREA_TYPE_ATK, 0, 0, 10, 10);
		Area2D off = area("off", Area2D.AREA_TYPE_DMG, 0, 0, 10, 10);
		off.active = false;
		// Atk and ally each touch edge only at the corner (10,10), so shared edges count as
		// overlap and edge logs twice; below and right miss by one unit; two attack areas never
		// pair, and the inactive one logs nothing.
		engine.collisionAreaDetecte();
		hits.sort(null);
		assertEquals(Arrays.asList("ally:true:true", "atk:true:true", "edge:true:true", "edge:true:true"), hits);

		hits.clear();
		atk.remove();
		engine.collisionAreaDetecte();
		// With atk removed, only the ally and edge pair is left.
		assertEquals(Arrays.asList("ally:true:true", "edge:true:true"), hits);
		assertFalse(engine.getAreas().contains(atk));
	}
}
