/*
 * SplatterBrush turns touches into a growing list of splats: touch down and each move event add
 * one splat at the touch point, with random colour, alpha, stroke width, scale and box size. draw
 * then repaints every stored splat as a filled triangle, translated to its point and scaled. Those
 * random looks are stored with each splat, so repeated draws match. createPreview swaps in an
 * empty list, lays splats along a fixed curve, renders them into a 620x140 bitmap and puts the
 * user's list back.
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

public class SplatterBrush extends BaseBrush {

    /**
     * Static, so every SplatterBrush instance moves the same Path, and each StrokeParams added on
     * touch down refers to this one object.
     */
    private static Path strokePath = new Path();
    private int size;
    private ArrayList<PointF> points = new ArrayList<PointF>();
    private ArrayList<StrokeParams> strokes = new ArrayList<StrokeParams>();
    /**
     * The only state draw reads; createPreview replaces it for the length of the preview and then
     * restores it.
     */
    ArrayList<Splat> splats = new ArrayList<Splat>();

    private Paint markerPaint = new Paint();
    private Paint strokePaint = new Paint();

    private class Splat{
        private PointF position = new PointF();
        private int rotation;
        private int strokeWidth;
        private int color;
        private int alpha;
        private float scale;
        private int width, height;
    }

    public SplatterBrush(){

        markerPaint.setColor(Color.RED);

    }


    /**
     * Translating before scaling puts the top-left of the splat's box on the touch point, and the
     * box grows from there, its stroke width scaled too. For example, width 60 at scale 0.5 gives
     * an apex at x+15 and a base from x to x+30 at y+30. save and restore keep these transforms
     * from reaching the next splat.
     */
    private void drawSplat(Canvas canvas, Splat s){

        if(s == null)
            return;

        canvas.save();

        canvas.translate(s.position.x, s.position.y); 
        // The splat's own values go onto the shared strokePaint here, replacing whatever the
        // setters put there.
        strokePaint.setColor(s.color);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setStrokeWidth(s.strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // setAlpha must come after setColor, since setColor also sets alpha from the colour, and
        // Color.rgb always yields 255.
        strokePaint.setAlpha(s.alpha);

        canvas.scale(s.scale, s.scale);   
        canvas.rotate(0 * s.rotation);

        // Each pass builds a new copy of the same path; with alpha below 255 the overlapping fills
        // build up.
        for(int i = 5; i > 0; i--){
            canvas.drawPath(makeSplatPath(s), strokePaint);
        }

        canvas.restore(); 
        
    }
    private void addSplat(float x, float y){
        Splat s = new Splat();
        s.position.x = x;
        s.position.y = y;

        // Ranges: stroke width 10..50, alpha 30..255, each colour channel 0..255, box 50..100.
        s.rotation = (int) randomInRange(0, 180);
        s.strokeWidth = (int) randomInRange(10, 50);
        s.alpha = (int)randomInRange(30, 255);
        // 1..20 / 10.0 gives a scale from 0.1 to 2.0 in steps of 0.1.
        s.scale = (float) (randomInRange(1, 20) / 10.0);
        s.color = Color.rgb((int)randomInRange(0, 255), (int)randomInRange(0, 255), (int)randomInRange(0, 255));

        // Width and height are equal, so in makeSplatPath the triangle's height equals its base.
        s.width = s.height = (int) randomInRange(50, 100);
        splats.add(s);

    }

    // random whole number between min and max, both included
    public double randomInRange(int min, int max){

        // The +1 makes max reachable. For min 10 and max 50 the range is 41, floor(random*41) is
        // 0..40, and adding 10 gives 10..50.
        double range = (max - min) + 1;
        return Math.floor(Math.random() * range) + min;
    }

    // triangle with its apex at the top centre of the splat's box
    private Path makeSplatPath(Splat s){

        int width = s.width;
        int height = s.height;

        Rect rect = new Rect(0, 0, width, height);
        Path path = new Path();
        int hw = width / 2;
        // With the square box from addSplat, r is the side length. A box of 80 gives a base
        // running from x 0 to 80 at y 80.
        double r = Math.min(width, height);

        path.moveTo(rect.left + hw, rect.top);
        // For an odd width the integer half loses one pixel. Width 75 gives hw 37, so the right
        // corner sits at 74.
        path.lineTo(rect.left + hw + hw, (int) (rect.top + r));
        path.lineTo(rect.left + hw - hw, (int) (rect.top + r));

        path.lineTo(rect.left + hw, rect.top);

        path.close();

        return path;
    }


    @Override
    public void draw(Canvas canvas) {

        // Splats are drawn in the order they were added, so later ones paint over earlier ones.
        for(int i = 0; i < splats.size(); i++){
            Splat s = splats.get(i);
            drawSplat(canvas, s);
        }

    }

    @Override
    public void onTouch(MotionEvent event) {
        setEnabled(false);
        float x = event.getX();
        float y = event.getY();

        // The number of splats grows with the count of move events, not with distance travelled.
        // Touch up adds nothing.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStrokeAt(event, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }

    }

    /**
     * Works like startStrokeAt but takes int coordinates and no event; createPreview uses it for
     * the first point of the icon.
     */
    private void startPathAt(int x, int y) {
        PointF initialPoint = new PointF();
        initialPoint.x = x;
        initialPoint.y = y;

        points.add(initialPoint);
        strokePath.moveTo(initialPoint.x,initialPoint.y);
        strokes.add(new StrokeParams(strokePath, 2, Color.BLACK));
        
        //Add splat
        addSplat(x, y);
    }
    
    /**
     * Besides the splat, records the touch point and a black width 2 StrokeParams on the shared
     * path, but draw draws only splats.
     */
    public void startStrokeAt(MotionEvent event, float x, float y) {

        PointF initialPoint = new PointF();

        initialPoint.x = x;
        initialPoint.y = y;

        points.add(initialPoint);
        strokePath.moveTo(initialPoint.x, initialPoint.y);
        strokes.add(new StrokeParams(strokePath, 2, Color.BLACK));


        //Add splat
        addSplat(x, y);

    }

    /**
     * The public route createPreview uses to place each splat after the first.
     */
    public void addSplatAt(float x, float y){
        addSplat(x, y);
    }

    public void onMove(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        addSplat(x, y);

    }

    public void onTouchUp() {

    }

    @Override
    public void setColor(int color) {
        strokePaint.setColor(color);

    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }


    @Override
    public int getSize() {
        return this.size;
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);

    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        strokePaint.setStrokeCap(cap);

    }


    @Override
    public void setAlpha(int alpha) {

    }

    public void setSpacing(float d) {

    }

    @Override
    public int getColor() {
        return 0;
    }

    /**
     * Draws the icon's splats on a list of their own, so the brush's touches stay out of the icon
     * and the icon's splats stay out of the drawing.
     */
    @Override
    public Bitmap createPreview() {
        // Holds the user's splats so they can be put back once the icon is drawn.
        ArrayList<Splat> drawn = splats;
        splats = new ArrayList<Splat>();
        // Only getX and getY of each Glyph are read here; the other constructor arguments play no
        // part in this method.
        Glyph glyph = new Glyph(35, 48, 12, 8);
        startPathAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(41, 51, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(65, 79, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(75, 84, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());
        glyph = new Glyph(85, 96, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(110, 96, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(140, 85, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(170, 75, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(200, 65, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(230, 55, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(260, 45, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(290, 35, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(320, 35, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(350, 45, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(370, 58, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(390, 76, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(410, 90, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(430, 90, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(460, 76, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(490, 64, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        glyph = new Glyph(510, 54, 12, 8);
        addSplatAt(glyph.getX(), glyph.getY());

        // Because each splat is random, the icon changes on every call.
        Bitmap bmp = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(canvas);
        // Restores the user's splats; the icon's splats are dropped with the temporary list.
        splats = drawn;

        return bmp;
    }

    public int getMode() {
        return 0;
    }

    public float getSpacing() {
        return 0;
    }

    public void setEnabled(boolean enabled) {

    }

    public int getCount() {
        return 0;
    }

    // Width and size come from the same slider; this brush draws from its size alone.
    @Override
    public int getWidth() {
        return getSize();
    }

    @Override
    public void setWidth(float f) {
    }

    @Override
    public int getAlpha() {
        return 0;
    }
}
