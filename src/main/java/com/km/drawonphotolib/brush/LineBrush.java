/*
 * Draws each touch stroke as a pair of straight-line trails, the second shifted up and left by
 * half the size. startAt on touch-down sets the drawing flag and the anchor point. Each move calls
 * lineTo, which appends both segments to one growing path and advances the anchor; touch-up adds
 * nothing. draw strokes the whole accumulated path with a BUTT-capped paint whose width setSize
 * derives. createPreview swaps in a fresh path, traces fixed points through the same calls,
 * renders a bitmap and puts the drawing path back.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.km.drawonphotolib.model.Glyph;

public class LineBrush extends BaseBrush {

    private int alpha;

    private int color;
    private float density;
    /**
     * Set true by startAt and never cleared in this class, so it only keeps lineTo from running
     * before lastPoint exists.
     */
    private boolean drawing;

    private PointF lastPoint;
    /**
     * The path is never reset, so every stroke builds up in the same Path; the icon draws on a
     * path of its own.
     */
    private Path path = new Path();
    private Paint paint = new Paint();
    private float size;
    private float strokeWidth;

    private int spacing;
    public LineBrush() {
        // STROKE style makes drawPath outline the segments; setStrokeCap does nothing here, so the
        // BUTT cap set now stays.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);

    }

    /**
     * Each call appends two unjoined segments: the move from lastPoint to the new point and a copy
     * shifted by half the size on both axes. Example: size 10, from (35, 48) to (41, 51), also
     * adds (30, 43) to (36, 46). Because each segment starts with its own moveTo, no line joins
     * form between moves.
     */
    public void lineTo(float x, float y) {
        if (!drawing) {
            return;
        }
        path.moveTo(lastPoint.x, lastPoint.y);
        path.lineTo(x, y);
        path.moveTo(lastPoint.x - size / 2, lastPoint.y - size / 2);
        path.lineTo(x - size / 2, y - size / 2);
        lastPoint = new PointF(x, y);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startAt(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                lineTo(x, y);
                break;
            // Touch-up adds nothing and leaves drawing true; the next touch-down only moves
            // lastPoint.
            case MotionEvent.ACTION_UP:
                break;
        }

    }

    public void setColor(int color) {
        this.color = color;
        // Paint.setColor also takes the color's own alpha, so calling it after setAlpha replaces
        // that alpha.
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setSize(float size) {
        this.size = size;
        // Width is the truncated size plus 3, while size stays fractional for the offset: 7.5
        // gives width 10 and a 3.75-pixel shift.
        this.strokeWidth = (int) size + 3;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public int getSize() {
        return (int) size;
    }

    public int getSpacing() {
        return spacing;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {

    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;

    }
    public void startAt(float x, float y) {
        drawing = true;
        lastPoint = new PointF(x, y);
    }
    @Override
    public Bitmap createPreview() {
        setFlag(true);
        // The icon points go on a path of their own, so they stay out of the drawing.
        Path drawn = path;
        path = new Path();
        Glyph dashGlyph = new Glyph(35, 48, 12, 8);
        startAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(41, 51, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(65, 79, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(75, 84, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(85, 96, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(110, 96, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(140, 85, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(170, 75, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(200, 65, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(230, 55, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(260, 45, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(290, 35, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(320, 35, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(350, 45, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(370, 58, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(390, 76, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(410, 90, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(430, 90, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(460, 76, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(490, 64, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(510, 54, 12, 8);
        lineTo(dashGlyph.getX(), dashGlyph.getY());
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // Only the path is put back; drawing stays true and lastPoint keeps the icon's last point
        // until the next touch-down calls startAt.
        path = drawn;
        return bitmap;
    }

    public void setFlag(boolean flag) {
        
    }

    // Width and size come from the same slider; this brush draws from its size alone.
    @Override
    public int getWidth() {
        return getSize();
    }

    @Override
    public void setWidth(float f) {
    }
}
