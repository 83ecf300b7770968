/*
 * Contract every brush type follows: it turns touch events into a stroke, paints it on a canvas,
 * carries color, width, alpha, softness, cap and offset, and renders a preview bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface Brush {

    void draw(Canvas drawable);

    void onTouch(MotionEvent e);

    void setColor(int color);

    int getColor();

    int getWidth();

    default int getOffset() {
        return 0;
    }

    int getAlpha();

    void setWidth(float f);

    void setAlpha(int alpha);

    default float getSoftness() {
        return 0;
    }

    void setStrokeCap(Paint.Cap cap);

    default void setSoftness(float f) {
    }

    Bitmap createPreview();

    default void setOffset(int offset) {
    }

    // The panel sets the size as an int; brushes that take it as a float get it passed on.
    default void setSize(int size) {
        setSize((float) size);
    }

    default void setSize(float size) {
    }

    // The panel always sets width and size to the same value.
    default int getSize() {
        return getWidth();
    }

    void setBrushType(int brushType);

    int getBrushType();

    default float getStrokeWidth() {
        return getWidth();
    }

    // No brush keeps its cap or join; these report the Paint defaults as ordinals.
    default int getStrokeCap() {
        return Paint.Cap.BUTT.ordinal();
    }

    default int getStrokeJoin() {
        return Paint.Join.MITER.ordinal();
    }

}
