package com.valrivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrivo.enginex.EngineX;
import com.valrivo.stubs.Launcher;
import com.valrivo.therunningball.Game;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests do as a player on the host: start the game, tap the GL view and wait on the
 * game's state while the main looper runs.
 */
public final class TestHost {

	/** The activity controller of the last start, for the activity's pause, resume and end. */
	public static ActivityController<Game> controller;

	private TestHost() {
	}

	/** Starts Game through its start; demo tells whether the first-run demo is still due. */
	public static Game start(boolean demo) {
		if (EngineX.getInstance() != null) {
			// The last test's game loop, still running, would drive this game's engine.
			EngineX.getInstance().closeGame();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("EngineX", 0).edit().putBoolean("DEMO", demo).commit();
		controller = Launcher.launch();
		return controller.get();
	}

	/** Runs the main looper until the condition holds; fails after 20 s of waiting. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	/**
	 * Runs the main looper until no pause that EngineX.pauseGame defers (50 ms on its own thread)
	 * is still pending, as a player's next touch comes after them.
	 */
	public static void waitForPendingPauses() {
		waitUntil(() -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				boolean sleeping = false;
				for (StackTraceElement frame : stack) {
					sleeping |= frame.getMethodName().equals("sleep");
					if (sleeping && frame.getClassName().startsWith("com.valrivo.enginex.EngineX$")) {
						return false;
					}
				}
			}
			return true;
		});
	}

	/**
	 * Runs the action between two frames of the game loop, which waits for it at the end of its
	 * frame (pauseX or resumeX, on the loop's own monitor), as game code on the loop's thread
	 * would; so the loop cannot take or park pool objects that the action is setting up.
	 */
	public static <T> T betweenFrames(Supplier<T> action) {
		Thread loop;
		try {
			Field field = EngineX.class.getDeclaredField("loop");
			field.setAccessible(true);
			loop = (Thread) field.get(EngineX.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		synchronized (loop) {
			while (loop.isAlive() && !(loop.getState() == Thread.State.BLOCKED && Arrays.stream(loop.getStackTrace())
					.anyMatch(f -> f.getMethodName().equals("pauseX") || f.getMethodName().equals("resumeX")))) {
				Thread.yield();
			}
			return action.get();
		}
	}

	/** A tap (down then up) on the GL view at a point given in percent of the screen. */
	public static void tap(float xPercent, float yPercent) {
		Game game = Game.getMe();
		float x = game.getEngine().getWindowsWidth() * xPercent / 100f;
		float y = game.getEngine().getWindowsHeight() * yPercent / 100f;
		long now = SystemClock.uptimeMillis();
		game.getGLView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.getGLView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
