/*
 * Names the eighteen brush kinds by the normal drawable id of the button that picks each one. They
 * follow the order of BrushGroupHelper's tables: SOLID to TEXTURE make the first row, GRADIENT to
 * LINE the second and GLOW to SPRAY the third. The values are Android resource ids, which are
 * assigned at build time, so they are not fixed numbers.
 */
package com.km.drawonphotolib.brushstyles;

import com.km.photocalendar2017.R;

/**
 * Brush kinds, kept in Margins.bottom between panels. Each id is the brush's button drawable, so a
 * type read back from the settings also picks its brush in BrushPanel.onBrushSelected.
 */
public class BrushType {
    /**
     * The n-th constant here is the n-th button. Changing the order of these constants without
     * changing BrushGroupHelper's tables would make a button report a different brush kind than
     * its constant names.
     */
    public static final int SOLID = R.drawable.draw_on_photo_lib_btn_brush_1_normal;
    public static final int BLUR = R.drawable.draw_on_photo_lib_btn_brush_2_normal;
    public static final int INNER_BLUR = R.drawable.draw_on_photo_lib_btn_brush_3_normal;
    public static final int FELT = R.drawable.draw_on_photo_lib_btn_brush_4_normal;
    public static final int CRAYON = R.drawable.draw_on_photo_lib_btn_brush_5_normal;
    public static final int TEXTURE = R.drawable.draw_on_photo_lib_btn_brush_6_normal;
    public static final int GRADIENT = R.drawable.draw_on_photo_lib_btn_brush_7_normal;
    public static final int BLUR2 = R.drawable.draw_on_photo_lib_btn_brush_8_normal;
    public static final int GRADIENT2 = R.drawable.draw_on_photo_lib_btn_brush_9_normal;
    public static final int DASH = R.drawable.draw_on_photo_lib_btn_brush_10_normal;
    /**
     * The eleventh button, the fifth in the second row, is the default through
     * BrushStyles.DEFAULT_STYLE.
     */
    public static final int MARKER = R.drawable.draw_on_photo_lib_btn_brush_11_normal;
    public static final int LINE = R.drawable.draw_on_photo_lib_btn_brush_12_normal;
    public static final int GLOW = R.drawable.draw_on_photo_lib_btn_brush_13_normal;
    public static final int SPLATTER = R.drawable.draw_on_photo_lib_btn_brush_14_normal;
    public static final int JITTER = R.drawable.draw_on_photo_lib_btn_brush_15_normal;
    public static final int STAR = R.drawable.draw_on_photo_lib_btn_brush_16_normal;
    public static final int LEAF = R.drawable.draw_on_photo_lib_btn_brush_17_normal;
    public static final int SPRAY = R.drawable.draw_on_photo_lib_btn_brush_18_normal;
}
