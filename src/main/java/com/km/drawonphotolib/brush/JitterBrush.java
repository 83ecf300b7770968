package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.GestureEquation;

/**
 * Stroke brush that draws each move segment three times: once offset backward by a random amount,
 * once exact, and once offset forward.
 */
public class JitterBrush extends BaseBrush {
	private int alpha;
	private int color;
	private int width;
	private int clampedWidth;

	private int shape;

	public JitterBrush() {
		this.path = new Path();
		this.paint = new Paint();

		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private PointF lastPoint;

	public void startStroke(float x, float y) {
		lastPoint = new PointF(x, y);
		path.moveTo(x, y);
	}

	// Draws the segment three times: randomly shifted back, exact, and randomly shifted forward.
	public void addJitteredSegment(float x, float y) {
		// Each coordinate gets its own random offset, so the start and end of a copy are shifted
		// independently and the copy can tilt. With clampedWidth 10 every offset is a whole number
		// from 0 to 11.
		path.moveTo(
			(float) ((double) lastPoint.x - randomBetween(0, clampedWidth + 1)),
			(float) ((double) lastPoint.y - randomBetween(0, clampedWidth + 1))
		);

		path.lineTo(
			(float) ((double) x - randomBetween(0, clampedWidth + 1)),
			(float) ((double) y - randomBetween(0, clampedWidth + 1))
		);

		// The exact copy starts a new contour at the previous point, because the path's current
		// point is still the end of the shifted copy.
		path.moveTo(
			lastPoint.x,
			lastPoint.y
		);
		path.lineTo(x, y);

		path.moveTo(
			(float) ((double) lastPoint.x + randomBetween(0, clampedWidth + 1)),
			(float) ((double) lastPoint.y + randomBetween(0, clampedWidth + 1))
		);

		path.lineTo(
			(float) ((double) x + randomBetween(0, clampedWidth + 1)),
			(float) ((double) y + randomBetween(0, clampedWidth + 1))
		);

		// Kept only so the next segment starts from here. The path already ends at a shifted
		// point, so it must not be used as the start.
		lastPoint = new PointF(x, y);
	}

	/**
	 * Appends a line from the end of the last jittered copy, which may be a shifted point, to the
	 * release point.
	 */
	public void endStroke(float x, float y) {
		lastPoint = new PointF(x, y);
		path.lineTo(lastPoint.x, lastPoint.y);
	}

	public double randomBetween(int min, int max) {
		// Returns a whole number from min to max inclusive, as a double. For example, min 0 and
		// max 11 gives floor(r * 12), which is 0 to 11.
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

	/**
	 * Strokes are never reset on touch down, so every stroke is added to one path and all earlier
	 * strokes are drawn again.
	 */
	@Override
	public void onTouch(MotionEvent event) {

		final float scaledX = event.getX();
		final float scaledY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(scaledX, scaledY);
				break;
			case MotionEvent.ACTION_MOVE:
				addJitteredSegment(scaledX, scaledY);
				break;
			case MotionEvent.ACTION_UP:
				endStroke(scaledX, scaledY);
				break;
			default:

				break;
		}
	}

	public void setWidth(float width) {
		this.width = (int) width;
		// Compares the raw float, so 10.5 also clamps to 10. Negative widths pass through
		// unchanged.
		if (width > 10) {
			this.clampedWidth = 10;
		} else {
			this.clampedWidth = (int) this.width;
		}

		// The drawn line width is the clamped value, which is also the jitter range. getWidth
		// still returns the unclamped width.
		this.paint.setStrokeWidth((float) this.clampedWidth);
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
		GestureEquation brush = new GestureEquation(35, 48, 12, 8);
		startStroke(brush.getX(), brush.getY());
		GestureEquation brush1 = new GestureEquation(41, 51, 12, 8);
		addJitteredSegment(brush1.getX(), brush1.getY());
		GestureEquation brush3 = new GestureEquation(65, 79, 12, 8);
		addJitteredSegment(brush3.getX(), brush3.getY());
		GestureEquation brush4 = new GestureEquation(75, 84, 12, 8);
		addJitteredSegment(brush4.getX(), brush4.getY());
		GestureEquation brush5 = new GestureEquation(85, 96, 12, 8);
		addJitteredSegment(brush5.getX(), brush5.getY());
		GestureEquation brush6 = new GestureEquation(110, 96, 12, 8);
		addJitteredSegment(brush6.getX(), brush6.getY());
		GestureEquation brush7 = new GestureEquation(140, 85, 12, 8);
		addJitteredSegment(brush7.getX(), brush7.getY());
		GestureEquation brush8 = new GestureEquation(170, 75, 12, 8);
		addJitteredSegment(brush8.getX(), brush8.getY());
		GestureEquation brush9 = new GestureEquation(200, 65, 12, 8);
		addJitteredSegment(brush9.getX(), brush9.getY());
		GestureEquation brush10 = new GestureEquation(230, 55, 12, 8);
		addJitteredSegment(brush10.getX(), brush10.getY());
		GestureEquation brush11 = new GestureEquation(260, 45, 12, 8);
		addJitteredSegment(brush11.getX(), brush11.getY());
		GestureEquation brush12 = new GestureEquation(290, 35, 12, 8);
		addJitteredSegment(brush12.getX(), brush12.getY());
		GestureEquation brush13 = new GestureEquation(320, 35, 12, 8);
		addJitteredSegment(brush13.getX(), brush13.getY());
		GestureEquation brush14 = new GestureEquation(350, 45, 12, 8);
		addJitteredSegment(brush14.getX(), brush14.getY());
		GestureEquation brush15 = new GestureEquation(370, 58, 12, 8);
		addJitteredSegment(brush15.getX(), brush15.getY());
		GestureEquation brush16 = new GestureEquation(390, 76, 12, 8);
		addJitteredSegment(brush16.getX(), brush16.getY());
		GestureEquation brush17 = new GestureEquation(410, 90, 12, 8);
		addJitteredSegment(brush17.getX(), brush17.getY());
		GestureEquation brush18 = new GestureEquation(430, 90, 12, 8);
		addJitteredSegment(brush18.getX(), brush18.getY());
		GestureEquation brush19 = new GestureEquation(460, 76, 12, 8);
		addJitteredSegment(brush19.getX(), brush19.getY());
		GestureEquation brush20 = new GestureEquation(490, 64, 12, 8);
		addJitteredSegment(brush20.getX(), brush20.getY());
		GestureEquation brush21 = new GestureEquation(510, 54, 12, 8);
		addJitteredSegment(brush21.getX(), brush21.getY());
		Bitmap bmp = Bitmap.createBitmap(
				620,
				140,
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bmp);
		draw(canvas);
		path = drawn;
		return bmp;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	private Path path;
	private Paint paint;
}
