package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 15: the menu's banner follows the activity; the interstitial shows at game over. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdsTest {

	@Test
	public void menuBannerLoadsAndFollowsActivityAndInterstitialShowsAtGameOver() {
		Game game = TestHost.start(false);
		ActivityController<Game> controller = TestHost.controller;
		ViewGroup area = game.findViewById(R.id.layoutAdmob);
		assertEquals(View.VISIBLE, area.getVisibility());
		AdView first = banner(area);

		int shows = InterstitialAd.getShowCount();
		game.findViewById(R.id.btn_play).performClick();
		game.getManagerObjects().ob_ball.setHealth(1);
		TestHost.waitUntil(() -> game.havePopup);
		assertEquals(shows + 1, InterstitialAd.getShowCount());

		// Back in the menu, a new banner takes the ad area in place of the old one.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
		windows.stream().filter(w -> w.findViewById(R.id.btn_reiniciar) != null).findFirst().get().findViewById(R.id.btn_menu).performClick();
		TestHost.waitUntil(() -> game.getActiveView() == 10);
		assertTrue(first.isDestroyed());
		AdView banner = banner(area);
		assertNotSame(first, banner);

		controller.pause();
		assertTrue(banner.isPaused());
		controller.resume();
		assertFalse(banner.isPaused());
		controller.pause().stop().destroy();
		assertTrue(banner.isDestroyed());
	}

	/** The one view in the ad area: a loaded banner. */
	private static AdView banner(ViewGroup area) {
		assertEquals(1, area.getChildCount());
		AdView banner = (AdView) area.getChildAt(0);
		assertTrue(banner.isLoaded());
		return banner;
	}
}
