package com.km.drawonphotolib.brushstyles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.km.drawonphotolib.brush.Brush;

/**
 * Shows the current brush's preview bitmap, scaled to fit and centred. The preview is made once
 * per brush; a null brush or a brush without a preview shows nothing.
 */
public class PreviewCanvas extends View {

    private Brush drawingObject;
    private Brush previewOf;
    private Bitmap preview;

    public PreviewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingObject(Brush drawingObject) {
        this.drawingObject = drawingObject;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingObject != previewOf) {
            previewOf = drawingObject;
            preview = drawingObject == null ? null : drawingObject.createPreview();
        }
        if (preview == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / preview.getWidth(),
                (float) getHeight() / preview.getHeight());
        float w = preview.getWidth() * scale, h = preview.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(preview, null, new RectF(left, top, left + w, top + h), null);
    }
}
