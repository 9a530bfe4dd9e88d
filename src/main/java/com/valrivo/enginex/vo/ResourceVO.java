package com.valrivo.enginex.vo;

/**
 * Resource record collected by EngineX in onLoadResource: its source path and its type
 * (0 bitmap, 1 font, 2 sound).
 */
public class ResourceVO {

	private String src;
	private int type;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
