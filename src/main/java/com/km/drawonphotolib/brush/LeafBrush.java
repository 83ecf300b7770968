/*
 * Stamps randomly styled leaf shapes along a touch. A touch down and each move add one leaf at the
 * touch point, and draw repaints every leaf collected so far. Each leaf gets its own random color,
 * alpha, outline width, scale and square size when it is added. drawLeaf rebuilds the leaf's
 * outline from a fixed design grid at draw time, using one shared paint that it restyles for each
 * leaf. A touch down also records the point, moves the path and stores a stroke record; a touch up
 * does nothing.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.drawonphotolib.model.StrokeParams;

import java.util.ArrayList;

public class LeafBrush extends BaseBrush {
    private int flow;
    /**
     * Static, so every LeafBrush instance shares this path and each constructor call replaces it.
     */
    private static Path currentPath;
    /**
     * points and paths each gain one entry per touch down and are only added to here.
     */
    private ArrayList<PointF> points;
    private Paint redPaint;
    private Paint strokePaint;
    private ArrayList<StrokeParams> paths = new ArrayList<StrokeParams>();
    /**
     * Grows by one leaf on every touch down and move and is never cleared here, so the cost of
     * draw grows with the stroke.
     */
    ArrayList<LeafStroke> leaves = new ArrayList<LeafStroke>();
    public LeafBrush(int mInitWidth, int mInitHeight) {
        currentPath = new Path();
        redPaint = new Paint();
        strokePaint = new Paint();
        redPaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.points = new ArrayList<PointF>();
    }
    public void finishStroke() {

    }
    /**
     * Styling is chosen once in addLeaf; position is the top-left corner of the leaf's box before
     * scaling.
     */
    private class LeafStroke {
        private PointF position = new PointF();
        private int rotation;
        private int strokeWidth;
        private int alpha;
        private float scale;
        private int color;
        private int width;
        private int height;
    }
    private void drawLeaf(Canvas canvas, LeafStroke leaf) {
        if (leaf == null) {
            return;
        }
        // save and restore keep each leaf's translate and scale from piling onto the next leaf's.
        canvas.save();

        canvas.translate(leaf.position.x, leaf.position.y);
        // The paint is shared, so every style value is set again from the leaf before drawing.
        strokePaint.setColor(leaf.color);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(leaf.strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(leaf.alpha);
        // Scaling after the translate scales about the touch point. Example: scale 0.5 with size
        // 80 covers 40 pixels from there.
        canvas.scale(leaf.scale, leaf.scale);

        canvas.rotate(leaf.rotation * 0);
        for (int i = 8; i > 0; i--) {
            canvas.drawPath(buildLeafPath(leaf), strokePaint);
        }
        canvas.restore();
    }
    public double randomInRange(int min, int max) {
        // range counts the integers from min to max inclusive, and floor of random times range
        // gives 0 to range - 1. The result is a whole number in [min, max]; for example, 250 and
        // 255 give range 6 and results 250 to 255.
        double range = max - min + 1;
        return (Math.floor(Math.random() * range) + min);
    }
    private Path buildLeafPath(LeafStroke leaf) {
        int width = leaf.width;
        int height = leaf.height;

        // path
        Path pathLeaf = new Path();

        // rectangle for size
        Rect rectangle = new Rect(0, 0, width, height);
        // The leaf is laid out on a 130 by 120 design grid; each grid coordinate is divided by the
        // grid size and multiplied by the leaf's size. Example: width 100 maps grid x 65 to 50,
        // and height 100 maps grid y 20 to about 16.7.
        float wid = 130;
        float hgt = 120;
        // get points for leaf
        float pt1X = rectangle.left + width * 1F/wid * 65F;
        float pt1Y = rectangle.top + height * 1F/hgt * 20F;
        // create leaf shape
        pathLeaf.moveTo(pt1X, pt1Y);
        // Six cubic curves trace the outline from the top notch at grid (65, 20) around the left
        // lobe, down to the tip at (65, 120), up the right lobe and back to the notch; close then
        // seals it for filling.
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 65F, rectangle.top + height * 1F /hgt * 17F, rectangle.left + width * 1F /wid * 60F, rectangle.top + height * 1F /hgt * 5F, rectangle.left + width * 1F /wid * 45F, rectangle.top + height * 1F /hgt *5F);
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 0F, rectangle.top + height * 1F /hgt * 5F, rectangle.left + width * 1F /wid * 0F, rectangle.top + height * 1F /hgt *42.5F, rectangle.left + width * 1F /wid * 0F, rectangle.top + height *1F /hgt * 42.5F);
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 0F, rectangle.top + height * 1F /hgt * 80F, rectangle.left + width * 1F /wid *20F, rectangle.top + height*1F /hgt * 102F, rectangle.left + width * 1F /wid * 65F, rectangle.top + height * 1F /hgt * 120F);
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 110F, rectangle.top + height * 1F /hgt *102F, rectangle.left + width * 1F /wid * 130F, rectangle.top + height * 1F /hgt * 80F, rectangle.left + width * 1F /wid * 130F, rectangle.top + height * 1F /hgt * 42.5F);
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 130F, rectangle.top + height * 1F /hgt * 42.5F, rectangle.left + width * 1F /wid * 130F, rectangle.top + height * 1F /hgt * 5F, rectangle.left + width * 1F /wid * 90F, rectangle.top + height * 1F /hgt * 5F);
        pathLeaf.cubicTo(rectangle.left + width * 1F /wid * 75F, rectangle.top + height * 1F /hgt * 5F, rectangle.left + width * 1F /wid * 65F, rectangle.top + height * 1F /hgt * 17F, rectangle.left + width * 1F /wid * 65F, rectangle.top + height * 1F /hgt * 20F);
        pathLeaf.close();

        // return leaf shape
        return pathLeaf;
    }
    public void startStroke (MotionEvent e, float x,float y){
        PointF p = new PointF();
        p.x = x;
        p.y = y;

        points.add(p);

        // moveTo starts a new contour on the shared path without clearing earlier ones.
        currentPath.moveTo(p.x, p.y);
        paths.add(new StrokeParams(currentPath, 2, Color.BLACK));
        // add a leaf at the touch point

        addLeaf(e);
    }
    private void addLeaf(MotionEvent e) {
        LeafStroke newleaf = new LeafStroke();
        // the leaf's origin is the touch point
        newleaf.position.x = e.getX();
        newleaf.position.y = e.getY();
        newleaf.rotation = (int)randomInRange(0, 180);
        // Outline width is 1 to 50 pixels before scaling; with FILL_AND_STROKE it widens the
        // filled leaf by half this on each side.
        newleaf.strokeWidth = (int) randomInRange(1, 50);
        // An alpha of 250 to 255 keeps each leaf almost opaque.
        newleaf.alpha = (int)randomInRange(250, 255);
        // 1..20 / 10 gives a scale from 0.1 to 2.0 in steps of 0.1.
        newleaf.scale = (float) (randomInRange(1, 20) / 10.0);
        // Each channel is picked on its own from 0 to 255, so leaves in one stroke differ in
        // color.
        newleaf.color = Color.rgb((int)randomInRange(0, 255),(int)randomInRange(0, 255),(int)randomInRange(0, 255));
        // leaves are square: width and height share one random size
        int size = (int)randomInRange(50, 100);
        newleaf.width = size;
        newleaf.height = size;
        leaves.add(newleaf);
    }

    public void addLeafOnMove(MotionEvent e) {
        // One leaf per move event, so leaf spacing follows how often move events arrive, not the
        // distance travelled.
        addLeaf(e);
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    @Override
    public void draw(Canvas canvas) {
        // Leaves are painted in the order added, so later leaves cover earlier ones.
        for (int i = 0; i < leaves.size();i++) {
            drawLeaf(canvas,  leaves.get(i));
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event,eventX,eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                addLeafOnMove(event);
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                break;
            default:
                break;
        }
    }



    @Override
    public void setColor(int color) {
        // drawLeaf sets each leaf's own color on this paint, so the color set here is overwritten
        // at the next draw.
        strokePaint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getAlpha() {
        return 0;
    }

    @Override
    public Bitmap createPreview() {
        return null;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {

    }

    @Override
    public void setWidth(float width) {

    }

    @Override
    public void setSize(float size) {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }
}
