/*
 * Builds a freehand stroke from touch events as one Android Path of quadratic curves, then draws
 * it with a white shadow layer behind it. onTouch sends the down point to startStroke, each move
 * to addSmoothSegment and the up point to endStroke. Those three methods share lastX and lastY, so
 * a stroke must begin with a down before moves can extend it. The setters push width, color and
 * alpha straight into the shared paint that draw uses. createPreview feeds a fixed list of points
 * through the same stroke methods and renders them into a new bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class BlurBrush2 extends BaseBrush {

	public BlurBrush2() {
		this.path = new Path();
		this.paint = new Paint();

		// STROKE style outlines the path instead of filling the area it encloses.
		this.paint.setStyle(Paint.Style.STROKE);
	}

	private void startStroke(float x, float y) {
		// Clearing the path means each new touch-down replaces the previous stroke instead of
		// adding to it.
		path.reset();

		path.moveTo(x, y);

		// The start point is stored as ints, so it is truncated; 35.8 becomes 35.
		lastX = (int) x;
		lastY = (int) y;
	}

	private void endStroke(float x, float y) {
		// The curve stopped at the last midpoint, so a straight line runs from there to the last
		// recorded point to finish it.
		path.lineTo(lastX, lastY);
	}

	private void addSmoothSegment(float x, float y) {
		// The previous point becomes the control point and the curve ends halfway to the new
		// point, which rounds off corners. From (35, 48) with a new point (41, 51), the curve ends
		// at (38.0, 49.5).
		path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

		lastX = (int) x;
		lastY = (int) y;

	}

	public void draw(Canvas canvas) {
		innerPaint = new Paint();
		innerPaint.setStrokeWidth(this.width);
		innerPaint.setAlpha(this.alpha);
		innerPaint.setColor(Color.WHITE);
		innerPaint.setAntiAlias(true);
		innerPaint.setDither(true);
		innerPaint.setStyle(Paint.Style.STROKE);
		innerPaint.setStrokeJoin(Paint.Join.ROUND);

		outerPaint = new Paint();
		outerPaint.setStrokeWidth(this.width);
		outerPaint.setAlpha(this.alpha);
		outerPaint.setColor(Color.WHITE);
		outerPaint.setAntiAlias(true);
		outerPaint.setDither(true);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setStrokeJoin(Paint.Join.ROUND);

		solidPaint = new Paint();
		solidPaint.setStrokeWidth(this.width);
		solidPaint.setAlpha(this.alpha);
		solidPaint.setColor(Color.WHITE);
		solidPaint.setAntiAlias(true);
		solidPaint.setDither(true);
		solidPaint.setStyle(Paint.Style.STROKE);
		solidPaint.setStrokeJoin(Paint.Join.ROUND);

		innerPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER));
		outerPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER));
		solidPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));

		// The stroke itself is drawn with a white glow shadow.
		paint.setAntiAlias(true);
		float radius = 30;
		int c = Color.WHITE;
		// The shadow is offset 10 px right and 5 px down with a 30 px blur radius. It is set again
		// on every draw call.
		paint.setShadowLayer(radius, 10, 5, c);
		canvas.drawPath(this.path, paint);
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

	@Override
	public void setWidth(float width) {
		// The float is truncated, so 12.7 becomes 12, and that same value goes to strokeWidth and
		// the paint.
		this.width = (int) width;
		this.strokeWidth = this.width;
		this.paint.setStrokeWidth(this.strokeWidth);
	}

	public void setColor(int color) {
		this.color = color;
		// Paint.setColor also replaces the paint's alpha with the color's own alpha, so setAlpha
		// must come after setColor to keep a chosen alpha.
		this.paint.setColor(this.color);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(this.alpha);
	}

	public int getAlpha() {
		return this.alpha;
	}

	public float getSpacing() {
		return this.spacing;
	}

	@Override
	public void onTouch(MotionEvent event) {
		setPreviewMode(false);

		// Touch coordinates are cut to whole pixels before they are used as floats.
		final float brushX = (int) event.getX();
		final float brushY = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(brushX, brushY);
				break;
			case MotionEvent.ACTION_MOVE:
				addSmoothSegment(brushX, brushY);
				break;
			case MotionEvent.ACTION_UP:
				endStroke(brushX, brushY);
				break;
			default:

				break;
		}
	}

	@Override
	public void setStrokeCap(Paint.Cap cap) {
		applyStrokeCap(cap);
	}

	public void setSpacing(float space) {
		this.spacing = (int) space;
	}

	@Override
	public Bitmap createPreview() {
		setPreviewMode(true);

		// Only the x and y of each Glyph are read. The 21 points trace a wave through x 35 to 510
		// and y 35 to 96.
		Glyph point1 = new Glyph(35, 48, 12, 8);
		// startStroke resets the shared path, so the preview replaces whatever stroke the brush
		// held.
		startStroke(point1.getX(), point1.getY());
		Glyph point2 = new Glyph(41, 51, 12, 8);
		addSmoothSegment(point2.getX(), point2.getY());
		Glyph point3 = new Glyph(65, 79, 12, 8);
		addSmoothSegment(point3.getX(), point3.getY());
		Glyph point4 = new Glyph(75, 84, 12, 8);
		addSmoothSegment(point4.getX(), point4.getY());
		Glyph point5 = new Glyph(85, 96, 12, 8);
		addSmoothSegment(point5.getX(), point5.getY());
		Glyph point6 = new Glyph(110, 96, 12, 8);
		addSmoothSegment(point6.getX(), point6.getY());
		Glyph point7 = new Glyph(140, 85, 12, 8);
		addSmoothSegment(point7.getX(), point7.getY());
		Glyph point8 = new Glyph(170, 75, 12, 8);
		addSmoothSegment(point8.getX(), point8.getY());
		Glyph point9 = new Glyph(200, 65, 12, 8);
		addSmoothSegment(point9.getX(), point9.getY());
		Glyph point10 = new Glyph(230, 55, 12, 8);
		addSmoothSegment(point10.getX(), point10.getY());
		Glyph point11 = new Glyph(260, 45, 12, 8);
		addSmoothSegment(point11.getX(), point11.getY());
		Glyph point12 = new Glyph(290, 35, 12, 8);
		addSmoothSegment(point12.getX(), point12.getY());
		Glyph point13 = new Glyph(320, 35, 12, 8);
		addSmoothSegment(point13.getX(), point13.getY());
		Glyph point14 = new Glyph(350, 45, 12, 8);
		addSmoothSegment(point14.getX(), point14.getY());
		Glyph point15 = new Glyph(370, 58, 12, 8);
		addSmoothSegment(point15.getX(), point15.getY());
		Glyph point16 = new Glyph(390, 76, 12, 8);
		addSmoothSegment(point16.getX(), point16.getY());
		Glyph point17 = new Glyph(410, 90, 12, 8);
		addSmoothSegment(point17.getX(), point17.getY());
		Glyph point18 = new Glyph(430, 90, 12, 8);
		addSmoothSegment(point18.getX(), point18.getY());
		Glyph point19 = new Glyph(460, 76, 12, 8);
		addSmoothSegment(point19.getX(), point19.getY());
		Glyph point20 = new Glyph(490, 64, 12, 8);
		addSmoothSegment(point20.getX(), point20.getY());
		Glyph point21 = new Glyph(510, 54, 12, 8);
		addSmoothSegment(point21.getX(), point21.getY());
		// The 620 by 140 bitmap holds every point of the wave, whose largest x is 510 and largest
		// y is 96.
		Bitmap bmp = Bitmap.createBitmap(
				620,
				140,
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bmp);
		// draw uses the current width, color and alpha, so the preview reflects the brush settings
		// at the time of the call.
		draw(canvas);
		return bmp;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}


	public void setPreviewMode(boolean enable) {

	}

	public void applyStrokeCap(Paint.Cap cap) {
	}

	/**
	 * The last touched point in whole pixels; addSmoothSegment uses it as the next curve's control
	 * point.
	 */
	private int lastX;
	private int lastY;
	private Path path;
	private Paint paint;
	private int width;
	private int alpha;
	private int color;
	private int shape;
	private int strokeWidth;
	private int spacing;

	private Paint innerPaint;
	private Paint outerPaint;
	private Paint solidPaint;
}
