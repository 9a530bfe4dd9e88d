package com.valrivo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivo.enginex.EngineX;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a start: Android (played by Robolectric) launches Game with the stand-ins,
 * then this prints the active view and the texts on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Starts the game as a device with OpenGL ES 2.0 and one-second media does and returns its controller once the
	 * engine has started and the Menu is the active view.
	 */
	public static ActivityController<Game> launch() {
		StubServer.start();
		// Without a MediaInfo, Robolectric's player rejects a data source; here every source lasts
		// one second and prepares without delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ConfigurationInfo gles20 = new ConfigurationInfo();
		gles20.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles20);
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		while (!EngineX.getInstance().isStartedGame() || controller.get().getActiveView() != AppContext.VIEW_MENU) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	@Test
	public void start() {
		Game game = launch().get();
		System.out.println("Active view: " + (game.getActiveView() == AppContext.VIEW_MENU ? "Menu" : game.getActiveView()));
		print(game.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
