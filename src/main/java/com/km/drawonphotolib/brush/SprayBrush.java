/*
 * Sprays dots. A touch down and each touch move add one dot at the touch point with two random
 * values, and draw repaints every dot so far as a circle using the dot's radius and alpha. That
 * alpha is scaled by the brush alpha. The width from setWidth, capped at 5, bounds one of the
 * random values. createPreview swaps in an empty dot list, adds 21 sample dots along a fixed wavy
 * line, draws them into a bitmap and puts the user's dots back.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.km.drawonphotolib.model.Glyph;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SprayBrush extends BaseBrush {

    /**
     * One paint serves every dot; draw rewrites its alpha for each dot, so after a draw it holds
     * the last dot's alpha rather than the brush alpha.
     */
    private Paint mPaint;
    private int color;
    /**
     * spread and density are only stored and returned by getSize and getFlow.
     */
    private int spread;
    private int density;
    private int width;
    /**
     * Starts at 0, and draw multiplies each dot's alpha by it, so until setAlpha is called every
     * dot is drawn transparent.
     */
    private int alpha;

    /**
     * Grows on every touch down and touch move, and is never cleared here, so each draw repaints
     * every dot added so far. The preview's dots go on a list of their own.
     */
    private List<Glyph> mDots = new ArrayList<Glyph>();
    private Random random = new Random();

    public SprayBrush(){
        mPaint = new Paint();
    }



    public void addScatterDot(float x, float y) {
        // randomInRange(5, width * 2) gives 5 to 10 at the capped width of 5, and
        // random.nextInt(255) gives 0 to 254. If width * 2 is below 5, max falls under min and
        // results land between max + 1 and 5 instead.
        mDots.add(new Glyph((int)x, (int)y, (int) randomInRange(5, width * 2), random.nextInt(255)));
    }

    public void startScatter(float x, float y) {
        // Same as addScatterDot; a touch down only adds the first dot.
        mDots.add(new Glyph((int)x, (int)y, (int) randomInRange(5, width * 2), random.nextInt(255)));
    }

    @Override
    public void setColor(int color) {
        this.mPaint.setColor(color);
        this.color = color;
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
        return this.spread;
    }

    public int getFlow() {
        return this.density;
    }

    public double randomInRange(int min, int max) {
        // Both ends are included when max is at least min. Example: 5 and 10 give range 6 and
        // results 5 to 10.
        double range = max - min + 1;
        return (Math.floor(Math.random() * range) + min);
    }

    @Override
    public void setAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each dot's own alpha is scaled by the alpha passed to setAlpha.
        for (Glyph spray : mDots) {
            // Example: dot alpha 200 with brush alpha 128 gives 200 * 128 / 255 = 100; multiplying
            // before dividing keeps the integer result from collapsing to 0.
            this.mPaint.setAlpha(spray.getAlpha() * alpha / 255);
            canvas.drawCircle(spray.getX(), spray.getY(), spray.getRadius(), this.mPaint);
        }
    }


    @Override
    public int getWidth() {
        return this.width;
    }

    public void setFlow(final int flow) {
        this.density = flow;
    }

    @Override
    public void setSize(float size) {
        this.spread = (int) size;
    }

    @Override
    public void onTouch(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Touch up and other actions add nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startScatter(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                addScatterDot(eventX, eventY);
                break;
        }
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.mPaint.setStrokeCap(cap);
    }

    @Override
    public void setWidth(float width) {
        // Width is capped at 5 and truncated below it: 8 gives 5 and 3.7 gives 3.
        if (width > 5) {
            this.width = 5;
        } else {
            this.width = (int)width;
        }
        this.mPaint.setStrokeWidth(this.width);
    }

    @Override
    public Bitmap createPreview() {

        // add a fixed sample stroke for the preview, on a list of its own so that it stays out of
        // the drawing
        List<Glyph> drawn = mDots;
        mDots = new ArrayList<Glyph>();
        // These Glyphs only supply coordinates; startScatter and addScatterDot build new dots with
        // their own random values.
        Glyph one = new Glyph(35, 48,(int) randomInRange(5, width * 2), random.nextInt(255));
        // Each sample is added once, through startScatter/addScatterDot.
        startScatter(one.getX(), one.getY());

        Glyph two = new Glyph(41, 51, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(two.getX(), two.getY());

        Glyph three = new Glyph(65, 79, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(three.getX(), three.getY());

        Glyph four = new Glyph(75, 84, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(four.getX(), four.getY());

        Glyph five = new Glyph(85, 96, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(five.getX(), five.getY());

        Glyph six = new Glyph(110, 96, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(six.getX(), six.getY());

        Glyph seven = new Glyph(140, 85, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(seven.getX(), seven.getY());

        Glyph eight = new Glyph(170, 75, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(eight.getX(), eight.getY());

        Glyph nine = new Glyph(200, 65, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(nine.getX(), nine.getY());

        Glyph ten = new Glyph(230,55, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(ten.getX(), ten.getY());

        Glyph eleven = new Glyph(260, 45, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(eleven.getX(), eleven.getY());

        Glyph twelve = new Glyph(290, 35, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(twelve.getX(), twelve.getY());

        Glyph thirteen = new Glyph(320, 35, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(thirteen.getX(), thirteen.getY());

        Glyph fourteen = new Glyph(350, 45, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(fourteen.getX(), fourteen.getY());

        Glyph fifteen = new Glyph(370, 58, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(fifteen.getX(), fifteen.getY());

        Glyph sixteen = new Glyph(390, 76, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(sixteen.getX(), sixteen.getY());

        Glyph seventeen = new Glyph(410, 90,(int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(seventeen.getX(), seventeen.getY());

        Glyph eighteen = new Glyph(430, 90, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(eighteen.getX(), eighteen.getY());

        Glyph nineteen = new Glyph(460, 76, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(nineteen.getX(), nineteen.getY());

        Glyph twenty = new Glyph(490, 64, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(twenty.getX(), twenty.getY());

        Glyph twentyone = new Glyph(510, 54, (int) randomInRange(5, width * 2), random.nextInt(255));
        addScatterDot(twentyone.getX(), twentyone.getY());

        // create bitmap on which to render
        Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Drawing uses the current brush alpha, so the preview is blank while alpha is 0.
        draw(c);
        // Restoring the saved list keeps the sample dots out of the user's drawing; without it
        // every earlier dot would be lost.
        mDots = drawn;

        // return bitmap
        return b;
    }
}
