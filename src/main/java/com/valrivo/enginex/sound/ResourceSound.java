/*
 * Describes a sound resource by its source path, with its type fixed at 2.
 */
package com.valrivo.enginex.sound;

import com.valrivo.enginex.vo.ResourceVO;

public class ResourceSound extends ResourceVO {

	public ResourceSound(String src) {
		super.setSrc(src);
		super.setType(2);
	}

	@Override
	public int getType() {
		return 2;
	}
	
}
