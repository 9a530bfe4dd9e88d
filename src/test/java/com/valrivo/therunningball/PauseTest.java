/*
 * Checks the pause popup. back sends a back key-down to the Game activity and, like pausePopup,
 * waits until a popup is up and the engine is paused. It then lets pending pauses run and returns
 * the latest popup window's content. background reads which drawable resource a view's background
 * was built from, so button icons can be compared; SettingsTest and the menu checks reuse this.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	static View pausePopup(Game game) {
		TestHost.waitUntil(() -> game.havePopup && EngineX.getInstance().isPaused());
		TestHost.waitForPendingPauses();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static View back(Game game) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return pausePopup(game);
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void backPausesTheRunWithSoundMusicContinueRestartAndMenu() {
		Game game = PlayTest.play(false);
		ManagerObjects mo = game.getManagerObjects();
		TestHost.waitUntil(() -> mo.ob_ball.getDistanceRunning() > 1);

		View popup = back(game);
		// Each toggle turns its setting off in ConfigTool and swaps its button to the "2"
		// drawable.
		assertEquals(R.drawable.btn_sound, background(popup.findViewById(R.id.btn_sonido)));
		popup.findViewById(R.id.btn_sonido).performClick();
		popup.findViewById(R.id.btn_musica).performClick();
		assertFalse(ConfigTool.getMe().isSoundActive());
		assertFalse(ConfigTool.getMe().isMusicActive());
		assertEquals(R.drawable.btn_sound2, background(popup.findViewById(R.id.btn_sonido)));
		assertEquals(R.drawable.btn_music2, background(popup.findViewById(R.id.btn_musica)));
		// Recorded while paused. After continue, the wait needs the ball beyond this x, which
		// shows the engine runs again.
		float pausedAt = mo.ob_ball.getX();
		popup.findViewById(R.id.btn_continuar).performClick();
		assertFalse(game.havePopup);
		TestHost.waitUntil(() -> mo.ob_ball.getX() > pausedAt);

		mo.score = 4;
		// Restart from the pause popup resets score from 4 to 0 and lives to 3.
		back(game).findViewById(R.id.btn_reiniciar).performClick();
		assertEquals(0, mo.score);
		assertEquals(3, mo.ob_ball.getHealth());
		// The engine must be running again before back can pause it a second time.
		TestHost.waitUntil(() -> !EngineX.getInstance().isPaused());

		back(game).findViewById(R.id.btn_menu).performClick();
		TestHost.waitUntil(() -> game.getActiveView() == AppContext.VIEW_MENU);
		assertFalse(game.havePopup);
	}

	@Test
	public void leavingTheAppDuringARunPausesItOnReturn() {
		Game game = PlayTest.play(false);
		// Pausing and resuming the activity controller stands for leaving the app and coming back.
		// Pending pauses run in between so the return finds the run paused with its popup.
		TestHost.controller.pause();
		TestHost.waitForPendingPauses();
		TestHost.controller.resume();

		pausePopup(game).findViewById(R.id.btn_continuar).performClick();
		TestHost.waitUntil(() -> !EngineX.getInstance().isPaused());
		// Continue must bring back the game view, not the menu.
		assertEquals(Constant.VIEW_GAME, game.getActiveView());
	}
}
