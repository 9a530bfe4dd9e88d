/*
 * Orders sprites by ascending zIndex, so sorting puts lower values first; equal values compare as
 * 0.
 */
package com.valrivo.enginex;

import com.valrivo.enginex.object.BaseSprite2D;

import java.util.Comparator;

class XSpriteComparator implements Comparator<BaseSprite2D> {

		@Override
		public int compare(BaseSprite2D o1, BaseSprite2D o2) {
			double zIndex1 = o1.getzIndex();
		    double zIndex2 = o2.getzIndex();
		    
		    return  zIndex1 > zIndex2? +1: (zIndex1 < zIndex2 ? -1 : 0); 
			
		}
	}
