/*
 * Keeps no fields; the constructor passes only the width to setWidth.
 */
package com.km.drawonphotolib.model;

import android.graphics.Path;

public class StrokeParams {

	public StrokeParams(Path path, int alpha, int width) {

		setWidth(width);
	}

	public void setWidth(int width) {
	}
}
