package com.valrivo.enginex;

import com.valrivo.enginex.object.BaseSprite2D;

import java.util.Comparator;

class XSpriteComparator implements Comparator<BaseSprite2D> {

		@Override
		public int compare(BaseSprite2D o1, BaseSprite2D o2) {
			double datarate1 = o1.getzIndex();
		    double datarate2 = o2.getzIndex();
		    
		    // Ascending z-index, so higher values are drawn later and appear on top.
		    return  datarate1 > datarate2? +1: (datarate1 < datarate2 ? -1 : 0); 
			
		}
	}
