/*
 * Draws a white square outline for a colour swatch 24 dp across, converted to whole pixels once in
 * the constructor.
 */
package com.km.drawonphotolib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerPrefWidgetView extends View {
    
    Paint borderPaint;
    float swatchSize;
    float borderWidth;
    
    public ColorPickerPrefWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
 
        final float density = context.getResources().getDisplayMetrics().density;
        
        // Adding 0.5 before floor rounds to the nearest pixel. At density 1.5, 36 plus 0.5 floors
        // to 36, and the border of 1.5 rounds to 2.
        swatchSize = (float) Math.floor(24 * density + 0.5f);
        borderWidth = (float) Math.floor(1 * density + 0.5f);
        
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        
        // Insets the square by the border width on every side. At density 2 the outline runs from
        // 2 to 46 inside 48 px.
        canvas.drawRect(borderWidth, borderWidth,
                swatchSize - borderWidth, swatchSize - borderWidth, borderPaint);
    }
}
