/*
 * Records one touch stroke as a smoothed path and paints it as triangles stamped along that path.
 * onTouch sends touch-down to moveTo, which clears the path, each move to quadTo and touch-up to
 * lineTo. lastX and lastY carry the previous point between these calls. draw builds its dash
 * effect from strokeWidth, which only setSize changes. createPreview feeds fixed points through
 * the same moveTo and quadTo calls and renders the result into a bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.view.MotionEvent;

import com.km.drawonphotolib.model.Glyph;

public class DashBrush extends BaseBrush {

    private int alpha;
    private int color;
    private Paint.Cap cap;
    private float density;
    private int lastX, lastY;
    private Path path = new Path();
    private Paint paint = new Paint();
    private int size;
    private int strokeWidth;
    private int spacing;

    /**
     * Curves toward the new point but ends halfway there, with the previous point as control, so
     * successive moves join smoothly. Example: previous (35, 48) and new (41, 51) add a curve
     * ending at (38, 49.5), and the previous point then becomes (41, 51).
     */
    private void quadTo(float x, float y) {
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = (int) x;
        lastY = (int) y;
    }

    /**
     * A triangle centered on the origin with a flat top edge and its apex down the y axis; size 8
     * gives corners (-4, -4), (4, -4) and (0, 4).
     */
    private Path createDashTile(float size) {
        Path path = new Path();
        path.moveTo(-size / 2, -size / 2);
        path.lineTo(size / 2, -size / 2);
        path.lineTo(0, size / 2);
        path.close();
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on every draw so it follows the latest strokeWidth: one triangle every
        // strokeWidth pixels of path length from phase 0, each turned by ROTATE to the path's
        // direction. Size 5 gives strokeWidth 8, so 8-pixel triangles every 8 pixels.
        PathDashPathEffect effect = new PathDashPathEffect(createDashTile(strokeWidth), strokeWidth, 0, PathDashPathEffect.Style.ROTATE);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }

    public int getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    public float getDensity() {
        return density;
    }

    public int getSize() {
        return size;
    }

    public int getSpacing() {
        return spacing;
    }

    /**
     * Extends the path from the midpoint where the last curve ended to the last recorded point, so
     * the stroke reaches the final move position.
     */
    private void lineTo(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    /**
     * Starts a new path at the given point.
     * 
     * @param x
     * @param y
     */
    private void moveTo(float x, float y) {
        // Clearing first means each touch-down discards the previous stroke, so draw shows only
        // the current one.
        path.reset();
        path.moveTo(x, y);
        lastX = (int) x;
        lastY = (int) y;
    }

    public void onTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Compared unmasked, so cancel, secondary-pointer or any other action value leaves the
        // path as it is.
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            moveTo(x, y);
            break;
        }
        case MotionEvent.ACTION_MOVE:
            quadTo(x, y);
            break;
        case MotionEvent.ACTION_UP:
            lineTo(x, y);
            break;
        }

    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(this.alpha);
    }

    public void setColor(int color) {
        this.color = color;
        // Paint.setColor also takes the color's own alpha, so calling it after setAlpha replaces
        // that alpha.
        paint.setColor(this.color);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setSize(float size) {
        this.size = (int) size;
        // Size is truncated before the 3-pixel margin is added: 5.7 gives size 5 and strokeWidth
        // 8.
        this.strokeWidth = this.size + 3;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeCap(Paint.Cap cap) {
        this.cap = cap;
        paint.setStrokeCap(this.cap);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public Bitmap createPreview() {
        setFlag(true);
        Glyph dashGlyph = new Glyph(35, 48, 12, 8);
        // moveTo resets the path that touch strokes share, so after this call the path holds the
        // icon curve rather than the user's stroke.
        moveTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(41, 51, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(65, 79, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(75, 84, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(85, 96, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(110, 96, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(140, 85, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(170, 75, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(200, 65, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(230, 55, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(260, 45, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(290, 35, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(320, 35, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(350, 45, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(370, 58, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(390, 76, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(410, 90, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(430, 90, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(460, 76, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(490, 64, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(510, 54, 12, 8);
        quadTo(dashGlyph.getX(), dashGlyph.getY());
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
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
