/*
 * Builds a freehand stroke from touch events as a path of quadratic curves and strokes it with a
 * repeating striped gradient. The gradient alternates the brush color with rainbow colors. onTouch
 * routes down, move and up events to startStroke, addQuadSegment and endStroke, which share lastX
 * and lastY at full float precision. draw rebuilds the gradient from the current color and width
 * on each call. createPreview drives the same stroke methods with a fixed list of points and
 * renders into a new bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class GradientBrush2 extends BaseBrush {
	private int alpha;

	public void setPreviewMode(boolean enable) {
	}

	public GradientBrush2() {
		this.path = new Path();
		this.paint = new Paint();

		// Antialias and dither are set once here, since draw only changes the shader.
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setStyle(Paint.Style.STROKE);

	}

	/**
	 * The last point of the stroke, kept as a float; it becomes the control point of the next
	 * curve.
	 */
	private float lastX;
	private float lastY;

	private void startStroke(float x, float y) {
		// Each touch-down clears the path, so only the latest stroke is kept.
		path.reset();

		path.moveTo(x, y);

		this.lastX = x;
		this.lastY = y;
	}

	private void endStroke(float x, float y) {
		// Draws the last straight piece, from the final midpoint to the last recorded point.
		path.lineTo(lastX, lastY);
	}

	private void addQuadSegment(float x, float y) {
		// The previous point is the control point and the midpoint is the end. A last point of
		// (65, 79) and a new point of (75, 84) give an end of (70.0, 81.5).
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

		this.lastX = x;
		this.lastY = y;

	}

	private int strokeWidth;

	public void draw(Canvas canvas) {
		// The brush color alternates with rainbow colors along the gradient.
		int[] colors = new int[11];
		colors[0] = this.color;
		colors[1] = Color.RED;
		colors[2] = this.color;
		colors[3] = Color.YELLOW;
		colors[4] = this.color;
		colors[5] = Color.GREEN;
		colors[6] = this.color;
		colors[7] = Color.BLUE;
		colors[8] = this.color;
		colors[9] = Color.MAGENTA;
		colors[10] = this.color;
		// With null positions the 11 colors are spread evenly, giving 10 equal steps across one
		// width; a width of 20 gives a new color every 2 px. MIRROR repeats the run, reflected,
		// beyond each width.
		Shader shader = new LinearGradient(
				0,
				0,
				0,
				this.width,
				colors, null /*no positions*/, Shader.TileMode.MIRROR);

		Matrix m = new Matrix();
		// Rotating 90 degrees about the origin turns the vertical gradient horizontal, so the
		// colors change along x and the stripes run vertically.
		m.setRotate(90);
		shader.setLocalMatrix(m);
		// Once a shader is set on the paint, it takes over from the paint's color; only the
		// paint's alpha still applies.
		paint.setShader(shader);

		canvas.drawPath(this.path, this.paint);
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

	public void setColor(int color) {
		this.color = color;
		// setColor also resets the paint's alpha to the color's own alpha. The color also feeds
		// the gradient that draw builds.
		this.paint.setColor(this.color);
	}

	public int getAlpha() {
		return this.alpha;
	}

	@Override
	public void setWidth(float width) {
		// The width is truncated to an int, and the same value sets the gradient's length in draw.
		this.width = (int) width;
		this.strokeWidth = this.width;
		this.paint.setStrokeWidth(this.strokeWidth);
	}



	@Override
	public void onTouch(MotionEvent event) {

		final float brushX = event.getX();
		final float brushY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(brushX, brushY);
				break;
			case MotionEvent.ACTION_MOVE:
				addQuadSegment(brushX, brushY);
				break;
			case MotionEvent.ACTION_UP:
				endStroke(brushX, brushY);
				break;
			default:

				break;
		}


	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(this.alpha);
	}


	public void setSpacing(float space) {

	}

	@Override
	public void setStrokeCap(Paint.Cap cap) {

	}

	public float getSpacing() {
		// Always reports zero spacing, and setSpacing stores nothing.
		return 0;
	}


	@Override
	public Bitmap createPreview() {
		setPreviewMode(true);

		Glyph point1 = new Glyph(35, 48, 12, 8);
		// startStroke resets the path, so the preview replaces any stroke the brush held.
		startStroke(point1.getX(), point1.getY());
		Glyph point2 = new Glyph(41, 51, 12, 8);
		addQuadSegment(point2.getX(), point2.getY());
		Glyph point3 = new Glyph(65, 79, 12, 8);
		addQuadSegment(point3.getX(), point3.getY());
		Glyph point4 = new Glyph(75, 84, 12, 8);
		addQuadSegment(point4.getX(), point4.getY());
		Glyph point5 = new Glyph(85, 96, 12, 8);
		addQuadSegment(point5.getX(), point5.getY());
		Glyph point6 = new Glyph(110, 96, 12, 8);
		addQuadSegment(point6.getX(), point6.getY());
		Glyph point7 = new Glyph(140, 85, 12, 8);
		addQuadSegment(point7.getX(), point7.getY());
		Glyph point8 = new Glyph(170, 75, 12, 8);
		addQuadSegment(point8.getX(), point8.getY());
		Glyph point9 = new Glyph(200, 65, 12, 8);
		addQuadSegment(point9.getX(), point9.getY());
		Glyph point10 = new Glyph(230, 55, 12, 8);
		addQuadSegment(point10.getX(), point10.getY());
		Glyph point11 = new Glyph(260, 45, 12, 8);
		addQuadSegment(point11.getX(), point11.getY());
		Glyph point12 = new Glyph(290, 35, 12, 8);
		addQuadSegment(point12.getX(), point12.getY());
		Glyph point13 = new Glyph(320, 35, 12, 8);
		addQuadSegment(point13.getX(), point13.getY());
		Glyph point14 = new Glyph(350, 45, 12, 8);
		addQuadSegment(point14.getX(), point14.getY());
		Glyph point15 = new Glyph(370, 58, 12, 8);
		addQuadSegment(point15.getX(), point15.getY());
		Glyph point16 = new Glyph(390, 76, 12, 8);
		addQuadSegment(point16.getX(), point16.getY());
		Glyph point17 = new Glyph(410, 90, 12, 8);
		addQuadSegment(point17.getX(), point17.getY());
		Glyph point18 = new Glyph(430, 90, 12, 8);
		addQuadSegment(point18.getX(), point18.getY());
		Glyph point19 = new Glyph(460, 76, 12, 8);
		addQuadSegment(point19.getX(), point19.getY());
		Glyph point20 = new Glyph(490, 64, 12, 8);
		addQuadSegment(point20.getX(), point20.getY());
		Glyph point21 = new Glyph(510, 54, 12, 8);
		addQuadSegment(point21.getX(), point21.getY());
		Bitmap bmp = Bitmap.createBitmap(
				620,
				140,
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bmp);
		// The gradient uses the current width, so the preview's stripe spacing follows the width
		// set last.
		draw(canvas);
		return bmp;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}


	private Path path;
	private Paint paint;
	private int width;
	private int color;
	private int shape;
}
