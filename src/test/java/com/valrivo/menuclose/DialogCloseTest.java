/*
 * Opens the close dialog with Back on the menu and checks its rows of other apps, what a row's
 * download button does, and the No and Yes buttons. The test first waits until the stored list
 * version reaches 12, so the downloaded list is ready before the dialog reads it.
 */
package com.valrivo.menuclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.stubs.StubServer;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: Back on the menu opens the close dialog with the downloaded apps. */
@RunWith(RobolectricTestRunner.class)
public class DialogCloseTest {

	@Test
	public void backListsOtherAppsWhoseButtonReportsAndOpensLinkNoClosesYesFinishes() {
		Game game = TestHost.start(false);
		TestHost.waitUntil(() -> ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0) == 12);

		Dialog dialog = back(game);
		ViewGroup list = dialog.findViewById(R.id.mcp_list_view);
		// The server lists apps 3, 9 and 12; 9 is this game and is left out.
		Map<String, Button> buttons = new HashMap<>();
		// Each row holds an icon with a decoded bitmap, a title and a Download button, in that
		// child order; buttons are keyed by title.
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertNotNull(((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());
			Button button = (Button) row.getChildAt(2);
			assertEquals("Download", button.getText().toString());
			buttons.put(((TextView) row.getChildAt(1)).getText().toString(), button);
		}
		assertEquals(Set.of("Example Puzzle", "Example Racer"), buttons.keySet());

		// This is the stub server's count under 112 before the click; it is polled after the store
		// link is checked, because the report arrives on its own schedule.
		int views = StubServer.getRankViews(112);
		buttons.get("Example Racer").performClick();
		Intent link = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.app12", link.getDataString());
		TestHost.waitUntil(() -> StubServer.getRankViews(112) == views + 1);

		// No only dismisses the dialog; the game keeps running, and a second Back opens the dialog
		// again.
		dialog.findViewById(R.id.mcp_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		dialog = back(game);
		assertTrue(dialog.isShowing());
		// Yes dismisses the dialog and also finishes the activity.
		dialog.findViewById(R.id.mcp_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
	}

	private static Dialog back(Game game) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This takes whichever dialog was shown last, so it relies on Back having just opened one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
