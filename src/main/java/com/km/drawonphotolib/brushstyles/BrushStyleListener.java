package com.km.drawonphotolib.brushstyles;

/** Gets the confirmed Brush from the panel, or null when the panel is cancelled. */
public interface BrushStyleListener {
    void onBrushChanged(Object value);
}
