package com.km.drawonphotolib.brushstyles;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps which brush button is selected, across panels, and shows it on the buttons: a button
 * shows its selected drawable when it is the selected one, else its normal drawable.
 */
public class BrushButtonHelper {

    private static int selectedResId;
    private static final Map<ImageView, int[]> buttons = new WeakHashMap<ImageView, int[]>();

    public static void select(Context context, int selectedResId) {
        BrushButtonHelper.selectedResId = selectedResId;
        for (Map.Entry<ImageView, int[]> button : buttons.entrySet()) {
            show(button.getKey(), button.getValue());
        }
    }

    static void add(ImageView button, int normalResId, int selectedResId) {
        int[] ids = {normalResId, selectedResId};
        buttons.put(button, ids);
        show(button, ids);
    }

    private static void show(ImageView button, int[] ids) {
        button.setImageResource(ids[1] == selectedResId ? ids[1] : ids[0]);
    }
}
