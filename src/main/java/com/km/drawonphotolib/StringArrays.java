package com.km.drawonphotolib;

import com.km.photocalendar2017.R;

/** Brush names of the three button rows, taken from the app's R. */
public class StringArrays {
    public static final int brush_effect_name_1 = R.array.brush_effect_name_1;
    public static final int brush_effect_name_2 = R.array.brush_effect_name_2;
    public static final int brush_effect_name_3 = R.array.brush_effect_name_3;
}
