package com.km.drawonphotolib;

import com.km.photocalendar2017.R;

/** Brush button and texture drawables, taken from the app's R. */
public class Drawables {
    public static final int draw_on_photo_lib_btn_brush_1_normal = R.drawable.draw_on_photo_lib_btn_brush_1_normal;
    public static final int draw_on_photo_lib_btn_brush_1_selected = R.drawable.draw_on_photo_lib_btn_brush_1_selected;
    public static final int draw_on_photo_lib_btn_brush_2_normal = R.drawable.draw_on_photo_lib_btn_brush_2_normal;
    public static final int draw_on_photo_lib_btn_brush_2_selected = R.drawable.draw_on_photo_lib_btn_brush_2_selected;
    public static final int draw_on_photo_lib_btn_brush_3_normal = R.drawable.draw_on_photo_lib_btn_brush_3_normal;
    public static final int draw_on_photo_lib_btn_brush_3_selected = R.drawable.draw_on_photo_lib_btn_brush_3_selected;
    public static final int draw_on_photo_lib_btn_brush_4_normal = R.drawable.draw_on_photo_lib_btn_brush_4_normal;
    public static final int draw_on_photo_lib_btn_brush_4_selected = R.drawable.draw_on_photo_lib_btn_brush_4_selected;
    public static final int draw_on_photo_lib_btn_brush_5_normal = R.drawable.draw_on_photo_lib_btn_brush_5_normal;
    public static final int draw_on_photo_lib_btn_brush_5_selected = R.drawable.draw_on_photo_lib_btn_brush_5_selected;
    public static final int draw_on_photo_lib_btn_brush_6_normal = R.drawable.draw_on_photo_lib_btn_brush_6_normal;
    public static final int draw_on_photo_lib_btn_brush_6_selected = R.drawable.draw_on_photo_lib_btn_brush_6_selected;
    public static final int draw_on_photo_lib_btn_brush_7_normal = R.drawable.draw_on_photo_lib_btn_brush_7_normal;
    public static final int draw_on_photo_lib_btn_brush_7_selected = R.drawable.draw_on_photo_lib_btn_brush_7_selected;
    public static final int draw_on_photo_lib_btn_brush_8_normal = R.drawable.draw_on_photo_lib_btn_brush_8_normal;
    public static final int draw_on_photo_lib_btn_brush_8_selected = R.drawable.draw_on_photo_lib_btn_brush_8_selected;
    public static final int draw_on_photo_lib_btn_brush_9_normal = R.drawable.draw_on_photo_lib_btn_brush_9_normal;
    public static final int draw_on_photo_lib_btn_brush_9_selected = R.drawable.draw_on_photo_lib_btn_brush_9_selected;
    public static final int draw_on_photo_lib_btn_brush_10_normal = R.drawable.draw_on_photo_lib_btn_brush_10_normal;
    public static final int draw_on_photo_lib_btn_brush_10_selected = R.drawable.draw_on_photo_lib_btn_brush_10_selected;
    public static final int draw_on_photo_lib_btn_brush_11_normal = R.drawable.draw_on_photo_lib_btn_brush_11_normal;
    public static final int draw_on_photo_lib_btn_brush_11_selected = R.drawable.draw_on_photo_lib_btn_brush_11_selected;
    public static final int draw_on_photo_lib_btn_brush_12_normal = R.drawable.draw_on_photo_lib_btn_brush_12_normal;
    public static final int draw_on_photo_lib_btn_brush_12_selected = R.drawable.draw_on_photo_lib_btn_brush_12_selected;
    public static final int draw_on_photo_lib_btn_brush_13_normal = R.drawable.draw_on_photo_lib_btn_brush_13_normal;
    public static final int draw_on_photo_lib_btn_brush_13_selected = R.drawable.draw_on_photo_lib_btn_brush_13_selected;
    public static final int draw_on_photo_lib_btn_brush_14_normal = R.drawable.draw_on_photo_lib_btn_brush_14_normal;
    public static final int draw_on_photo_lib_btn_brush_14_selected = R.drawable.draw_on_photo_lib_btn_brush_14_selected;
    public static final int draw_on_photo_lib_btn_brush_15_normal = R.drawable.draw_on_photo_lib_btn_brush_15_normal;
    public static final int draw_on_photo_lib_btn_brush_15_selected = R.drawable.draw_on_photo_lib_btn_brush_15_selected;
    public static final int draw_on_photo_lib_btn_brush_16_normal = R.drawable.draw_on_photo_lib_btn_brush_16_normal;
    public static final int draw_on_photo_lib_btn_brush_16_selected = R.drawable.draw_on_photo_lib_btn_brush_16_selected;
    public static final int draw_on_photo_lib_btn_brush_17_normal = R.drawable.draw_on_photo_lib_btn_brush_17_normal;
    public static final int draw_on_photo_lib_btn_brush_17_selected = R.drawable.draw_on_photo_lib_btn_brush_17_selected;
    public static final int draw_on_photo_lib_btn_brush_18_normal = R.drawable.draw_on_photo_lib_btn_brush_18_normal;
    public static final int draw_on_photo_lib_btn_brush_18_selected = R.drawable.draw_on_photo_lib_btn_brush_18_selected;
    public static final int draw_on_photo_lib_texture = R.drawable.draw_on_photo_lib_texture;
}
