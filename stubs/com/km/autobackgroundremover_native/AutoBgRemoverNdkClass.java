/*
 * Stand-in for the maker's native library (JNI), which is not served: the same call in Java.
 * It finds the box of the pixels that are not fully transparent.
 */
package com.km.autobackgroundremover_native;

public class AutoBgRemoverNdkClass {
    /**
     * Returns {left, right, top, bottom}, right and bottom exclusive; all 0 when every pixel is
     * transparent.
     */
    public static int[] CropTransparentArea(int[] pixels, int width, int height) {
        int left = width, right = 0, top = height, bottom = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x + 1);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return right == 0 ? new int[]{0, 0, 0, 0} : new int[]{left, right, top, bottom};
    }
}
