package com.valrivo.enginex.object.component.button;

import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.SpriteTool;

/**
 * Button with a centered text, a background image that changes on touch and
 * two lines, above and below the text.
 */
public class ButtonStyleWar extends Object2D {

	private String srcBg1;
	private String srcBg2;
	private Text2D textBtn;
	private Sprite2D bgText;
	private Sprite2D lineUp;
	private Sprite2D lineDown;

	/**
	 * 
	 * @param text
	 * @param textScaleFontSize
	 *            float scale of the text
	 * @param textColor
	 *            int text color
	 * @param imageUp
	 *            line up image
	 * @param imageUpHeightPercent
	 *            line up height, float in percent
	 * @param imageDown
	 *            line down image
	 * @param imageDownHeightPercent
	 *            line down height, float in percent
	 * @param imageBg1
	 *            background image one
	 * @param imageBg2
	 *            background image two
	 * @param xPercent
	 *            position in percent width of the center of this
	 * @param yPercent
	 *            position in percent height
	 * @param zIndex
	 */
	public ButtonStyleWar(String text, float textScaleFontSize, int textColor,
			String imageUp, float imageUpHeightPercent, String imageDown,
			float imageDownHeightPercent, String imageBg1, String imageBg2,
			float xPercent, float yPercent, int zIndex) {
		super();
		srcBg1 = imageBg1;
		srcBg2 = imageBg2;
		// The text uses the "F_SYSTEM" font and is centred on both axes, so xPercent and yPercent
		// mark the centre of the text.
		textBtn = new Text2D("F_SYSTEM", Text2D.ALIGN_XY_CENTER);
		textBtn.setX(Tool.percentToPixelWidth(xPercent));
		textBtn.setY(Tool.percentToPixelHeight(yPercent));
		// The scale is set before the text, so the size used for the line and button widths below
		// is the final one.
		textBtn.setSizeScaleFont(textScaleFontSize);
		textBtn.changeColor(textColor);
		// Layers from lowest to highest are: background at zIndex, lines at +1, and text at +2.
		textBtn.setzIndex(zIndex + 2);
		textBtn.setText("" + text);

		bgText = new Sprite2D();
		SpriteTool.getInstance().convertToBitmap(bgText, imageBg1);
		bgText.setzIndex(zIndex);

		lineUp = new Sprite2D();
		SpriteTool.getInstance().convertToBitmap(lineUp, imageUp);
		lineUp.setHeight(imageUpHeightPercent);
		// The lines and the button are twice as wide as the text. For example, text 20% wide gives
		// lines 40% wide.
		lineUp.setWidth(textBtn.getPercentWidth() * 2);
		lineUp.setY(textBtn.getTop());
		lineUp.setX(textBtn.getCenterX());
		lineUp.setzIndex(zIndex + 1);

		lineDown = new Sprite2D();
		SpriteTool.getInstance().convertToBitmap(lineDown, imageDown);
		lineDown.setHeight(imageDownHeightPercent);
		lineDown.setWidth(textBtn.getPercentWidth() * 2);
		lineDown.setY(textBtn.getBottom());
		lineDown.setX(textBtn.getCenterX());
		lineDown.setzIndex(zIndex + 1);

		setHeight(textBtn.getPercentHeight());
		setWidth(textBtn.getPercentWidth() * 2);
		// The button is positioned by the text centre, which matches the centre-based placement of
		// the lines.
		setY(textBtn.getCenterY());
		setX(textBtn.getCenterX());

		// Only bgText is connected, so it follows the button bounds. The lines and text are
		// updated separately in resize, remove, disable and enable.
		connectSprite(bgText);
	}

	/**
	 * Make many ButtonStyleWar the same size width, with a margin of 2.
	 * 
	 * @param buttons
	 */
	public static void oneSizeWidth(ButtonStyleWar... buttons) {
		oneSizeWidth(2, buttons);
	}

	/**
	 * Make many ButtonStyleWar the same size width.
	 * 
	 * @param sizeMargin
	 * @param buttons
	 */
	public static void oneSizeWidth(float sizeMargin, ButtonStyleWar... buttons) {
		if (buttons != null) {
			float maxWidth = 0;
			// A null entry in the array throws here. Every button takes the widest text width
			// times sizeMargin, for example 30% times 2 gives 60%.
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].getText().getPercentWidth() > maxWidth)
					maxWidth = buttons[i].getText().getPercentWidth();
			}
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setWidth(maxWidth * sizeMargin);
				buttons[i].lineUp.setWidth(maxWidth * sizeMargin);
				buttons[i].lineDown.setWidth(maxWidth * sizeMargin);
			}
		}
	}

	@Override
	protected void stTouchCancel(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg1);
		super.stTouchCancel(myself, areaX, areaY);
	}

	@Override
	protected void stTouchDown(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg2);
		super.stTouchDown(myself, areaX, areaY);
	}

	@Override
	protected void stTouchEnter(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg2);
		super.stTouchEnter(myself, areaX, areaY);
	}

	@Override
	protected void stTouchLeave(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg1);
		super.stTouchLeave(myself, areaX, areaY);
	}

	@Override
	protected void stTouchUp(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg1);
		super.stTouchUp(myself, areaX, areaY);
	}

	@Override
	protected void stTouchEnterUp(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(bgText, srcBg1);
		super.stTouchEnterUp(myself, areaX, areaY);
	}

	/**
	 * Call to setText with resize default in true
	 * 
	 * @param text
	 */
	public void setText(String text) {
		setText(text, true);
	}

	/**
	 * Set Text
	 * 
	 * @param text
	 * @param resize
	 */
	public void setText(String text, boolean resize) {
		if (textBtn != null) {
			// With resize false, the lines and the touch area keep their old size even when the
			// text length changes.
			textBtn.setText(text);
			if (resize)
				resize();
		}
	}

	// Resize the object
	private void resize() {
		lineUp.setWidth(textBtn.getPercentWidth() * 2);
		lineUp.setY(textBtn.getTop());
		lineUp.setX(textBtn.getCenterX());

		lineDown.setWidth(textBtn.getPercentWidth() * 2);
		lineDown.setY(textBtn.getBottom());
		lineDown.setX(textBtn.getCenterX());

		setHeight(textBtn.getPercentHeight());
		setWidth(textBtn.getPercentWidth() * 2);
		setY(textBtn.getCenterY());
		setX(textBtn.getCenterX());
	}

	/**
	 * Text component of the button.
	 * 
	 * @return
	 */
	public Text2D getText() {
		return textBtn;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void remove() {
		super.remove();
		if (lineUp != null) {
			lineUp.remove();
		}
		if (lineDown != null) {
			lineDown.remove();
		}
		if (bgText != null) {
			bgText.remove();
		}
		if (textBtn != null) {
			textBtn.remove();
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void disable() {
		super.disable();
		if (lineUp != null) {
			lineUp.disable();
		}
		if (lineDown != null) {
			lineDown.disable();
		}
		if (bgText != null) {
			bgText.disable();
		}
		if (textBtn != null) {
			textBtn.disable();
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void enable() {
		super.enable();
		if (lineUp != null) {
			lineUp.enable();
		}
		if (lineDown != null) {
			lineDown.enable();
		}
		if (bgText != null) {
			bgText.enable();
		}
		if (textBtn != null) {
			textBtn.enable();
		}
	}

}
