package com.km.drawonphotolib.brushstyles;

/** Told which brush button was tapped, by the button's normal drawable id. */
public interface BrushChangeListener {
    void onBrushSelected(int resId);
}
