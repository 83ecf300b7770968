package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.GestureEquation;

/**
 * Smoothed stroke brush that draws its path with a white shadow layer.
 */
public class BlurBrush2 extends BaseBrush {

	public BlurBrush2() {
		this.path = new Path();
		this.paint = new Paint();

		this.paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Only one stroke is kept. Touch down discards the previous path.
	 */
	private void startStroke(float x, float y) {
		path.reset();

		path.moveTo(x, y);

		// The previous point is kept as an int, so later midpoints are built from truncated
		// coordinates.
		lastX = (int) x;
		lastY = (int) y;
	}

	/**
	 * Draws a line to the last move point, not to the release point, which is ignored. This
	 * finishes the final half segment left by the midpoint smoothing.
	 */
	private void endStroke(float x, float y) {
		path.lineTo(lastX, lastY);
	}

	private void addSmoothSegment(float x, float y) {
		// Uses the previous point as the control point and ends at the midpoint to the new point.
		// Consecutive curves therefore meet at midpoints and join smoothly. For example, a
		// previous point of (10,10) and a new point of (20,30) end the curve at (15,20).
		path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

		lastX = (int) x;
		lastY = (int) y;

	}

	public void draw(Canvas canvas) {
		// The three blur paints are rebuilt on every draw but are never used to draw the path.
		// Only paint reaches the canvas.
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
		// The shadow uses a 30 px radius and an offset of (10,5). It is set again on every draw
		// and stays on paint afterward.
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
		this.width = (int) width;
		this.strokeWidth = this.width;
		this.paint.setStrokeWidth((float) this.strokeWidth);
	}

	public void setColor(int color) {
		this.color = color;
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
		return (float)this.spacing;
	}

	@Override
	public void onTouch(MotionEvent event) {
		setPreviewMode(false);

		// Coordinates are truncated to whole pixels before they reach the path.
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
		// The icon stroke goes into the same path, but the next touch down clears it.
		setPreviewMode(true);

		GestureEquation brush = new GestureEquation(35, 48, 12, 8);
		startStroke(brush.getX(), brush.getY());
		GestureEquation brush1 = new GestureEquation(41, 51, 12, 8);
		addSmoothSegment(brush1.getX(), brush1.getY());
		GestureEquation brush3 = new GestureEquation(65, 79, 12, 8);
		addSmoothSegment(brush3.getX(), brush3.getY());
		GestureEquation brush4 = new GestureEquation(75, 84, 12, 8);
		addSmoothSegment(brush4.getX(), brush4.getY());
		GestureEquation brush5 = new GestureEquation(85, 96, 12, 8);
		addSmoothSegment(brush5.getX(), brush5.getY());
		GestureEquation brush6 = new GestureEquation(110, 96, 12, 8);
		addSmoothSegment(brush6.getX(), brush6.getY());
		GestureEquation brush7 = new GestureEquation(140, 85, 12, 8);
		addSmoothSegment(brush7.getX(), brush7.getY());
		GestureEquation brush8 = new GestureEquation(170, 75, 12, 8);
		addSmoothSegment(brush8.getX(), brush8.getY());
		GestureEquation brush9 = new GestureEquation(200, 65, 12, 8);
		addSmoothSegment(brush9.getX(), brush9.getY());
		GestureEquation brush10 = new GestureEquation(230, 55, 12, 8);
		addSmoothSegment(brush10.getX(), brush10.getY());
		GestureEquation brush11 = new GestureEquation(260, 45, 12, 8);
		addSmoothSegment(brush11.getX(), brush11.getY());
		GestureEquation brush12 = new GestureEquation(290, 35, 12, 8);
		addSmoothSegment(brush12.getX(), brush12.getY());
		GestureEquation brush13 = new GestureEquation(320, 35, 12, 8);
		addSmoothSegment(brush13.getX(), brush13.getY());
		GestureEquation brush14 = new GestureEquation(350, 45, 12, 8);
		addSmoothSegment(brush14.getX(), brush14.getY());
		GestureEquation brush15 = new GestureEquation(370, 58, 12, 8);
		addSmoothSegment(brush15.getX(), brush15.getY());
		GestureEquation brush16 = new GestureEquation(390, 76, 12, 8);
		addSmoothSegment(brush16.getX(), brush16.getY());
		GestureEquation brush17 = new GestureEquation(410, 90, 12, 8);
		addSmoothSegment(brush17.getX(), brush17.getY());
		GestureEquation brush18 = new GestureEquation(430, 90, 12, 8);
		addSmoothSegment(brush18.getX(), brush18.getY());
		GestureEquation brush19 = new GestureEquation(460, 76, 12, 8);
		addSmoothSegment(brush19.getX(), brush19.getY());
		GestureEquation brush20 = new GestureEquation(490, 64, 12, 8);
		addSmoothSegment(brush20.getX(), brush20.getY());
		GestureEquation brush21 = new GestureEquation(510, 54, 12, 8);
		addSmoothSegment(brush21.getX(), brush21.getY());
		Bitmap bmp = Bitmap.createBitmap(
				620,
				140,
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bmp);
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
