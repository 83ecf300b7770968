/*
 * Places, hit-tests and draws one line of text. setPos turns a StickerTransform into a centre,
 * scale and angle for place, which refuses positions with too little of the box on screen and
 * otherwise stores the box and sizes the paint's font by the scale. draw rotates the canvas about
 * the box centre and paints the text with its baseline on the box bottom.
 */
package com.km.photocalendar2017.stickersutils;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextSticker  {
    public String text;

    private float x;
    private float y;

    private float left;
    private float right;
    private float top;
    private float bottom;

    private float rotation;
    private float scaleX;
    private float scaleY;

    public int color;
    private Paint paint;
    private int width;
    private int height;
    private float textSize;

    private int screenWidth;
    private int screenHeight;
    private int flags;

    public boolean setPos(StickerTransform transform) {
        // flags is never set here, so bit 0x2 is clear and the single uniform scale feeds both
        // axes.
        final boolean applyScaleToMatrix = (flags & 0x2) != 0;
        return place(
                transform.getX(),
                transform.getY(),
                applyScaleToMatrix ? transform.getScaleX() : transform.getScale(),
                applyScaleToMatrix ? transform.getScaleY() : transform.getScale(),
                transform.getAngle()
        );
    }
    public float getCenterX() {
        return x;
    }
    public float getCenterY() {
        return y;
    }
    public Paint getPaint() {
        return paint;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    private boolean place(float x, float y, float sX, float sY, float rotation) {
        float halfWidth = width / 2 * sX;
        float halfHeight = height / 2 * sY;

        float left = x - halfWidth;
        float top = y - halfHeight;
        float right = x + halfWidth;
        float bottom = y + halfHeight;

        // Keeps at least 100 pixels of the box on screen along each axis; with screenWidth 1080 a
        // left edge of 1000 fails since 1000 > 980, and a refusal changes no field.
        if ((left > screenWidth - 100) || (right < 100) || (top > screenHeight - 100) || (bottom < 100)) {
            return false;
        }

        this.x = x;
        this.y = y;
        scaleX = sX;
        scaleY = sY;
        this.rotation = rotation;

        this.left = left;
        this.top = top;

        // Font size follows the x scale, then the y scale if x is 0, then 1; textSize 40 at sX 1.5
        // gives 60.
        getPaint().setTextSize(textSize * (sX == 0 ? sY == 0 ? 1f : sY : sX));
        // The right edge comes from the measured text rather than width times scale, so hits match
        // what draw paints.
        this.right = this.left + (getPaint().measureText(text));
        this.bottom = bottom;

        return true;
    }

    public boolean containsPoint(float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public void draw(Canvas canvas) {
        canvas.save();

        float x1 = (right + left) / 2;
        float y1 = (bottom + top) / 2;

        getPaint().setColor(color);
        right = left + (getPaint().measureText(text));
        canvas.translate(x1, y1);
        // Rotation is held in radians and converted to degrees for the canvas.
        canvas.rotate(rotation * 180 / (float) Math.PI);
        canvas.translate(-x1, -y1);
        canvas.drawText(text, left, bottom, getPaint());

        canvas.restore();
    }

    public float getAngle() {
        return rotation;
    }
}
