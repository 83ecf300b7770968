/*
 * Builds one row of six brush buttons in a LinearLayout, taking its six drawable pairs from two
 * parallel tables chosen by the row's BrushGroupType. Each button is registered with
 * BrushButtonHelper, which shows its selected drawable when its pair is the shared selection. On a
 * tap the button first becomes the selection, so every registered button redraws, and then the
 * listener gets the normal drawable id, which matches a BrushType constant. The three public setup
 * methods behave the same; the type passed in, not the method called, decides which brushes
 * appear.
 */
package com.km.drawonphotolib.brushstyles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.photocalendar2017.R;

/**
 * Fills a row of the panel with brush buttons: the first row holds brushes 1-6, the second 7-12,
 * the third 13-18. A tap selects the button and reports its normal drawable id.
 */
public class BrushGroupHelper {

    /**
     * Normal drawables of the 18 brushes, in button order. Index i here pairs with index i in
     * SELECTED, so both tables must keep the same order and length.
     */
    private static final int[] NORMAL = {
            R.drawable.draw_on_photo_lib_btn_brush_1_normal, R.drawable.draw_on_photo_lib_btn_brush_2_normal,
            R.drawable.draw_on_photo_lib_btn_brush_3_normal, R.drawable.draw_on_photo_lib_btn_brush_4_normal,
            R.drawable.draw_on_photo_lib_btn_brush_5_normal, R.drawable.draw_on_photo_lib_btn_brush_6_normal,
            R.drawable.draw_on_photo_lib_btn_brush_7_normal, R.drawable.draw_on_photo_lib_btn_brush_8_normal,
            R.drawable.draw_on_photo_lib_btn_brush_9_normal, R.drawable.draw_on_photo_lib_btn_brush_10_normal,
            R.drawable.draw_on_photo_lib_btn_brush_11_normal, R.drawable.draw_on_photo_lib_btn_brush_12_normal,
            R.drawable.draw_on_photo_lib_btn_brush_13_normal, R.drawable.draw_on_photo_lib_btn_brush_14_normal,
            R.drawable.draw_on_photo_lib_btn_brush_15_normal, R.drawable.draw_on_photo_lib_btn_brush_16_normal,
            R.drawable.draw_on_photo_lib_btn_brush_17_normal, R.drawable.draw_on_photo_lib_btn_brush_18_normal};
    private static final int[] SELECTED = {
            R.drawable.draw_on_photo_lib_btn_brush_1_selected, R.drawable.draw_on_photo_lib_btn_brush_2_selected,
            R.drawable.draw_on_photo_lib_btn_brush_3_selected, R.drawable.draw_on_photo_lib_btn_brush_4_selected,
            R.drawable.draw_on_photo_lib_btn_brush_5_selected, R.drawable.draw_on_photo_lib_btn_brush_6_selected,
            R.drawable.draw_on_photo_lib_btn_brush_7_selected, R.drawable.draw_on_photo_lib_btn_brush_8_selected,
            R.drawable.draw_on_photo_lib_btn_brush_9_selected, R.drawable.draw_on_photo_lib_btn_brush_10_selected,
            R.drawable.draw_on_photo_lib_btn_brush_11_selected, R.drawable.draw_on_photo_lib_btn_brush_12_selected,
            R.drawable.draw_on_photo_lib_btn_brush_13_selected, R.drawable.draw_on_photo_lib_btn_brush_14_selected,
            R.drawable.draw_on_photo_lib_btn_brush_15_selected, R.drawable.draw_on_photo_lib_btn_brush_16_selected,
            R.drawable.draw_on_photo_lib_btn_brush_17_selected, R.drawable.draw_on_photo_lib_btn_brush_18_selected};

    /**
     * The same as setupGroup2 and setupGroup3; which row is built depends only on the type
     * argument.
     */
    public static void setupGroup1(Context context, LinearLayout row, BrushChangeListener listener,
                                   BrushGroupType type, String[] names) {
        setupGroup(context, row, listener, type, names);
    }

    public static void setupGroup2(Context context, LinearLayout row, BrushChangeListener listener,
                                   BrushGroupType type, String[] names) {
        setupGroup(context, row, listener, type, names);
    }

    public static void setupGroup3(Context context, LinearLayout row, BrushChangeListener listener,
                                   BrushGroupType type, String[] names) {
        setupGroup(context, row, listener, type, names);
    }

    private static void setupGroup(final Context context, LinearLayout row,
                                   final BrushChangeListener listener, BrushGroupType type, String[] names) {
        // Clears buttons left from an earlier setup, so a second call does not leave twelve
        // buttons in the row.
        row.removeAllViews();
        // Start index of the row: FIRST gives 0, SECOND gives 6 and THIRD gives 12. The loop then
        // reads first to first+5, so SECOND covers indices 6 to 11, which are brushes 7-12.
        int first = type.ordinal() * 6;
        for (int i = 0; i < 6; i++) {
            final int normal = NORMAL[first + i];
            final int selected = SELECTED[first + i];
            ImageView button = new ImageView(context);
            // names needs at least six entries, one per button in order. With fewer entries this
            // throws ArrayIndexOutOfBoundsException.
            button.setContentDescription(names[i]);
            button.setAdjustViewBounds(true);
            // A width of 0 with weight 1 splits the row's width equally among the six buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Registers the button and shows its current drawable at once, so it appears selected
            // if its brush is already the chosen one.
            BrushButtonHelper.add(button, normal, selected);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection comes before the callback, so the buttons already show the new
                    // choice when the listener runs.
                    BrushButtonHelper.select(context, selected);
                    // Reports the normal id, which BrushType uses as the brush kind.
                    listener.onBrushSelected(normal);
                }
            });
            row.addView(button);
        }
    }
}
