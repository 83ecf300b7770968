/*
 * Records a smoothed stroke as a Path and draws it with a plain, unblurred antialiased pen, and
 * can paint a fixed sample stroke into a bitmap as a preview. startStroke, curveTo and
 * extendStroke share path, lastX and lastY, so a stroke has to begin with startStroke. Alpha is
 * kept only in the Paint, so getAlpha reads the paint, while width, color and the derived pen
 * width are kept in fields.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.model.Glyph;

public class SolidBrush extends BaseBrush {

	/**
	 * Last input point; the next curveTo uses it as the control point.
	 */
	private float lastX;
	private float lastY;

	/**
	 * Current stroke only, cleared on each down event.
	 */
	private Path path;
	protected Paint paint;

	private int width;
	private int color;
	/**
	 * Holds the pen width, width plus 3, and is what getOutline returns.
	 */
	private int outline;
	private int hardness;
	private int density;
	private int flow;

	public SolidBrush() {

		path = new Path();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		// No mask filter, so the stroke edge is hard apart from antialiasing.
		paint.setMaskFilter(null);
	}

	@Override
	public void setWidth(float width) {
		// The cast truncates, so 6.5 becomes 6 and the pen width 9.
		this.width = (int)width;
		this.outline = this.width + 3;

		paint.setStrokeWidth(outline);
	}

	@Override
	public void setColor(int color) {
		this.color = color;

		// Setting the color also sets the paint's alpha from the color, so getAlpha then reports
		// the color's alpha until setAlpha is called again.
		paint.setColor(color);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setStrokeCap(Paint.Cap cap) {
		paint.setStrokeCap(cap);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Only down, move and up alter the path; anything else is ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			curveTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			extendStroke(x, y);
			break;
		}
	}

	private void startStroke(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void extendStroke(float x, float y) {
		// Curves end at midpoints, so this line finishes the stroke at the last move point; the up
		// event's coordinates are not used.
		path.lineTo(lastX, lastY);
	}

	// Smooths the stroke by curving through the midpoint of the last two points.
	private void curveTo(float x, float y) {
		// Example: previous (85,96) and new (110,96) give control (85,96) and end (97.5,96).
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
		lastX = x;
		lastY = y;
	}

	public float getOutline() {
		return outline;
	}

	public void setOutline(float width) {
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getAlpha() {
		// Reads the paint directly, so it reflects both setAlpha and the alpha carried in by
		// setColor.
		return paint.getAlpha();
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public int getDensity() {
		return density;
	}

	@Override
	public Bitmap createPreview() {
		// Only getX and getY of each Glyph are used.
		Glyph[] sample = {
				new Glyph(35, 48, 12, 8),
				new Glyph(41, 51, 12, 8),
				new Glyph(65, 79, 12, 8),
				new Glyph(75, 84, 12, 8),
				new Glyph(85, 96, 12, 8),
				new Glyph(110, 96, 12, 8),
				new Glyph(140, 85, 12, 8),
				new Glyph(170, 75, 12, 8),
				new Glyph(200, 65, 12, 8),
				new Glyph(230, 55, 12, 8),
				new Glyph(260, 45, 12, 8),
				new Glyph(290, 35, 12, 8),
				new Glyph(320, 35, 12, 8),
				new Glyph(350, 45, 12, 8),
				new Glyph(370, 58, 12, 8),
				new Glyph(390, 76, 12, 8),
				new Glyph(410, 90, 12, 8),
				new Glyph(430, 90, 12, 8),
				new Glyph(460, 76, 12, 8),
				new Glyph(490, 64, 12, 8),
				new Glyph(510, 54, 12, 8)
		};

		// The path is reset first, so a touch stroke is lost once a preview is made.
		startStroke(sample[0].getX(), sample[0].getY());
		curveTo(sample[1].getX(), sample[1].getY());
		curveTo(sample[2].getX(), sample[2].getY());
		curveTo(sample[3].getX(), sample[3].getY());
		curveTo(sample[4].getX(), sample[4].getY());
		curveTo(sample[5].getX(), sample[5].getY());
		curveTo(sample[6].getX(), sample[6].getY());
		curveTo(sample[7].getX(), sample[7].getY());
		curveTo(sample[8].getX(), sample[8].getY());
		curveTo(sample[9].getX(), sample[9].getY());
		curveTo(sample[10].getX(), sample[10].getY());
		curveTo(sample[11].getX(), sample[11].getY());
		curveTo(sample[12].getX(), sample[12].getY());
		curveTo(sample[13].getX(), sample[13].getY());
		curveTo(sample[14].getX(), sample[14].getY());
		curveTo(sample[15].getX(), sample[15].getY());
		curveTo(sample[16].getX(), sample[16].getY());
		curveTo(sample[17].getX(), sample[17].getY());
		curveTo(sample[18].getX(), sample[18].getY());
		curveTo(sample[19].getX(), sample[19].getY());
		curveTo(sample[20].getX(), sample[20].getY());

		// Sample x runs 35 to 510 and y 35 to 96, inside 620 by 140; the path ends at (500,59)
		// since extendStroke is not called.
		Bitmap bitmap = Bitmap.createBitmap(620,
				140, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));

		return bitmap;
	}
}
