/*
 * Keeps a list of Star records that grows by one on each touch-down and each move, and repaints
 * the whole list on every draw. addStar fixes a star's random scale, square size, stroke width,
 * alpha and color when it is created, so redraws look the same. drawStar moves and scales the
 * canvas for each star and fills the pentagram that buildStarPath computes from its size.
 * createPreview swaps in an empty list, stamps stars along fixed points, renders them into a
 * bitmap and restores the drawing's list.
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

import com.km.drawonphotolib.model.Glyph;
import com.km.drawonphotolib.model.StrokeParams;

import java.util.ArrayList;

/**
 * Brush that stamps randomly sized and colored stars at each touch point.
 */
public class StarBrush extends BaseBrush {
    /**
     * Values fixed once in addStar and read by drawStar on every draw.
     */
    private class Star {
        private int alpha;
        private PointF center = new PointF();
        private int height;
        private int rotation;
        private float scale;
        private int strokeWidth;
        private int width;
        private int color;
    }

    /**
     * Static, so every StarBrush instance adds its moveTo points to this one Path.
     */
    private static Path tempPath = new Path();

    private int spacing;

    private ArrayList<PointF> points = new ArrayList<PointF>();
    private ArrayList<StrokeParams> strokes = new ArrayList<StrokeParams>();
    /**
     * Entries are only appended, one per touch-down or move, and draw repaints all of them in
     * order.
     */
    ArrayList<Star> stars = new ArrayList<Star>();
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();

    public StarBrush(int canvasWidth, int canvasHeight) {
        fillPaint.setColor(Color.RED);
    }

    private void drawStar(Canvas canvas, Star star) {
        if (star == null) {
            return;
        }
        canvas.save();
        // Translating and then scaling puts the path's (0, 0) at the star's point and scales the
        // star away from there; restore undoes both before the next star.
        canvas.translate(star.center.x, star.center.y);
        // These per-star settings replace whatever setColor, setSize or setStrokeCap left on
        // strokePaint.
        strokePaint.setColor(star.color);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(star.strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(star.alpha);

        canvas.scale(star.scale, star.scale);
        canvas.rotate(star.rotation * 0);
        // The same path is filled five times with SRC_OVER blending, so a translucent star builds
        // up: alpha 30 covers about 12% per pass and about 47% after five.
        for (int i = 5; i > 0; --i) {
            canvas.drawPath(buildStarPath(star), strokePaint);
        }
        canvas.restore();
    }

    private void addStar(float x, float y) {
        Star star = new Star();
        star.center.x = x;
        star.center.y = y;
        star.rotation = (int) randomBetween(0, 180);
        // randomBetween includes both ends, so stroke widths run 10 to 50, alpha 30 to 255 and the
        // square size 50 to 100 pixels before scaling.
        star.strokeWidth = (int) randomBetween(10, 50);
        star.alpha = (int) randomBetween(30, 255);
        // 1..20 / 10 gives a scale from 0.1 to 2.0 in steps of 0.1.
        star.scale = (float) (randomBetween(1, 20) / 10.0d);
        star.color = Color.rgb((int) randomBetween(0, 255), (int) randomBetween(0, 255), (int) randomBetween(0, 255));
        star.width = star.height = (int) randomBetween(50, 100);
        stars.add(star);
    }

    @Override
    public void setColor(int color) {
        strokePaint.setColor(color);
    }

    public int getSpacing() {
        return spacing;
    }

    // Builds a star outline sized from the star's width and height
    private Path buildStarPath(Star star) {
        // Traces a pentagram in one pass from the top point: lower right, left arm, right arm,
        // lower left, back to the top. Its box spans 0 to w across and 0 to h down, so after
        // drawStar's translate its top-left corner, not its middle, sits at the star's point.
        // Example: w = h = 50 gives (25, 0), (41, 50), (0, 19), (50, 19), (8, 50); the int cast
        // truncates -0.3 to 0.
        int w = star.width, h = star.height;
        Path path = new Path();
        double angle = 18d;
        int diam = Math.min(w, h);
        Rect bounds = new Rect(0, 0, w, h);
        double r = diam;
        // sr is r divided by cos 18° and by 2 + 2 cos 72° (about 2.618), so about 0.402 r. Its 72°
        // projections cxD and cyD put the arm points at cx plus or minus about 0.506 r, at a depth
        // of about 0.382 r.
        double sr = r / Math.cos(Math.toRadians(angle)) / (Math.cos(Math.toRadians(72.0d)) + 2 + Math.cos(Math.toRadians(72.0d)));

        // Horizontal offset of the two lower points at depth r, about 0.325 r.
        double tD = r * Math.tan(Math.toRadians(angle));
        double cxD = sr * Math.cos(Math.toRadians(72));
        double cyD = sr * Math.sin(Math.toRadians(72));

        int cx = (bounds.left + (w / 2));
        int cy = bounds.top;
        path.moveTo(cx, cy);
        double tx = cx + tD;
        double ty = cy + r;
        path.lineTo((int) tx, (int) ty);

        tx = (cx - cxD) - cyD;
        ty = cy + cyD;
        path.lineTo((int) tx, (int) ty);

        tx = (cx + cxD) + cyD;
        ty = cy + cyD;
        path.lineTo((int) tx, (int) ty);

        tx = cx - tD;
        ty = cy + r;
        path.lineTo((int) tx, (int) ty);

        path.lineTo(cx, cy);
        path.close();
        return path;
    }

    public void addStarAt(MotionEvent mE) {
        addStar(mE.getX(), mE.getY());
    }

    @Override
    public void setSize(float w) {
        strokePaint.setStrokeWidth(w);
    }

    /**
     * Records the same point, stroke and star as startStroke, but from whole-pixel coordinates.
     */
    private void addPoint(int x, int y) {
        PointF pt = new PointF();
        pt.x = x;
        pt.y = y;

        points.add(pt);
        tempPath.moveTo(pt.x, pt.y);
        strokes.add(new StrokeParams(tempPath, 2, Color.BLACK));

        addStar(pt.x, pt.y);
    }

    public double randomBetween(int min, int max) {
        // Math.random is below 1, so with 10 and 50 the product with 41 floors to 0..40, and
        // adding 10 gives 10..50.
        return Math.floor(Math.random() * (max - min + 1)) + min;
    }

    public void startStroke(MotionEvent mE, float x, float y) {
        PointF pt = new PointF();
        pt.x = x;
        pt.y = y;
        points.add(pt);
        tempPath.moveTo(pt.x, pt.y);
        strokes.add(new StrokeParams(tempPath, 2, Color.BLACK));
        addStar(x, y);

    }

    public void addPointAt(float x, float y) {
        addStar(x, y);

    }

    public void finishStroke() {

    }

    @Override
    public void draw(Canvas canvas) {
        // Stars are painted in the order added, so later ones cover earlier ones.
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            drawStar(canvas, star);
        }
    }

