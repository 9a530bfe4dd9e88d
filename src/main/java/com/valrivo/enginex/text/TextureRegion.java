package com.valrivo.enginex.text;

public class TextureRegion {

	/** The u coordinate of the left side **/
	public float u1;
	/** The v coordinate of the upper side **/
	public float v1;
	/** The u coordinate of the right side **/
	public float u2;
	/** The v coordinate of the lower side **/
	public float v2;

	/**
	 * Constructs a new TextureRegion from the texture size and the
	 * specified region coordinates.
	 * 
	 * @param texWidth
	 *            The texture width.
	 * @param texHeight
	 *            The texture height.
	 * @param x1
	 *            The region left, top X coordinate.
	 * @param y1
	 *            The region left, top Y coordinate.
	 * @param width
	 *            The region width.
	 * @param height
	 *            The region height.
	 */
	public TextureRegion(float texWidth,float texHeight, float x1, float y1, float width, float height) {
		// These are pixel-to-normalized texture coordinates. A 256-wide texture with x1 64 and
		// width 32 gives u1 0.25 and u2 0.375. A zero texture size yields Infinity or NaN, not an
		// exception.
		this.u1 = x1 / texWidth;
		this.v1 = y1 / texHeight;
		this.u2 = this.u1 + width / texWidth;
		this.v2 = this.v1 + height / texHeight;
	}
}
