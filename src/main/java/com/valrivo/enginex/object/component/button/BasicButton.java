/*
 * Shows a touch button whose single Sprite2D switches between an up bitmap and a down bitmap as
 * touch events arrive, then hands each event on to the inherited Object2D handler. The sprite is
 * built and connected in the constructor, which also fixes its zIndex. An optional Text2D label is
 * created lazily by the font-taking setText overloads and sits one zIndex above the sprite.
 * remove, disable and enable pass through to that label whenever it exists.
 */
package com.valrivo.enginex.object.component.button;

import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.SpriteTool;

public class BasicButton extends Object2D {

	private String imageUp;
	private String imageDown;
	private Sprite2D sprite;
	private boolean focus;
	private Text2D textBtn;

	public BasicButton(String imageUp, String imageDown, int zIndex) {
		super();
		this.imageUp = imageUp;
		this.imageDown = imageDown;
		sprite = new Sprite2D();
		// The sprite starts on the up image. Release, cancel, enter-up and leave restore it, while
		// touch down and focused moves switch to imageDown.
		SpriteTool.getInstance().convertToBitmap(sprite, imageUp);
		sprite.setzIndex(zIndex);
		connectSprite(sprite, false);
	}

	public BasicButton(float width, float height, String imageUp,
			String imageDown, int zIndex) {
		this(imageUp, imageDown, zIndex);
		setWidth(width);
		setHeight(height);
	}

	@Override
	protected void stTouchDown(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(sprite, imageDown);
		super.stTouchDown(myself, areaX, areaY);
	}

	@Override
	protected void stTouchUp(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(sprite, imageUp);
		super.stTouchUp(myself, areaX, areaY);
	}

	@Override
	protected void stTouchCancel(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(sprite, imageUp);
		super.stTouchCancel(myself, areaX, areaY);
	}

	@Override
	public void stTouchMove(Object2D myself, float areaX, float areaY) {
		// Without focus, a move keeps whatever image is showing, so the pressed look then comes
		// only from stTouchDown.
		if (focus)
			SpriteTool.getInstance().convertToBitmap(sprite, imageDown);
		super.stTouchMove(myself, areaX, areaY);
	}

	@Override
	public void stTouchEnterMove(Object2D myself, float areaX, float areaY) {
		if (focus)
			SpriteTool.getInstance().convertToBitmap(sprite, imageDown);
		super.stTouchEnterMove(myself, areaX, areaY);
	}

	@Override
	protected void stTouchEnterUp(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(sprite, imageUp);
		super.stTouchEnterUp(myself, areaX, areaY);
	}

	@Override
	protected void stTouchLeave(Object2D myself, float areaX, float areaY) {
		SpriteTool.getInstance().convertToBitmap(sprite, imageUp);
		super.stTouchLeave(myself, areaX, areaY);
	}

	/**
	 * Returns true if the button focus is activated
	 * 
	 * @return
	 */
	public boolean isFocus() {
		return focus;
	}

	/**
	 * Defines whether the button shows the pressed image while the touch
	 * moves.
	 * 
	 * @param focus
	 */
	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	/**
	 * Changes the text, if it has already been created.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Does nothing until a font-taking overload has created textBtn.
		if (textBtn != null)
			textBtn.setText(text);
	}

	/**
	 * Changes the text and its position, if it has already been created.
	 * 
	 * @param text
	 * @param postX
	 * @param postY
	 */
	public void setText(String text, float postX, float postY) {
		if (textBtn != null) {
			textBtn.setText(text);
			textBtn.setX(postX);
			textBtn.setY(postY);
		}
	}

	public void setText(String text, String fontSrc, float postX, float postY,
			int textAlign, int color, float scale) {
		// fontSrc and textAlign are used only when the label is first created. Later calls keep
		// the existing font and alignment but still update color, scale, position and text.
		if (textBtn == null) {
			textBtn = new Text2D(fontSrc, textAlign);
			textBtn.setColored(true);
		}
		textBtn.changeColor(color);
		textBtn.setzIndex(sprite.getzIndex() + 1);
		textBtn.setSizeScaleFont(scale);
		textBtn.setX(postX);
		textBtn.setY(postY);
		// setText runs last so Text2D recomputes width and height for the new text at the stored
		// scale, then reapplies alignment to the x and y just set. For example, centered at x=100
		// with width 40 gives a left edge of 80.
		textBtn.setText(text);
	}

	public void setText(String text, String fontSrc, float postX, float postY,
			int textAlignX, int textAlignY, int color, float scale) {
		if (textBtn == null) {
			textBtn = new Text2D(fontSrc, textAlignX);
			// As with the font, textAlignY applies only on first creation.
			textBtn.setAlignY(textAlignY);
			textBtn.setColored(true);
		}
		textBtn.changeColor(color);
		textBtn.setzIndex(sprite.getzIndex() + 1);
		textBtn.setSizeScaleFont(scale);
		textBtn.setX(postX);
		textBtn.setY(postY);
		textBtn.setText(text);
	}

	/**
	 * Text component of the button, null until a setText with font has been
	 * called.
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
		// textBtn is not passed to connectSprite, so it is removed here by hand. It is null if no
		// font-taking setText has run.
		if (textBtn != null)
			textBtn.remove();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void disable() {
		super.disable();
		if (textBtn != null)
			textBtn.disable();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void enable() {
		super.enable();
		if (textBtn != null)
			textBtn.enable();
	}
}
