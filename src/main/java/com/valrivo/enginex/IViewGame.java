/*
 * Contract for a game view: an integer id and an activate call.
 */
package com.valrivo.enginex;

public interface IViewGame {
	
	public int getIdView();
	
	public void active();

}
