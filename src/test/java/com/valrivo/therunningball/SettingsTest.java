/*
 * Checks the sound and music settings through Robolectric shadows. effectsPlayed reads, by
 * reflection, the private soundPool of SoundTool's instance and its shadow's private playedSounds
 * list, giving how many effects have played. playing tells whether any collected MediaPlayer is in
 * STARTED state. The create listener is set before play, so every player the run creates is
 * collected.
 */
package com.valrivo.therunningball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.sound.SoundTool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** How many effects the engine's sound pool has played. */
	static int effectsPlayed() throws ReflectiveOperationException {
		Field pool = SoundTool.class.getDeclaredField("soundPool");
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		pool.setAccessible(true);
		played.setAccessible(true);
		// Depends on both private field names; if either is renamed this throws
		// NoSuchFieldException.
		return ((List<?>) played.get(shadowOf((SoundPool) pool.get(SoundTool.getMe())))).size();
	}

	static boolean playing(List<MediaPlayer> players) {
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMenuTogglesPersistAndSilenceEffectsAndMusic() throws ReflectiveOperationException {
		Game game = TestHost.start(false);
		View sound = game.findViewById(R.id.btn_sonido);
		View music = game.findViewById(R.id.btn_musica);
		// The menu buttons start on their "on" drawables, and one click each turns them to the "2"
		// drawables.
		assertEquals(R.drawable.menu_btn_sonido, PauseTest.background(sound));
		sound.performClick();
		music.performClick();
		assertEquals(R.drawable.menu_btn_sonido2, PauseTest.background(sound));
		assertEquals(R.drawable.menu_btn_musica2, PauseTest.background(music));

		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// A new run must keep both settings off. The menu's music button keeps its off drawable
		// too.
		game = PlayTest.play(false);
		assertFalse(ConfigTool.getMe().isSoundActive());
		assertFalse(ConfigTool.getMe().isMusicActive());
		assertEquals(R.drawable.menu_btn_musica2, PauseTest.background(game.menu.findViewById(R.id.btn_musica)));
		int played = effectsPlayed();
		// With sound off, a jump adds no played effect; with music off, no MediaPlayer is created
		// at all.
		TestHost.tap(85, 50);
		assertEquals(1, game.getManagerObjects().jumps);
		assertEquals(played, effectsPlayed());
		assertTrue(players.isEmpty());
	}

	@Test
	public void effectsPlayWithSoundOnAndMusicGoesFromTrackToTrack() throws ReflectiveOperationException {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Game game = PlayTest.play(false);
		TestHost.waitUntil(() -> playing(players));

		int played = effectsPlayed();
		// With sound on, one jump plays exactly one effect.
		TestHost.tap(85, 50);
		assertEquals(played + 1, effectsPlayed());

		// After the main looper runs forward 1100 ms, some player must still be STARTED, so music
		// keeps playing across that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(playing(players));
	}
}
