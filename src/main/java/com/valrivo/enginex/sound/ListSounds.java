package com.valrivo.enginex.sound;

import android.media.MediaPlayer;

/**
 * One cached player and the resource id it was created from, kept in the list of players that
 * play() has started.
 */
class ListSounds {
	MediaPlayer mp = null;
	int id = 0;
	/** Set when pauseMusicas paused it while playing, so resumeMusic starts it again. */
	boolean paused = false;
	
}
