/*
 * Builds one smoothed stroke from touch events and paints it with a solid core wrapped in a soft
 * blurred edge. Touch-down resets the shared Path to a start point. Each move adds a quadratic
 * curve toward the midpoint of the last two samples. Touch-up draws a straight line to the last
 * sample. Color, alpha, width and cap go straight into the single Paint used by draw, so
 * createPreview shows the current settings on a fixed route.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class CrayonBrush extends BaseBrush {
    /**
     * One stroke at a time: beginStroke resets it, so earlier strokes are not kept here.
     */
    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Previous touch sample; curveTo reads it as the curve's control point before overwriting it.
     */
    private float lastX;
    private float lastY;
    private int width;
    private int color;
    private int alpha;
    /**
     * Always width + 3 once setWidth has run; this padded value is what the paint uses.
     */
    private int strokeWidth;
    private int softness;
    private int offset = 0;

    public CrayonBrush() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // SOLID blur with radius 20 keeps the stroke body opaque and adds a fuzzy band outside it.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID));
    }

    private void beginStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void curveTo(float x, float y) {
        // End point is halfway between the previous and new samples. Example: from (65,79) to
        // (75,84) the curve uses control (65,79) and ends at (70,81.5).
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    private void lineToLast(float x, float y) {
        // Closes the gap between the last midpoint and the last touched point with a straight
        // line.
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

        // Any other action, for example cancel, is ignored and the path stays as it was.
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
        // Truncates then pads: 2.9 gives width 2 and stroke width 5.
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
        // Rebuilding the preview clears the shared path, so a preview taken mid-stroke discards
        // that stroke.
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
        // Fresh 620 by 140 ARGB bitmap per call; every preview point fits inside it.
        Bitmap image = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        draw(canvas);
        return image;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
