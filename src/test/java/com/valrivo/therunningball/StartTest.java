/*
 * Checks what starting the app sets up before any run: the engine is started, the menu shows,
 * every image is loaded as a texture, the system font exists and the ball has a physics body.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valrivo.TestHost;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.vo.ResourceVO;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsTheResourcesAndShowsTheMenu() {
		Game game = TestHost.start(false);

		assertTrue(EngineX.getInstance().isStartedGame());
		assertEquals(AppContext.VIEW_MENU, game.getActiveView());
		assertTrue(game.menu.isShown());
		HashMap<String, ResourceVO> images = new HashMap<>();
		// Helper.addResourceBitmap fills a fresh map with the images to load. Its keys must equal
		// the engine's texture ids exactly, so a missing or extra texture fails.
		new Helper().addResourceBitmap(images);
		assertEquals(images.keySet(), EngineX.getInstance().getTexturesID().keySet());
		// A width above zero shows the ball bitmap was actually decoded.
		assertTrue(EngineX.getInstance().getTexturesID().get(AppContext.IMG_BALL_1).getSrcWidth() > 0);
		assertNotNull(game.getFontTool().getFonts().get(Constant.FONT_SYSTEM));
		assertNotNull(game.getManagerObjects().ob_ball.getPhysicalBody());
	}
}
