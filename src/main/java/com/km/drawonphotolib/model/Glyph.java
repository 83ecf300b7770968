package com.km.drawonphotolib.model;

/**
 * One sample point of a stroke: position, radius and alpha (a spray dot or a preview point).
 */
public class Glyph {

	private final int x;
	private final int y;
	private final int radius;
	private final int alpha;

	public Glyph(int x, int y, int radius, int alpha) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.alpha = alpha;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getRadius() {
		return radius;
	}

	public int getAlpha() {
		return alpha;
	}
}
