package com.km.photocalendar2017.svg;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales vector sticker outlines to the size they are shown at.
 */
public class SvgPathBuilder {

    public SvgPathBuilder(Context context) {
    }

    /**
     * Copies of the paths, scaled from srcWidth x srcHeight to fit width x height keeping their
     * aspect, centred.
     */
    public List<StickerPath> buildScaledPaths(int width, int height, List<StickerPath> paths, float srcWidth, float srcHeight) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, srcWidth, srcHeight), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        List<StickerPath> scaled = new ArrayList<>();
        for (StickerPath stickerPath : paths) {
            Path path = new Path();
            stickerPath.getPath().transform(matrix, path);
            scaled.add(new StickerPath(path));
        }
        return scaled;
    }
}
