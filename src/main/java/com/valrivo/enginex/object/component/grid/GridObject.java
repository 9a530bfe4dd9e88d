/*
 * Holds the per-cell state that Grid keeps for each tile: its 1-based column and row, a sequence
 * number, a step counter, an active flag, and flags plus references for links to neighbouring
 * cells. Grid writes the position and number when it builds or lays out cells and when it swaps
 * them in exchangeObject, while getGridObject finds cells by postH and postV.
 */
package com.valrivo.enginex.object.component.grid;

import com.valrivo.enginex.object.Object2D;

/**
 * Objeto de Grilla
 */
public class GridObject extends Object2D {
	
	/**
	 * postH and postV are 1-based and must match the object's slot in Grid's array; number is
	 * row-major, so in a grid three cells wide, column 2 and row 2 give 3*1+1+1 = 5.
	 */
	private int postV,
				postH,
				step,
				number;
	private boolean linkTop,
					linkDown,
					linkLeft,
					linkRight,
					cellActived;
	
	/**
	 * exchangeObject does not touch these references, so after a swap they still point at the same
	 * objects.
	 */
	private GridObject linkTopObject,
					   linkDownObject,
					   linkLeftObject,
					   linkRightObject;
	
	
	public GridObject(float width, float height){
		super(width,height);
	}
	
	
	private GridObject(float size) {
		super(size);
	}

	public int getPostV() {
		return postV;
	}

	public void setPostV(int postV) {
		this.postV = postV;
	}

	public int getPostH() {
		return postH;
	}

	public void setPostH(int postH) {
		this.postH = postH;
	}

	public boolean isCellActived() {
		return cellActived;
	}

	public void setCellActived(boolean cellActived) {
		this.cellActived = cellActived;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean isLinkTop() {
		return linkTop;
	}

	public void setLinkTop(boolean linkTop) {
		this.linkTop = linkTop;
	}

	public boolean isLinkDown() {
		return linkDown;
	}

	public void setLinkDown(boolean linkDown) {
		this.linkDown = linkDown;
	}

	public boolean isLinkLeft() {
		return linkLeft;
	}

	public void setLinkLeft(boolean linkLeft) {
		this.linkLeft = linkLeft;
	}

	public boolean isLinkRight() {
		return linkRight;
	}

	public void setLinkRight(boolean linkRight) {
		this.linkRight = linkRight;
	}

	public GridObject getLinkTopObject() {
		return linkTopObject;
	}

	public void setLinkTopObject(GridObject linkTopObject) {
		this.linkTopObject = linkTopObject;
	}

	public GridObject getLinkDownObject() {
		return linkDownObject;
	}

	public void setLinkDownObject(GridObject linkDownObject) {
		this.linkDownObject = linkDownObject;
	}

	public GridObject getLinkLeftObject() {
		return linkLeftObject;
	}

	public void setLinkLeftObject(GridObject linkLeftObject) {
		this.linkLeftObject = linkLeftObject;
	}

	public GridObject getLinkRightObject() {
		return linkRightObject;
	}

	public void setLinkRightObject(GridObject linkRightObject) {
		this.linkRightObject = linkRightObject;
	}


	public int getNumber() {
		return number;
	}


	public void setNumber(int number) {
		this.number = number;
	}
}
