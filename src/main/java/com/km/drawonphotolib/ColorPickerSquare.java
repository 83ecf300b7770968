/*
 * Paints a square for one hue: across, white fades to the full hue colour, and down, white fades
 * to black; the two are multiplied. setHue changes only the hue and asks for a redraw, and onDraw
 * rebuilds both shaders from the current size each time.
 */
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation (left to right) by brightness (top to bottom) square for one hue.
 */
public class ColorPickerSquare extends View {

    private final Paint paint = new Paint();
    /**
     * Hue, saturation, value. Only the hue ever changes, so the right edge always gets the pure,
     * full-brightness hue.
     */
    private final float[] hsv = {0f, 1f, 1f};

    public ColorPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        Shader brightness = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
        // MULTIPLY of the two gradients: the top-right corner is white times the hue, which is the
        // pure hue; every point of the bottom row is black times anything, which is black.
        paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, w, h, paint);
    }

    void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }
}
