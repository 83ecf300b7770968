/*
 * Builds a sketchy stroke from touch events by drawing each movement as three separate line
 * pieces: one shifted back by random amounts, the exact one, and one shifted forward. onTouch
 * routes down, move and up events to startStroke, addJitteredSegment and endStroke. Those methods
 * share lastPoint and one path that keeps growing across strokes. setWidth caps both the line
 * thickness and the jitter range at 10. createPreview swaps in a temporary path for a fixed wave
 * and then restores the real one.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class JitterBrush extends BaseBrush {
	private int alpha;
	private int color;
	private int width;
	/**
	 * The width capped at 10; it is used both as the paint's stroke width and as the range of the
	 * random offsets.
	 */
	private int clampedWidth;

	private int shape;

	public JitterBrush() {
		this.path = new Path();
		this.paint = new Paint();

		this.paint.setStyle(Paint.Style.STROKE);
		// Round caps give each short line a rounded end; setStrokeCap can replace this.
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private PointF lastPoint;

	public void startStroke(float x, float y) {
		// The path is not reset, so each new stroke is added to the earlier ones and all are drawn
		// together. lastPoint starts null, so this must run before any move.
		lastPoint = new PointF(x, y);
		path.moveTo(x, y);
	}

	// Draws the segment three times: randomly shifted back, exact, and randomly shifted forward.
	public void addJitteredSegment(float x, float y) {
		// Each coordinate gets its own random shift, so the shifted copies are not parallel to the
		// exact line.
		path.moveTo(
			(float) (lastPoint.x - randomBetween(0, clampedWidth + 1)),
			(float) (lastPoint.y - randomBetween(0, clampedWidth + 1))
		);

		path.lineTo(
			(float) (x - randomBetween(0, clampedWidth + 1)),
			(float) (y - randomBetween(0, clampedWidth + 1))
		);

		path.moveTo(
			lastPoint.x,
			lastPoint.y
		);
		// A moveTo before each lineTo keeps the three copies as separate lines instead of one
		// zigzag.
		path.lineTo(x, y);

		path.moveTo(
			(float) (lastPoint.x + randomBetween(0, clampedWidth + 1)),
			(float) (lastPoint.y + randomBetween(0, clampedWidth + 1))
		);

		path.lineTo(
			(float) (x + randomBetween(0, clampedWidth + 1)),
			(float) (y + randomBetween(0, clampedWidth + 1))
		);

		lastPoint = new PointF(x, y);
	}

	public void endStroke(float x, float y) {
		lastPoint = new PointF(x, y);
		// The line starts wherever the last piece ended, which after a move is the forward-shifted
		// end.
		path.lineTo(lastPoint.x, lastPoint.y);
	}

	public double randomBetween(int min, int max) {
		// Returns a whole number from min to max inclusive, as a double. For min 0 and max 11,
		// Math.random() times 12, floored, gives 0 to 11.
		return Math.floor(Math.random() * (max - min + 1)) + min;
	}

	public int getColor() {
		return this.color;
	}

	public int getWidth() {
		return this.width;
	}

	public int getShape() {
		return this.shape;
	}

	public void setSpacing(float v) {

	}

	public float getSpacing() {
		return 0;
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(this.path, this.paint);
	}

	@Override
	public void onTouch(MotionEvent event) {

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				addJitteredSegment(x, y);
				break;
			case MotionEvent.ACTION_UP:
				endStroke(x, y);
				break;
			default:

				break;
		}
	}

	public void setWidth(float width) {
		this.width = (int) width;
		// The comparison uses the float argument while the stored width is truncated. An argument
		// of 25 gives width 25 and clampedWidth 10; 7.9 gives 7 and 7.
		if (width > 10) {
			this.clampedWidth = 10;
		} else {
			this.clampedWidth = this.width;
		}

		// The paint gets the capped value, so the line is at most 10 thick even when getWidth
		// reports more.
		this.paint.setStrokeWidth(this.clampedWidth);
	}

	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(this.color);
	}

	public int getAlpha() {
		return this.alpha;
	}

	@Override
	public void setStrokeCap(Paint.Cap cap) {
		this.paint.setStrokeCap(cap);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(this.alpha);
	}

	@Override
	public Bitmap createPreview() {
		// Draws a fixed wave through about x 35 to 510 inside a 620 by 140 bitmap. The points go
		// on a path of their own, so they stay out of the drawing.
		Path drawn = path;
		path = new Path();
		Glyph point1 = new Glyph(35, 48, 12, 8);
		startStroke(point1.getX(), point1.getY());
		Glyph point2 = new Glyph(41, 51, 12, 8);
		addJitteredSegment(point2.getX(), point2.getY());
		Glyph point3 = new Glyph(65, 79, 12, 8);
		addJitteredSegment(point3.getX(), point3.getY());
		Glyph point4 = new Glyph(75, 84, 12, 8);
		addJitteredSegment(point4.getX(), point4.getY());
		Glyph point5 = new Glyph(85, 96, 12, 8);
		addJitteredSegment(point5.getX(), point5.getY());
		Glyph point6 = new Glyph(110, 96, 12, 8);
		addJitteredSegment(point6.getX(), point6.getY());
		Glyph point7 = new Glyph(140, 85, 12, 8);
		addJitteredSegment(point7.getX(), point7.getY());
		Glyph point8 = new Glyph(170, 75, 12, 8);
		addJitteredSegment(point8.getX(), point8.getY());
		Glyph point9 = new Glyph(200, 65, 12, 8);
		addJitteredSegment(point9.getX(), point9.getY());
		Glyph point10 = new Glyph(230, 55, 12, 8);
		addJitteredSegment(point10.getX(), point10.getY());
		Glyph point11 = new Glyph(260, 45, 12, 8);
		addJitteredSegment(point11.getX(), point11.getY());
		Glyph point12 = new Glyph(290, 35, 12, 8);
		addJitteredSegment(point12.getX(), point12.getY());
		Glyph point13 = new Glyph(320, 35, 12, 8);
		addJitteredSegment(point13.getX(), point13.getY());
		Glyph point14 = new Glyph(350, 45, 12, 8);
		addJitteredSegment(point14.getX(), point14.getY());
		Glyph point15 = new Glyph(370, 58, 12, 8);
		addJitteredSegment(point15.getX(), point15.getY());
		Glyph point16 = new Glyph(390, 76, 12, 8);
		addJitteredSegment(point16.getX(), point16.getY());
		Glyph point17 = new Glyph(410, 90, 12, 8);
		addJitteredSegment(point17.getX(), point17.getY());
		Glyph point18 = new Glyph(430, 90, 12, 8);
		addJitteredSegment(point18.getX(), point18.getY());
		Glyph point19 = new Glyph(460, 76, 12, 8);
		addJitteredSegment(point19.getX(), point19.getY());
		Glyph point20 = new Glyph(490, 64, 12, 8);
		addJitteredSegment(point20.getX(), point20.getY());
		Glyph point21 = new Glyph(510, 54, 12, 8);
		addJitteredSegment(point21.getX(), point21.getY());
		Bitmap bmp = Bitmap.createBitmap(
				620,
				140,
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bmp);
		// The jitter is random, so each preview comes out different.
		draw(canvas);
		// The real path is restored only after draw, because draw reads the path field.
		path = drawn;
		return bmp;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	private Path path;
	private Paint paint;
}
