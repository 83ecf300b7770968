package com.km.photocalendar2017.util;

import android.graphics.Bitmap;

/**
 * Scales a bitmap in memory.
 */
public class BitmapUtils2 {

    public enum BitmapScaleType {FIT}

    /**
     * FIT keeps the aspect ratio and makes the bitmap as large as fits in width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, BitmapScaleType type) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
