/*
 * Holds the settings the engine starts with: screen size and position, full-screen flag,
 * background colour, frame rate, debug and physics flags, size and ratio units, orientation and
 * camera distance. Setters store values as given without checks, except that both
 * setBackgroundColor overloads convert 0–255 channels into 0–1 floats. Defaults are debug on,
 * physics sleep allowed, sizes in PERCENT, ratio RATIO_NA, orientation 0 and camera distance 1;
 * the other numeric fields start at zero.
 */
package com.valrivo.enginex;

import android.graphics.Color;

public class EngineXOptions {


	private int screenWidth;
	private int screenHeight;
	private boolean isFullScreen;
	
	// background color
	protected float red;
	/**
	 * Like red, green and blue are protected, so code in this package and in subclasses reads the
	 * 0–1 components directly.
	 */
	protected float green;
	protected float blue;
	
	private int screenX;
	private int screenY;
	
	private float fps;
	
	// determina que header se usara con el valor
	private boolean haveTitleVar = false;
	
	// determina si se usará no los mensajes de depuración
	private boolean systemDebug;
	
	/**
	 * Defaults to true, while ContinuousPhysics starts as false.
	 */
	private boolean  physicsAllowSleep = true;
	private boolean  ContinuousPhysics;	
	
	// la forma por defecto en que se trabajara las anchura y altura de los objetos.
	private SizeWork workingSizeWith = SizeWork.PERCENT; 
			
	// determina la forma que la relacion en las referencias de las posiciones en la pantalla
	// y optimiza las escalas para objetos
	private RatioWork workingRatio = RatioWork.RATIO_NA;  

	// -1 todos, 0 (defecto) respecto a la inicial, 1 horizontal, 2 vertical
	private int orientation = 0;
	
	
	private float  cameraDistance = 1;
	
	
	
	/**
	 * Debug messages are on unless setSystemDebug(false) is called later.
	 */
	public EngineXOptions() {
		super();
		systemDebug = true;
	}
		
	public int getScreenWidth() {
		return screenWidth;
	}
	

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	

	public int getScreenHeight() {
		return screenHeight;
	}
	

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	

	public boolean isFullScreen() {
		return isFullScreen;
	}
	

	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}
	
	/**
	 * Multiplying by 0.003921569 maps 0–255 onto 0–1: 255 gives about 1.0 and 128 about 0.502.
	 * Values outside 0–255 are not clamped.
	 */
	public void setBackgroundColor(int red, int green, int blue){
		this.red   = red   * 0.003921569f;
		this.green = green * 0.003921569f;
		this.blue  = blue  * 0.003921569f;
	}
	
	/**
	 * Takes a packed colour int and extracts each channel with Android's Color helpers; the alpha
	 * channel is ignored.
	 */
	public void setBackgroundColor(int color){
		this.red   = Color.red(color)   * 0.003921569f;
		this.green = Color.green(color) * 0.003921569f;
		this.blue  = Color.blue(color)  * 0.003921569f;
	}

	public int getScreenX() {
		return screenX;
	}

	public void setScreenX(int screenX) {
		this.screenX = screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public void setScreenY(int screenY) {
		this.screenY = screenY;
	}

	public float getFps() {
		return fps;
	}

	public void setFps(float fps) {
		this.fps = fps;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isHaveTitleVar() {
		return haveTitleVar;
	}

	public void setHaveTitleVar(boolean haveTitleVar) {
		this.haveTitleVar = haveTitleVar;
	}

	public boolean isSystemDebug() {
		return systemDebug;
	}

	public void setSystemDebug(boolean systemDebug) {
		this.systemDebug = systemDebug;
	}

	public boolean isPhysicsAllowSleep() {
		return physicsAllowSleep;
	}

	public void setPhysicsAllowSleep(boolean physicsAllowSleep) {
		this.physicsAllowSleep = physicsAllowSleep;
	}

	public boolean isContinuousPhysics() {
		return ContinuousPhysics;
	}

	public void setContinuousPhysics(boolean continuousPhysics) {
		ContinuousPhysics = continuousPhysics;
	}

	public SizeWork getWorkingSizeWith() {
		return workingSizeWith;
	}

	public void setWorkingSizeWith(SizeWork workingSizeWith) {
		this.workingSizeWith = workingSizeWith;
	}

	public RatioWork getWorkingRatio() {
		return workingRatio;
	}

	public void setWorkingRatio(RatioWork workingRatio) {
		this.workingRatio = workingRatio;
	}
	
	public float getCameraDistance() {
		return cameraDistance;
	}

	public void setCameraDistance(float cameraDistance) {
		this.cameraDistance = cameraDistance;
	}
	
}
