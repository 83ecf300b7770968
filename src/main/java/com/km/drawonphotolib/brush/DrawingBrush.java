package com.km.drawonphotolib.brush;

/**
 * The drawing screen's first brush: the panel's default marker, set up under the screen's names.
 */
public class DrawingBrush extends MarkerBrush {

    public void setStrokeWidth(float strokeWidth) {
        setWidth(strokeWidth);
    }

    public void setBrushSize(float brushSize) {
        setSize(brushSize);
    }

    public void setBrushStyle(int brushStyle) {
        setBrushType(brushStyle);
    }
}
