/*
 * Checks PopupConfirm. A new popup is built for each button, accept then cancel, and both
 * callbacks record into one list. Building one must set havePopup and show the window with the
 * given text; one click must clear both.
 */
package com.valrivo.therunningball.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valrivo.TestHost;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the confirm popup runs the callback of the button pressed and closes. */
@RunWith(RobolectricTestRunner.class)
public class PopupConfirmTest {

	@Test
	public void acceptAndCancelEachRunTheirCallbackAndClose() {
		Game game = TestHost.start(false);
		List<String> ran = new ArrayList<>();
		for (int button : new int[] {R.id.btn_aceptar, R.id.btn_cancelar}) {
			// A new popup each pass, because the click in the previous pass closed the last one.
			PopupConfirm popup = new PopupConfirm(game, "Leave the run?", () -> ran.add("accept"), () -> ran.add("cancel"));
			assertTrue(game.havePopup);
			assertTrue(popup.popupWindow.isShowing());
			assertEquals("Leave the run?", ((TextView) popup.popupWindow.getContentView().findViewById(R.id.dialogo_texto)).getText().toString());
			popup.popupWindow.getContentView().findViewById(button).performClick();
			assertFalse(game.havePopup);
			assertFalse(popup.popupWindow.isShowing());
		}
		// The order and count show that each button ran only its own callback, once.
		assertEquals(List.of("accept", "cancel"), ran);
	}
}
