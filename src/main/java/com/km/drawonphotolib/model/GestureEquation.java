package com.km.drawonphotolib.model;

/**
 * A Glyph under the name some brushes use for their preview points.
 */
public class GestureEquation extends Glyph {

	public GestureEquation(int x, int y, int radius, int alpha) {
		super(x, y, radius, alpha);
	}
}
