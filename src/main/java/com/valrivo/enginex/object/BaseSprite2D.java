/*
 * Holds the drawing state of a sprite on top of Base2D: draw order, visibility, rotation angle,
 * axis mirroring, colour tint, a texture-loaded flag and a link back to the Object2D that owns it.
 * Each new sprite takes the next value of the shared EngineX.zIndex counter, and
 * EngineX.zIndexChange is bumped both there and in setzIndex whenever a z value is assigned. The
 * colour setters copy each channel into colorRGBA, so the tint can also be read as one array.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.sprite.TextureOpenGL;

public class BaseSprite2D extends Base2D {
	
	/**
	 * Set by Object2D.connectSprite and cleared by Object2D.disconnectSprite; while it is
	 * non-null, connectSprite refuses to attach this sprite to another object.
	 */
	protected Object2D myObject;
	private boolean invertXaxis;
	private boolean invertYaxis;
	/**
	 * Kept equal to (invertXaxis || invertYaxis); only invertAxis writes these three flags.
	 */
	private boolean inverted;
	protected float radioCircle;
	private boolean colored;
	protected float red;
	protected float green;
	protected float blue;
	/**
	 * Holds -1 only until the constructor assigns the next counter value.
	 */
	protected int zIndex = -1;
	protected float alpha = 255;
	private boolean textureLoad;
    /**
     * Slots are red, green, blue, alpha in that order, each written by its setter; the array is
     * public, so direct writes here do not update the separate fields.
     */
    public float[] colorRGBA = new float[4];
	public boolean haveTheFocus;
	protected boolean visible=true;
	protected float angle;
	

	public BaseSprite2D() {
		// The global counter is incremented before it is read, so with the counter at 4 this
		// sprite gets z 5 and the next one gets 6.
		EngineX.zIndex++;
		zIndex = EngineX.zIndex;
		EngineX.zIndexChange++;
		// Starts at (-1000, -1000) until the caller positions it.
		setX(-1000);
		setY(-1000);
		colorRGBA[3]=1;
	}

	public boolean isHaveTheFocus() {
		return haveTheFocus;
	}
	
	public int getzIndex() {
		return zIndex;
	}

	/**
	 * The global counter is not touched, so a manual value can repeat later: with the counter at
	 * 5, setzIndex(7) here and two new sprites afterwards gives those sprites 6 and 7.
	 */
	public void setzIndex(int z) {
		EngineX.zIndexChange++;
		zIndex = z;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Object2D getMyObject() {
		return myObject;
	}

	public void setMyObject(Object2D myObject) {
		this.myObject = myObject;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float ang) {
		this.angle = ang;
	}
	
    public boolean isInvertXaxis() {
		return invertXaxis;
	}

	public boolean isInvertYaxis() {
		return invertYaxis;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void invertAxis(boolean xAxis, boolean yAxis) {
		if (xAxis || yAxis) {
			this.inverted=true;
		} else {
			this.inverted=false;
		}		
		this.invertXaxis = xAxis;
		this.invertYaxis = yAxis;		
	}
	
	public float getRadioCircle() {
		return radioCircle;
	}
	
	/**
	 * In landscape the height is the given value and the width is divided by ratioWidth, so 10
	 * with ratioWidth 2 gives 5 x 10; in portrait the width is kept and the height is divided by
	 * ratioHeight.
	 */
	public void setRadioCircle(float radioX) {
		radioCircle = radioX;
		if (EngineX.getInstance().isLandscapeMode()) {
			setWidth(radioX / EngineX.getInstance().getRatioWidth());
			setHeight(radioX);
		} else {
			setWidth(radioX);
			setHeight(radioX / EngineX.getInstance().getRatioHeight());
		}
	}

	public boolean isColored() {
		return colored;
	}

	public void setColored(boolean colored) {
		this.colored = colored;
	}

	public void positionInCenterOf(BaseSprite2D ob) {
		positionInCenterOf(ob, true, true);
	}
	
	/**
	 * Copies only the chosen coordinates of ob, through setX and setY so subclass overrides apply;
	 * a null ob leaves the position unchanged.
	 */
	public void positionInCenterOf(BaseSprite2D ob, boolean postX, boolean postY) {
		if (ob != null) {
			if (postX) {
				setX(ob.getX());
			}
			if (postY) {
				setY(ob.getY());
			}
		} 
	}
	
	public TextureOpenGL getTextureActual() { 
		return null;
	}
	
	public float getRed() {
		return red;
	}

	public void setRed(float red) {
		this.red = red;
		colorRGBA[0] = red;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
		colorRGBA[1] = green;
	}

	public float getBlue() {
		return blue;
	}

	public void setBlue(float blue) {
		this.blue = blue;
		colorRGBA[2] = blue;		
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		colorRGBA[3] = alpha;
	
	}
	
	public boolean isTextureLoad() {
		return textureLoad;
	}

	public void setTextureLoad(boolean txtLoad) {
		this.textureLoad = txtLoad;
	}
}
