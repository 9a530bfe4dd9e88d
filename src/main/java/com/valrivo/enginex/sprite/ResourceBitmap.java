/*
 * Describes a bitmap resource by its source path, with its type fixed at 0.
 */
package com.valrivo.enginex.sprite;

import com.valrivo.enginex.vo.ResourceVO;

public class ResourceBitmap extends ResourceVO {

	public ResourceBitmap(String src) {
		super.setSrc(src);
		super.setType(0);
	}

	@Override
	public int getType() {
		return 0;
	}
	
}
