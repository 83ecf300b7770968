/*
 * Turns touch events into one smoothed stroke and paints it with a blurred, halo-only look.
 * ACTION_DOWN clears the single shared Path and records a start point. Each ACTION_MOVE appends a
 * quadratic curve that ends halfway to the new point. ACTION_UP adds a straight segment to the
 * last touched point. draw paints whatever the Path holds with the shared Paint, so color, alpha,
 * width and cap set beforehand apply to live strokes and to createPreview, which rebuilds the Path
 * from a fixed route.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class FeltBrush extends BaseBrush {
    /**
     * Holds only the latest stroke; every touch-down and every createPreview call clears it first.
     */
    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Last raw touch point: it is the control point of the next curve and the end of the closing
     * segment.
     */
    private float lastX;
    private float lastY;
    /**
     * width keeps the integer given to setWidth; strokeWidth is that plus 3 and is what the paint
     * draws with.
     */
    private int width;
    private int color;
    private int alpha;
    private int strokeWidth;
    private int softness;
    private int offset=0;

    public FeltBrush() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // An OUTER blur of radius 20 paints only the soft glow outside the stroke shape, leaving
        // its inside empty.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));
    }

    private void beginStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void curveTo(float x, float y) {
        // Using the previous point as control and the midpoint as end smooths jitter between
        // samples. Example: last (35,48) and new (41,51) give control (35,48) and end (38,49.5).
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    private void lineToLast(float x, float y) {
        // The path so far stops at a midpoint, so this straight segment carries the stroke on to
        // the last recorded touch point.
        path.lineTo(lastX, lastY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Actions other than down, move and up, such as cancel, leave the path unchanged.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                curveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                lineToLast(x, y);
                break;


        }

    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        this.color = color;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }


    @Override
    public void setWidth(float f) {
        // The fraction is dropped before the 3-pixel pad is added: 5.7 gives width 5 and stroke
        // width 8.
        width = (int) f;
        strokeWidth = width + 3;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public float getSoftness() {
        return softness;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
    }

    @Override
    public void setSoftness(float f) {
        softness = ((int) f);
    }

    @Override
    public Bitmap createPreview() {

        // Fixed wavy route whose x runs from 35 to 510 and y from 35 to 96, inside the 620 by 140
        // bitmap. It replaces any stroke in progress.
        Glyph startPoint = new Glyph(35, 48, 12, 8);
        beginStroke(startPoint.getX(), startPoint.getY());
        Glyph points1 = new Glyph(41, 51, 12, 8);
        curveTo(points1.getX(), points1.getY());
        Glyph points2 = new Glyph(65, 79, 12, 8);
        curveTo(points2.getX(), points2.getY());
        Glyph points3 = new Glyph(75, 84, 12, 8);
        curveTo(points3.getX(), points3.getY());
        Glyph points4 = new Glyph(85, 96, 12, 8);
        curveTo(points4.getX(), points4.getY());
        Glyph points5 = new Glyph(110, 96, 12, 8);
        curveTo(points5.getX(), points5.getY());
        Glyph points6 = new Glyph(140, 85, 12, 8);
        curveTo(points6.getX(), points6.getY());
        Glyph points7 = new Glyph(170, 75, 12, 8);
        curveTo(points7.getX(), points7.getY());
        Glyph points8 = new Glyph(200, 65, 12, 8);
        curveTo(points8.getX(), points8.getY());
        Glyph points9 = new Glyph(230, 55, 12, 8);
        curveTo(points9.getX(), points9.getY());
        Glyph points10 = new Glyph(260, 45, 12, 8);
        curveTo(points10.getX(), points10.getY());
        Glyph points11 = new Glyph(290, 35, 12, 8);
        curveTo(points11.getX(), points11.getY());
        Glyph points12 = new Glyph(320, 35, 12, 8);
        curveTo(points12.getX(), points12.getY());
        Glyph points13 = new Glyph(350, 45, 12, 8);
        curveTo(points13.getX(), points13.getY());
        Glyph points14 = new Glyph(370, 58, 12, 8);
        curveTo(points14.getX(), points14.getY());
        Glyph points15 = new Glyph(390, 76, 12, 8);
        curveTo(points15.getX(), points15.getY());
        Glyph points16 = new Glyph(410, 90, 12, 8);
        curveTo(points16.getX(), points16.getY());
        Glyph points17 = new Glyph(430, 90, 12, 8);
        curveTo(points17.getX(), points17.getY());
        Glyph points18 = new Glyph(460, 76, 12, 8);
        curveTo(points18.getX(), points18.getY());
        Glyph points19 = new Glyph(490, 64, 12, 8);
        curveTo(points19.getX(), points19.getY());
        Glyph points20 = new Glyph(510, 54, 12, 8);
        curveTo(points20.getX(), points20.getY());
        // A new bitmap on every call, drawn with the paint settings current at that moment.
        Bitmap image = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        draw(canvas);
        return image;

    }

    @Override
    public void setOffset(int offset) {
        this.offset =offset;
    }
}
