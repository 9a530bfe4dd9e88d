/*
 * Contract for a 2D item's bounds: its edges, size, centre coordinates and size as a percentage,
 * with setters for position and size.
 */
package com.valrivo.enginex.object;

public interface I2D {
	public float			getLeft();
	public float			getRight();
	public float			getTop();
	public float			getBottom();
	
	public float			getWidth();
	public float			getHeight();

	public float			getX();
	public float			getY();

	public void				setX(float x);
	public void 			setY(float y);

	public void				setWidth(float w);
	public void				setHeight(float h);

	public float			getPercentWidth();
	public float			getPercentHeight();
}
