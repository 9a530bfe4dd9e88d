// Stand-in for Google Play services' AdSize so the game's code runs here. Only the banner size
// the game uses.
package com.google.android.gms.ads;

public final class AdSize {

	/** A 320x50 dp banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in dp. */
	public int getWidth() {
		return width;
	}

	/** Height in dp. */
	public int getHeight() {
		return height;
	}
}
