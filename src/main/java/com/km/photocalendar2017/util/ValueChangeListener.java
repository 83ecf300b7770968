package com.km.photocalendar2017.util;

public interface ValueChangeListener {
    /**
     * Reports the resource id of a picked bitmap sticker.
     */
    void onValueChanged(int value);
    /**
     * Reports the resource id of a picked vector sticker.
     */
    void onSvgValueChanged(int value);
}
