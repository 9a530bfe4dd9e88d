/*
 * Checks the menu screen. clicked presses a view and returns the next activity the Game started,
 * as its Robolectric shadow records it. icon gives the drawable resource a button's background
 * came from. The tests cover folding the floating menu, the About screen and the buttons that open
 * other apps.
 */
package com.valrivo.therunningball.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valrivo.TestHost;
import com.valrivo.enginex.Tool;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static Intent clicked(Game game, int id) {
		game.findViewById(id).performClick();
		return shadowOf(game).getNextStartedActivity();
	}

	static int icon(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theMenuButtonFoldsTheFloatingMenuOpenAndShut() {
		Game game = TestHost.start(false);
		View floating = game.findViewById(R.id.menu_flotante);
		View button = game.findViewById(R.id.btn_menu);
		// The floating menu starts folded, at height 0.
		assertEquals(0, floating.getLayoutParams().height);

		button.performClick();
		// The wait is on the button's icon switching to the second style; after that, the height
		// must be 240 dp, as converted by Tool.dpToPx.
		TestHost.waitUntil(() -> icon(button) == R.drawable.dra_boton_menu_estilo2);
		assertEquals(Tool.dpToPx(240), floating.getLayoutParams().height);

		// A second press switches back to the first icon and folds the menu to 0.
		button.performClick();
		TestHost.waitUntil(() -> icon(button) == R.drawable.dra_boton_menu_estilo);
		assertEquals(0, floating.getLayoutParams().height);
	}

	@Test
	public void aboutShowsItsScreenAndBackReturnsToTheMenu() {
		Game game = TestHost.start(false);
		game.findViewById(R.id.btn_about).performClick();
		// About is checked without a wait, so the switch must happen within the click.
		assertEquals(AppContext.VIEW_ABOUT, game.getActiveView());
		assertTrue(game.findViewById(R.id.btn_back).isShown());

		game.findViewById(R.id.btn_back).performClick();
		assertEquals(AppContext.VIEW_MENU, game.getActiveView());
		assertTrue(game.findViewById(R.id.btn_play).isShown());
	}

	@Test
	public void linksOpenTheBrowserTheMarketAndAShareChooser() {
		Game game = TestHost.start(false);
		// Each social button starts a view intent whose data is the page address the test expects.
		assertEquals("https://www.facebook.com/examplestudio", clicked(game, R.id.btn_fb).getDataString());
		assertEquals("https://twitter.com/examplestudio", clicked(game, R.id.btn_tw).getDataString());
		Intent rate = clicked(game, R.id.btn_calificar);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate button's address comes from the app_web_market string.
		assertEquals(game.getString(R.string.app_web_market), rate.getDataString());

		Intent chooser = clicked(game, R.id.btn_share);
		// The share button starts a chooser that wraps the share intent in EXTRA_INTENT, with
		// app_name as subject and share_text as text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(game.getString(R.string.app_name), share.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals(game.getString(R.string.share_text), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
