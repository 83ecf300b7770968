package com.km.drawonphotolib.brushstyles;

/** The three rows of brush buttons, six brushes each in button order. */
public enum BrushGroupType {
    FIRST, SECOND, THIRD
}
