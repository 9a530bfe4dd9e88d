/*
 * Settings store backed by a private SharedPreferences file named EngineX, reached through a
 * static instance. BaseActivity calls reset on each onCreate to build a fresh instance, so getMe
 * returns null before the first activity starts. Sound and music flags are read once in reset and
 * then cached in fields, and their setters update both the file and the cache. Each setConfig
 * commits at once.
 */
package com.valrivo.enginex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ConfigTool {

	private static final String 	FILE_NAME="EngineX";
	private SharedPreferences  		configurations;
	private static ConfigTool 		instance;
	// ---
	private boolean 						soundActive;
	private boolean 						musicActive;
	// --- Pre definidos
	private static final String		CONFIG_SOUND = "EX_SOUND";
	private static final String 	CONFIG_MUSIC = "EX_MUSIC";

	public static ConfigTool getMe() { return instance; }

	static void reset(BaseActivity ac) {
		instance = new ConfigTool();
		// ---
		instance.configurations = ac.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The flags are stored as ints and default to 1, so they are on when never saved; any
		// stored value other than 1 leaves them false.
		if (instance.getConfig(CONFIG_SOUND, 1) == 1) { instance.soundActive = true; }
		if (instance.getConfig(CONFIG_MUSIC, 1) == 1) { instance.musicActive = true;	}		
	}

	public void setConfig(String mPref,int mValue) {
		Editor editor = this.configurations.edit();
		editor.putInt(mPref,mValue);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	public void setConfig(String mPref,String mValue) {
		Editor editor = this.configurations.edit();
		editor.putString(mPref,mValue);
		editor.commit();
	}

	public void setConfig(String mPref, boolean mValue) {
		Editor editor = this.configurations.edit();
		editor.putBoolean(mPref,mValue);
		editor.commit();
	}

	public boolean getConfig(String conf,boolean defValue) {
		return this.configurations.getBoolean(conf,defValue);
	}

	public int getConfig(String conf,int defValue) {
		return this.configurations.getInt(conf,defValue);
	}

	public String getConfig(String conf,String defValue) {
		// With a missing key and a null default, getString returns null and toString throws.
		return this.configurations.getString(conf,defValue).toString();
	}

	// --- KEYS POR DEFECTO
	public boolean isSoundActive() {
		return soundActive;
	}

	public void setSoundActive(boolean soundActive) {
		// The value is stored as 1 or 0 to match how reset reads it.
		this.setConfig(CONFIG_SOUND,(soundActive)? 1 : 0);
		this.soundActive = soundActive;
	}

	public boolean isMusicActive() {
		return musicActive;
	}

	public void setMusicActive(boolean musicActive) {
		this.setConfig(CONFIG_MUSIC,(musicActive)? 1 : 0);
		this.musicActive = musicActive;
	}

}