    public float getDensity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public int getAlpha() {
        return 0;
    }

    @Override
    public void onTouch(MotionEvent event) {
        setFlag(false);
        float x = event.getX();
        float y = event.getY();
        final int action = event.getAction();
        // Compared unmasked, so only plain down, move and up events change anything; each move
        // event adds exactly one star, however far the finger moved.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            startStroke(event, x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            addStarAt(event);
            break;

        case MotionEvent.ACTION_UP:
            finishStroke();
            break;
        }

    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        strokePaint.setStrokeCap(cap);
    }

    public void setDensity(float density) {

    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public Bitmap createPreview() {
        // Only the first point goes through addPoint, which also records a stroke. The rest only
        // add stars. The icon's stars go on a list of their own, so they stay out of the drawing.
        ArrayList<Star> drawn = stars;
        stars = new ArrayList<Star>();
        Glyph dashGlyph = new Glyph(35, 48, 12, 8);
        // addPoint still appends to points, strokes and tempPath, which are not swapped out, so
        // the icon's first point stays in them.
        addPoint(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(41, 51, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(65, 79, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(75, 84, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(85, 96, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(110, 96, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(140, 85, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(170, 75, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(200, 65, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(230, 55, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(260, 45, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(290, 35, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(320, 35, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(350, 45, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(370, 58, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(390, 76, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(410, 90, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(430, 90, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(460, 76, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(490, 64, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        dashGlyph = new Glyph(510, 54, 12, 8);
        addPointAt(dashGlyph.getX(), dashGlyph.getY());
        // Star values are random, so each call gives a different icon; a star box up to 100 pixels
        // at scale 2.0 can reach past the 620 by 140 bitmap and is clipped there.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        stars = drawn;
        return bitmap;
    }

    public void setFlag(boolean flag) {

    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;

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
