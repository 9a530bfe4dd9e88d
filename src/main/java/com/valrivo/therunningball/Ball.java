/*
 * Per-run state for the player's ball on top of Object2D: start time, running distance, and flags
 * and a counter for the invincible and immune states. lastInvincible and lastDead begin at the
 * moment the ball is constructed, while timeStart stays null until setTimeStart is called.
 */
package com.valrivo.therunningball;

import com.valrivo.enginex.object.Object2D;

import java.util.Calendar;
import java.util.Date;

public class Ball extends Object2D {
	public Date timeStart;
	public Date lastInvincible = Calendar.getInstance().getTime();
	protected Date lastDead = Calendar.getInstance().getTime();
	private float distanceRunning;
	float distanceRunningStart;
	public boolean invincible;
	public boolean immune;
	public int immuneTime;

	public Ball() {

	}

	public Ball(float radio) {
		super(radio);
	}

	public Ball(float objectWidth, float objectHeight) {
		super(objectWidth, objectHeight);
	}

	public Date getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(Date timeStart) {
		this.timeStart = timeStart;
	}

	
	public float getDistanceRunning() {
		return distanceRunning;
	}

	public void setDistanceRunning(float distanceRunning) {
		this.distanceRunning = distanceRunning;
	}

	

}
