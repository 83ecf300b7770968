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

    int getOffset();

    int getAlpha();

    void setWidth(float f);

    void setAlpha(int alpha);

    float getSoftness();

    void setStrokeCap(Paint.Cap cap);

    void setSoftness(float f);

    Bitmap createPreview();

    void setOffset(int offset);

}
