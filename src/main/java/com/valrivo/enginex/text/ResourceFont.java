package com.valrivo.enginex.text;

import com.valrivo.enginex.vo.ResourceVO;

/**
 * Font resource descriptor; type 1 is set at construction and getType always reports 1. The chars
 * are the only ones the font is built with.
 */
public class ResourceFont extends ResourceVO {

	private int sizeFont;
	private char[] chars;

	public ResourceFont(String src, int sizeFont, char[] chars) {
		super.setSrc(src);
		super.setType(1);
		this.sizeFont = sizeFont;
		this.chars = chars;
	}

	@Override
	public int getType() {
		return 1;
	}

	public int getSizeFont() {
		return sizeFont;
	}

	public char[] getChars() {
		return chars;
	}

}
