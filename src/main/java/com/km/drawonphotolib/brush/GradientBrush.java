/*
 * Draws one freehand stroke with gradient-shaded paint, and renders a fixed sample stroke into a
 * preview bitmap. onTouch feeds touch points into one shared Path. A touch down resets it, each
 * move appends a smoothed quadratic segment, and a touch up adds a straight line to the last
 * point. draw then strokes that path with a new vertical gradient built from the current color and
 * size, so only the latest stroke is ever shown. createPreview reuses the same path, so it
 * replaces any stroke in progress.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.km.drawonphotolib.model.Glyph;

public class GradientBrush extends BaseBrush {
    /**
     * Holds only the current stroke; startPath clears it on each touch down and on each preview.
     */
    private Path path;
    private Paint paint;
    private int color;
    private int alpha;
    private int strokeWidth;
    /**
     * Last touch point, truncated to whole pixels; smoothTo uses it as the control point of the
     * next segment and lineToPoint as the stroke's end.
     */
    private int lastX;
    private int lastY;
    private int flow;
    private int size;
    private int width;
    private Paint.Cap cap;

    public GradientBrush() {
        path = new Path();
        paint = new Paint();
    }

    // quadratic curve from the last point to the midpoint of the last and current point
    private void smoothTo(float touchX, float touchY) {
        path.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
        // The raw point, not the midpoint, is kept so that the next segment curves through it.
        // Example: last (10,10) and touch (20,30) end this segment at (15,20) and store (20,30).
        lastX = (int) touchX;
        lastY = (int) touchY;
    }

    private void startPath(float touchX, float touchY) {
        // The reset drops the previous stroke, so draw only ever shows the stroke begun here.
        path.reset();
        path.moveTo(touchX, touchY);
        lastX = (int) touchX;
        lastY = (int) touchY;
    }

    @Override
    public void draw(Canvas canvas) {
        // The gradient runs straight down from y = 0 to y = strokeWidth in canvas coordinates. Its
        // five colors are evenly spaced (null positions) and mirrored beyond that band, so the
        // shading depends on where the stroke lies on the canvas, not on its direction. With size
        // 10 the band is 13 pixels high.
        LinearGradient gradient = new LinearGradient(0, 0, 0, strokeWidth, gradientColors(color), null, Shader.TileMode.MIRROR);
        paint.setStyle(Paint.Style.STROKE);
        // The shader takes the place of the paint's plain color for the stroke's pixels.
        paint.setShader(gradient);

        canvas.drawPath(path, paint);
    }

    private int[] gradientColors(int color) {
        // The offsets are added to the packed ARGB int, so they land in the low (blue) byte and
        // carry upward. Example: 0xFF000000 gives 0xFF000000, 0xFF000032, 0xFF000064, 0xFF000096
        // and 0xFF0000FA.
        return new int[]{color, color + 50, color + 100, color + 150, color + 250};
    }


    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public int getSize() {
        return this.size;
    }



    public int getFlow() {
        return this.flow;
    }

    @Override
    public void setSize(float size) {
        this.size = (int) size;
        // Stroke width is the size plus 3 pixels, so size 0 still draws a 3-pixel line; it also
        // sets the gradient's band height in draw.
        this.strokeWidth = this.size + 3;
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(this.color);
    }


    @Override
    public void onTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPath(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                smoothTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                lineToPoint(x,y);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.paint.setAlpha(this.alpha);
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    private void lineToPoint(float touchX, float touchY) {
        // smoothTo stops each segment at a midpoint, so this straight line carries the path on to
        // the last stored touch point.
        path.lineTo(lastX, lastY);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.cap = cap;
        this.paint.setStrokeCap(this.cap);
    }

    @Override
    public void setWidth(float width) {
        // Stored and returned by getWidth only; drawing takes its line width from setSize.
        this.width = (int)width;
    }

    @Override
    public Bitmap createPreview() {

        // add a fixed sample stroke for the preview
        Glyph one = new Glyph(35, 48,12, 8);
        // startPath resets the shared path, so the sample replaces any stroke the user has in
        // progress.
        startPath(one.getX(), one.getY());

        Glyph two = new Glyph(41, 51, 12, 8);
        smoothTo(two.getX(), two.getY());

        Glyph three = new Glyph(65, 79, 12, 8);
        smoothTo(three.getX(), three.getY());

        Glyph four = new Glyph(75, 84, 12, 8);
        smoothTo(four.getX(), four.getY());

        Glyph five = new Glyph(85, 96, 12, 8);
        smoothTo(five.getX(), five.getY());

        Glyph six = new Glyph(110, 96, 12, 8);
        smoothTo(six.getX(), six.getY());

        Glyph seven = new Glyph(140, 85, 12, 8);
        smoothTo(seven.getX(), seven.getY());

        Glyph eight = new Glyph(170, 75, 12, 8);
        smoothTo(eight.getX(), eight.getY());

        Glyph nine = new Glyph(200, 65, 12, 8);
        smoothTo(nine.getX(), nine.getY());

        Glyph ten = new Glyph(230,55, 12, 8);
        smoothTo(ten.getX(), ten.getY());

        Glyph eleven = new Glyph(260, 45, 12, 8);
        smoothTo(eleven.getX(), eleven.getY());

        Glyph twelve = new Glyph(290, 35, 12, 8);
        smoothTo(twelve.getX(), twelve.getY());

        Glyph thirteen = new Glyph(320, 35, 12, 8);
        smoothTo(thirteen.getX(), thirteen.getY());

        Glyph fourteen = new Glyph(350, 45, 12, 8);
        smoothTo(fourteen.getX(), fourteen.getY());

        Glyph fifteen = new Glyph(370, 58, 12, 8);
        smoothTo(fifteen.getX(), fifteen.getY());

        Glyph sixteen = new Glyph(390, 76, 12, 8);
        smoothTo(sixteen.getX(), sixteen.getY());

        Glyph seventeen = new Glyph(410, 90,12, 8);
        smoothTo(seventeen.getX(), seventeen.getY());

        Glyph eighteen = new Glyph(430, 90, 12, 8);
        smoothTo(eighteen.getX(), eighteen.getY());

        Glyph nineteen = new Glyph(460, 76, 12, 8);
        smoothTo(nineteen.getX(), nineteen.getY());

        Glyph twenty = new Glyph(490, 64, 12, 8);
        smoothTo(twenty.getX(), twenty.getY());

        Glyph twentyone = new Glyph(510, 54, 12, 8);
        smoothTo(twentyone.getX(), twentyone.getY());

        // create bitmap on which to render
        Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        // The 620 by 140 bitmap leaves margin around the sample, which spans x 35 to 510 and y 35
        // to 96; its pixels start transparent.
        Canvas c = new Canvas(b);
        draw(c);

        // return bitmap
        return b;
    }

    public void setFlow(int flow) {
        // Only stored and returned by getFlow; no drawing here reads it.
        this.flow = flow;
    }
}
