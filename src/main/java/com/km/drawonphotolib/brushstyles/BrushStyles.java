package com.km.drawonphotolib.brushstyles;

/** Brush kinds under the name the drawing screen uses; its first brush is the panel's default. */
public class BrushStyles extends BrushType {
    public static final int DEFAULT_STYLE = MARKER;
}
