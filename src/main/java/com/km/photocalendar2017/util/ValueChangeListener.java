package com.km.photocalendar2017.util;

public interface ValueChangeListener {
    /**
     * Reports the main value.
     */
    void onValueChanged(int value);
    /**
     * Reports the secondary value.
     */
    void onSvgValueChanged(int value);
}
