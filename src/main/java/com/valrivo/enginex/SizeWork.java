/*
 * Units in which object sizes can be expressed: pixels, dp or percent.
 */
package com.valrivo.enginex;

public enum SizeWork {
	 PIXEL,
	 DP,
	 PERCENT;
}
