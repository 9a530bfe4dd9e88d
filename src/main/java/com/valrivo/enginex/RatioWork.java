package com.valrivo.enginex;

/**
 * Chooses which screen side scales both axes in percent conversions.
 */
public enum RatioWork {
	// Management free ratio NA
	 RATIO_NA,
	 
	 // The width is the reference
	 RATIO_WIDTH, 
	 
	 // The height is the reference
	 RATIO_HEIGHT;

}
