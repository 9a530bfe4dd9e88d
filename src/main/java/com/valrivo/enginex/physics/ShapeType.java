package com.valrivo.enginex.physics;

/**
 * tipo de forma del cuerpo fisico
 */
public enum ShapeType {
	/**
	 * POLYGON is accepted by addObject but gets no shape there.
	 */
	CIRCLE,BOX,POLYGON;
}
