package com.km.drawonphotolib;

import com.km.photocalendar2017.R;

/** Layout ids this package looks up, taken from the app's R. */
public class Layouts {
    public static final int draw_on_photo_lib_ambilwarna_dialog = R.layout.draw_on_photo_lib_ambilwarna_dialog;
}
