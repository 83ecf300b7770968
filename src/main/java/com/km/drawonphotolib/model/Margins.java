/*
 * Holds four side margins and a padding value as plain ints with getters and setters; each starts
 * at 0 and any value, negative included, is stored unchecked.
 */
package com.km.drawonphotolib.model;

public class Margins {

	private int right;

	private int bottom;

	private int top;

	private int padding;

	private int left;

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public int getTop() {
		return top;
	}

	public int getPadding() {
		return padding;
	}

	public int getLeft() {
		return left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setLeft(int left) {
		this.left = left;
	}
}
