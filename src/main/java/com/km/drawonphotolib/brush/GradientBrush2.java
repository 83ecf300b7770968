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
import com.km.drawonphotolib.model.GestureEquation;

/**
 * Smoothed stroke brush whose colour is a linear gradient that alternates the brush colour with
 * rainbow colours.
 */
public class GradientBrush2 extends BaseBrush {
	private int alpha;

	public void setPreviewMode(boolean enable) {
	}

	public GradientBrush2() {
		this.path = new Path();
		this.paint = new Paint();

		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setStyle(Paint.Style.STROKE);

	}

	private float lastX;
	private float lastY;

	/**
	 * Touch down clears the path, so only the current stroke is drawn.
	 */
	private void startStroke(float x, float y) {
		path.reset();

		path.moveTo(x, y);

		this.lastX = x;
		this.lastY = y;
	}

	/**
	 * The release point is ignored. The line closes the gap from the last midpoint to the last
	 * move point.
	 */
	private void endStroke(float x, float y) {
		path.lineTo(lastX, lastY);
	}

	private void addQuadSegment(float x, float y) {
		// Control point is the previous sample and the end point is the midpoint, so adjacent
		// curves join smoothly. For example, previous (0,0) and new (8,4) end the curve at (4,2).
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

		this.lastX = x;
		this.lastY = y;

	}

	private int strokeWidth;

	public void draw(Canvas canvas) {
		// The brush color alternates with rainbow colors along the gradient.
		int[] colors = new int[11];
		// The brush colour sits at every even index, so the gradient runs colour, red, colour,
		// yellow and so on, ending on the brush colour.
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
		// With no positions, the 11 colours are spread evenly over one brush width, and MIRROR
		// reflects the band beyond it. For example, width 20 gives a stop every 2 px.
		Shader shader = new LinearGradient(
				0,
				0,
				0,
				this.width,
				colors, null /*no positions*/, Shader.TileMode.MIRROR);

		Matrix m = new Matrix();
		// Rotating the vertical gradient by 90 degrees makes the bands change along x. A width of
		// 0 makes the gradient zero length.
		m.setRotate(90);
		shader.setLocalMatrix(m);
		// The shader replaces the plain colour from setColor. Alpha set on paint still applies.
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
		this.paint.setColor(this.color);
	}

	public int getAlpha() {
		return this.alpha;
	}

	@Override
	public void setWidth(float width) {
		this.width = (int) width;
		this.strokeWidth = this.width;
		this.paint.setStrokeWidth((float) this.strokeWidth);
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
		return 0;
	}


	@Override
	public Bitmap createPreview() {
		// The icon stroke is built in the live path, so drawing shows it until the next touch down
		// resets the path.
		setPreviewMode(true);

		GestureEquation brush = new GestureEquation(35, 48, 12, 8);
		startStroke(brush.getX(), brush.getY());
		GestureEquation brush1 = new GestureEquation(41, 51, 12, 8);
		addQuadSegment(brush1.getX(), brush1.getY());
		GestureEquation brush3 = new GestureEquation(65, 79, 12, 8);
		addQuadSegment(brush3.getX(), brush3.getY());
		GestureEquation brush4 = new GestureEquation(75, 84, 12, 8);
		addQuadSegment(brush4.getX(), brush4.getY());
		GestureEquation brush5 = new GestureEquation(85, 96, 12, 8);
		addQuadSegment(brush5.getX(), brush5.getY());
		GestureEquation brush6 = new GestureEquation(110, 96, 12, 8);
		addQuadSegment(brush6.getX(), brush6.getY());
		GestureEquation brush7 = new GestureEquation(140, 85, 12, 8);
		addQuadSegment(brush7.getX(), brush7.getY());
		GestureEquation brush8 = new GestureEquation(170, 75, 12, 8);
		addQuadSegment(brush8.getX(), brush8.getY());
		GestureEquation brush9 = new GestureEquation(200, 65, 12, 8);
		addQuadSegment(brush9.getX(), brush9.getY());
		GestureEquation brush10 = new GestureEquation(230, 55, 12, 8);
		addQuadSegment(brush10.getX(), brush10.getY());
		GestureEquation brush11 = new GestureEquation(260, 45, 12, 8);
		addQuadSegment(brush11.getX(), brush11.getY());
		GestureEquation brush12 = new GestureEquation(290, 35, 12, 8);
		addQuadSegment(brush12.getX(), brush12.getY());
		GestureEquation brush13 = new GestureEquation(320, 35, 12, 8);
		addQuadSegment(brush13.getX(), brush13.getY());
		GestureEquation brush14 = new GestureEquation(350, 45, 12, 8);
		addQuadSegment(brush14.getX(), brush14.getY());
		GestureEquation brush15 = new GestureEquation(370, 58, 12, 8);
		addQuadSegment(brush15.getX(), brush15.getY());
		GestureEquation brush16 = new GestureEquation(390, 76, 12, 8);
		addQuadSegment(brush16.getX(), brush16.getY());
		GestureEquation brush17 = new GestureEquation(410, 90, 12, 8);
		addQuadSegment(brush17.getX(), brush17.getY());
		GestureEquation brush18 = new GestureEquation(430, 90, 12, 8);
		addQuadSegment(brush18.getX(), brush18.getY());
		GestureEquation brush19 = new GestureEquation(460, 76, 12, 8);
		addQuadSegment(brush19.getX(), brush19.getY());
		GestureEquation brush20 = new GestureEquation(490, 64, 12, 8);
		addQuadSegment(brush20.getX(), brush20.getY());
		GestureEquation brush21 = new GestureEquation(510, 54, 12, 8);
		addQuadSegment(brush21.getX(), brush21.getY());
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


	private Path path;
	private Paint paint;
	private int width;
	private int color;
	private int shape;
}
