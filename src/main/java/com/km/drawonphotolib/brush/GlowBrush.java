package com.km.drawonphotolib.brush;

/**
 * A solid stroke with a soft glow of its own colour around it (a shadow layer with no offset).
 */
public class GlowBrush extends SolidBrush {

	@Override
	public void setColor(int color) {
		super.setColor(color);
		paint.setShadowLayer(15, 0, 0, color);
	}
}
