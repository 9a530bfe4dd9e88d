// Stand-in for Google Play services' AdSize so the game's code runs here. Only the banner size
// the game uses.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Holds no width or height, unlike the real BANNER, which is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
