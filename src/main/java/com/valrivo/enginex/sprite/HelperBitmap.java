/*
 * Keeps one lazily created shared instance; destroy clears it, so the next getInstance call builds
 * a fresh one.
 */
package com.valrivo.enginex.sprite;

import android.app.Activity;

public class HelperBitmap {
	private static HelperBitmap instance;
	
	private HelperBitmap() {
		
	}

	public static void destroy() {
		instance = null;
	}
	
	public static HelperBitmap getInstance() {
		if (instance == null) {
			instance = new HelperBitmap();
		}
		
		return instance;
	}
		
	
	
	public void setup() {
		
	}
   
	
    /**
     * Returns -1 for any activity and source path.
     */
    public int loadTexture(Activity ac, String src) {
    	return -1;
    }

    

    public void loadBitmap(Activity ac, String src) {
    }

}
