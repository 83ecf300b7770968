package com.km.drawonphotolib.brushstyles;

import com.km.drawonphotolib.Drawables;

/**
 * Brush kinds, kept in Margins.bottom between panels. Each id is the brush's button drawable, so a
 * type read back from the settings also picks its brush in BrushPanel.onBrushSelected.
 */
public class BrushType {
    public static final int SOLID = Drawables.draw_on_photo_lib_btn_brush_1_normal;
    public static final int BLUR = Drawables.draw_on_photo_lib_btn_brush_2_normal;
    public static final int INNER_BLUR = Drawables.draw_on_photo_lib_btn_brush_3_normal;
    public static final int FELT = Drawables.draw_on_photo_lib_btn_brush_4_normal;
    public static final int CRAYON = Drawables.draw_on_photo_lib_btn_brush_5_normal;
    public static final int TEXTURE = Drawables.draw_on_photo_lib_btn_brush_6_normal;
    public static final int GRADIENT = Drawables.draw_on_photo_lib_btn_brush_7_normal;
    public static final int BLUR2 = Drawables.draw_on_photo_lib_btn_brush_8_normal;
    public static final int GRADIENT2 = Drawables.draw_on_photo_lib_btn_brush_9_normal;
    public static final int DASH = Drawables.draw_on_photo_lib_btn_brush_10_normal;
    public static final int MARKER = Drawables.draw_on_photo_lib_btn_brush_11_normal;
    public static final int LINE = Drawables.draw_on_photo_lib_btn_brush_12_normal;
    public static final int GLOW = Drawables.draw_on_photo_lib_btn_brush_13_normal;
    public static final int SPLATTER = Drawables.draw_on_photo_lib_btn_brush_14_normal;
    public static final int JITTER = Drawables.draw_on_photo_lib_btn_brush_15_normal;
    public static final int STAR = Drawables.draw_on_photo_lib_btn_brush_16_normal;
    public static final int LEAF = Drawables.draw_on_photo_lib_btn_brush_17_normal;
    public static final int SPRAY = Drawables.draw_on_photo_lib_btn_brush_18_normal;
}
