/*
 * Draws a dashed, unblurred stroke that follows touch input. Touch coordinates are cut to whole
 * pixels before they reach the path. Down resets the Path, move adds a quadratic curve to the
 * midpoint of the last two samples, and up draws a straight line to the last sample. The dash
 * pattern is rebuilt from strokeWidth on every draw, so a width change affects the dashes of the
 * whole stroke. createPreview replays a fixed route through the same steps and paints it into a
 * new bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class MarkerBrush extends BaseBrush {

    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Stored as ints, so the last sample is always a whole pixel, while midpoints can still fall
     * on halves.
     */
    private int lastX;
    private int lastY;
    private int width;
    private int alpha;
    private int color;
    /**
     * Not the paint width here: it is width + 3 and only sets the dash lengths.
     */
    private int strokeWidth;
    private Paint.Cap cap;
    private int softness;
    private int offset = 0;
    public MarkerBrush() {
        paint.setStyle(Paint.Style.STROKE);
    }

    private void curveTo(float x, float y) {
        // Adding an int to a float gives a float, so the halving keeps fractions. Example: last
        // (35,48), new (41,51) ends at (38,49.5).
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = (int) x;
        lastY = (int) y;
    }

    private void beginStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = (int) x;
        lastY = (int) y;
    }

    @Override
    public void draw(Canvas canvas) {

        // The dashes are three times strokeWidth long with gaps of strokeWidth. Example: width 5
        // gives strokeWidth 8, so the dashes are 24 and the gaps 8.
        DashPathEffect dashPath = new DashPathEffect(new float[]{3 * strokeWidth, strokeWidth}, 0);
        paint.setPathEffect(dashPath);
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

        // Casting drops the fraction, so 12.8 becomes 12 before any path step sees it.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Cancel and other actions fall through and change nothing.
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

    private void lineToLast(float x, float y) {
        // Connects the final midpoint to the last integer touch point.
        path.lineTo(lastX,lastY);
    }

    @Override
    public void setWidth(float f) {
        width = (int) f;
        strokeWidth = width + 3;
        // The paint draws at the unpadded width, while strokeWidth (width + 3) only sizes the
        // dashes in draw.
        paint.setStrokeWidth(width);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(this.alpha);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public float getSoftness() {
        return softness;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        // Kept in a field as well as on the paint.
        this.cap = cap;
        paint.setStrokeCap(this.cap);
    }

    @Override
    public void setSoftness(float f) {

    }

    @Override
    public Bitmap createPreview() {

        // Fixed preview route; beginStroke here wipes any live stroke in the shared path.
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
        // A new 620 by 140 bitmap each call, dashed with the current strokeWidth.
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
