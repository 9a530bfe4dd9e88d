/*
 * Singleton helpers that act on the engine's object list and on one object's layout. Removal, by
 * marks or of all objects, is sent as actionListXObject commands on EngineX's list. The corner
 * helpers size an object by percentage and set its position in pixels through Tool. The ratio
 * helpers rescale one side from the other using the ratio of the sprite's current texture.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;

public class ObjectTool {
	private static ObjectTool instance = null;

	private ObjectTool() {
	}
	
	public static void destroy() {
		instance = null;
	}

	public static ObjectTool getInstance() {
		if (instance == null)
			instance = new ObjectTool();
		return instance;
	}
	
	void createBox(Base2D obj) {
		
	}

	/**
	 * Sends one REMOVE_BY_MARKS command per mark, in order; calling it with no arguments passes an
	 * empty array and sends nothing.
	 */
	public void removeObjectsByMarks(int... marks) {
		if (marks != null) {
			int cuantity_marks = marks.length;
			int i;
			for (i = 0; i < cuantity_marks; i++) {
				EngineX.getInstance().getEngineTool().actionListXObject(
						EngineX.getInstance().getObjects(), Constant.ACTION_LIST_REMOVE_BY_MARKS, null, marks[i],
						0, 0);
			}
		} else
			return;
	}

	/**
	 * Does nothing when the engine has no object list.
	 */
	public void removeAllObjects() {
		if (EngineX.getInstance().getObjects() != null)
			EngineX.getInstance().getEngineTool().actionListXObject(
					EngineX.getInstance().getObjects(), Constant.ACTION_LIST_REMOVE_ALL, null, 0, 0, 0);
	}

	/**
	 * The size is passed as given and the other side is scaled, as in the Object2D size rules;
	 * only the position goes through percentToPixel. With size 10 and margin 2, x is set at 7 % of
	 * the width and y at 88 % of the height.
	 */
	public void posToLowerLeft(Object2D obj, float sizeInPercent,
			float percentMargin) {
		if (obj != null) {
			if (EngineX.getInstance().isLandscapeMode()) {
				obj.setWidth(sizeInPercent);
				obj.setHeight(sizeInPercent * EngineX.getInstance().getRatioWidth());
			} else {
				obj.setHeight(sizeInPercent);
				obj.setWidth(sizeInPercent * EngineX.getInstance().getRatioHeight());
			}
			obj.setX(Tool.percentToPixelWidth(sizeInPercent / 2 + percentMargin));
			obj.setY(Tool.percentToPixelHeight(100 - sizeInPercent - percentMargin));
		}
	}

	public void posToLowerLeft(Object2D obj, float sizeInPercent) {
		posToLowerLeft(obj, sizeInPercent, 0);
	}

	/**
	 * Mirrors posToLowerLeft across the width: size 10 and margin 2 put x at 93 %.
	 */
	public void posToLowerRight(Object2D obj, float sizeInPercent,
			float percentMargin) {
		if (obj != null) {
			if (EngineX.getInstance().isLandscapeMode()) {
				obj.setWidth(sizeInPercent);
				obj.setHeight(sizeInPercent * EngineX.getInstance().getRatioWidth());
			} else {
				obj.setHeight(sizeInPercent);
				obj.setWidth(sizeInPercent * EngineX.getInstance().getRatioHeight());
			}
			obj.setX(Tool.percentToPixelWidth(100 - (sizeInPercent / 2 + percentMargin)));
			obj.setY(Tool.percentToPixelHeight(100 - sizeInPercent - percentMargin));
		}
	}

	/**
	 * Width becomes originalHeight * srcRatioWidth * ratioHeight, so 10, 2 and 0.5 give 10. The
	 * object is left unchanged if it, its sprite or the sprite's texture is null.
	 */
	public void setWidthForRatio(Object2D obj) {
		if (obj != null) {
			if (obj.getMySprite() != null) {
				if (obj.getMySprite().getTextureActual() != null) {
					obj.setWidth(obj.originalHeight
							* obj.getMySprite().getTextureActual()
									.getSrcRatioWidth()
							* EngineX.getInstance().getRatioHeight());
				}
			}
		}
	}

	/**
	 * Height becomes originalWidth * srcRatioHeight * ratioWidth, under the same null rules as
	 * setWidthForRatio.
	 */
	public void setHeightForRatio(Object2D obj) {
		if (obj != null) {
			if (obj.getMySprite() != null) {
				if (obj.getMySprite().getTextureActual() != null) {
					obj.setHeight(obj.originalWidth
							* obj.getMySprite().getTextureActual()
									.getSrcRatioHeight()
							* EngineX.getInstance().getRatioWidth());
				}
			}
		}
	}

}
