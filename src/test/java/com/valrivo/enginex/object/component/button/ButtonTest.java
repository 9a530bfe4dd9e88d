/*
 * Drives two kinds of button with touches on the GL view and checks their texture swaps, event
 * callbacks and label layout. Each test starts the host, builds and enables a button, then sends
 * down, up and move events through the touch helper, reading the sprite's texture key after each.
 */
package com.valrivo.enginex.object.component.button;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import com.valrivo.TestHost;
import com.valrivo.enginex.TouchHelper;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.therunningball.AppContext;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {

	@Test
	public void basicButtonShowsItsPressedImageWhileTouchedAndKeepsItsLabelCentred() {
		TestHost.start(false);
		BasicButton button = new BasicButton(20, 10, AppContext.IMG_COIN_RED, AppContext.IMG_COIN_BLUE, 50);
		// As a HUD object, its x and y are used directly as the screen point that the touch helper
		// sends.
		button.setHUD(true);
		button.setX(160);
		button.setY(235);
		button.setText("OK", "F_SYSTEM", 160, 235, Text2D.ALIGN_XY_CENTER, Color.WHITE, 0.5f);
		button.enable();
		List<String> events = new CopyOnWriteArrayList<>();
		button.setEventTouchDown((o, x, y) -> events.add("down"));
		button.setEventTouchUp((o, x, y) -> events.add("up"));
		button.setEventTouchCancel((o, x, y) -> events.add("cancel"));

		Text2D label = button.getText();
		// The label sits one z step above the button's 50.
		assertEquals(51, label.getzIndex());
		assertEquals(160, label.getCenterX(), 0.01);
		button.setText("CANCEL");
		assertEquals("CANCEL", label.getText());
		// Centring holds when the text changes: "CANCEL" is wider than "OK", yet its centre stays
		// at 160.
		assertEquals(160, label.getCenterX(), 0.01);

		TouchHelper.touch(MotionEvent.ACTION_DOWN, button);
		// While pressed, the sprite shows the second image given to the constructor, and release
		// restores the first.
		assertEquals(AppContext.IMG_COIN_BLUE, button.getMySprite().getTextureKey());
		TouchHelper.touch(MotionEvent.ACTION_UP, button);
		assertEquals(AppContext.IMG_COIN_RED, button.getMySprite().getTextureKey());
		assertEquals(Arrays.asList("down", "up"), events);

		// Sliding off a pressed button cancels it.
		TouchHelper.touch(MotionEvent.ACTION_DOWN, button);
		// (5,5) is far from the button's centre at (160,235), so this move leaves it; the cancel
		// event is polled, not asserted at once.
		TouchHelper.touch(MotionEvent.ACTION_MOVE, 5, 5);
		TestHost.waitUntil(() -> events.contains("cancel"));
		assertEquals(AppContext.IMG_COIN_RED, button.getMySprite().getTextureKey());
	}

	@Test
	public void warButtonIsTwiceItsTextWideAndLightsUpWhileAFingerIsOnIt() {
		TestHost.start(false);
		ButtonStyleWar button = new ButtonStyleWar("PLAY", 0.5f, Color.WHITE, AppContext.IMG_BASE, 1,
				AppContext.IMG_BASE, 1, AppContext.IMG_COIN_RED, AppContext.IMG_COIN_BLUE, 50, 50, 100);
		button.enable();
		Text2D text = button.getText();
		// The text is two z steps above the sprite, whose z is the last constructor argument, 100.
		assertEquals(102, text.getzIndex());
		assertEquals(100, button.getMySprite().getzIndex());
		assertEquals(160, text.getCenterX(), 0.01);
		// The width is derived from the text, twice its width, and the button's centre equals the
		// text's centre; the width rule is checked again after the text grows to "PLAY AGAIN".
		assertEquals(2 * text.getWidth(), button.getWidth(), 0.01);
		assertEquals(text.getCenterX(), button.getX(), 0.01);
		assertEquals(text.getCenterY(), button.getY(), 0.01);
		button.setText("PLAY AGAIN");
		assertEquals(2 * text.getWidth(), button.getWidth(), 0.01);
		assertEquals(160, text.getCenterX(), 0.01);

		String up = AppContext.IMG_COIN_RED;
		String lit = AppContext.IMG_COIN_BLUE;
		TouchHelper.touch(MotionEvent.ACTION_DOWN, button);
		assertEquals(lit, button.getMySprite().getTextureKey());
		TouchHelper.touch(MotionEvent.ACTION_UP, button);
		assertEquals(up, button.getMySprite().getTextureKey());
		// A finger that slides in from outside lights it, and leaving puts it back.
		TouchHelper.touch(MotionEvent.ACTION_MOVE, button);
		TestHost.waitUntil(() -> lit.equals(button.getMySprite().getTextureKey()));
		TouchHelper.touch(MotionEvent.ACTION_MOVE, 5, 5);
		assertEquals(up, button.getMySprite().getTextureKey());
	}
}
