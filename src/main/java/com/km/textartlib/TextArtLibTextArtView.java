package com.km.textartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text art preview: a TextView that can draw its text bent along an arc, and that carries
 * the editor's state (seekbar values, list positions, shadow colour, initial font) for a later
 * edit.
 */
public class TextArtLibTextArtView extends TextView {

	private int textSizeSeekBarValue, selectedFontPosition, selectedStylePosition;
	private int curveSeekBarValue = 360, mShadowColor, curvingAngle;
	private String initialFontName;
	private final Path arc = new Path();
	private final RectF arcBounds = new RectF();

	public TextArtLibTextArtView(Context context) {
		super(context);
	}

	public TextArtLibTextArtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Angle of the arc in degrees, -360..360: above 0 the text arches up, below 0 it sags. */
	public void setCurvingAngle(int angle) {
		curvingAngle = angle;
		requestLayout();
		invalidate();
	}

	public int getCurvingAngle() {
		return curvingAngle;
	}

	/** Builds the arc, as long as the text, and returns false when the text is drawn straight. */
	private boolean buildArc() {
		float length = getPaint().measureText(getText().toString());
		if (curvingAngle == 0 || length <= 0)
			return false;
		float radius = (float) (length / Math.toRadians(Math.abs(curvingAngle)));
		float start = (curvingAngle > 0 ? 270 : 90) - curvingAngle / 2f;
		arc.reset();
		arc.addArc(new RectF(-radius, -radius, radius, radius), start, curvingAngle);
		// The points of the arc itself, one a degree (the path's own bounds hold control points).
		arcBounds.setEmpty();
		for (int i = 0; i <= Math.abs(curvingAngle); i++) {
			double a = Math.toRadians(start + Math.signum(curvingAngle) * i);
			float x = (float) (radius * Math.cos(a)), y = (float) (radius * Math.sin(a));
			if (i == 0)
				arcBounds.set(x, y, x, y);
			arcBounds.union(x, y);
		}
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		arcBounds.inset(metrics.ascent - metrics.descent, metrics.ascent - metrics.descent);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!buildArc()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(
				resolveSize((int) Math.ceil(arcBounds.width()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) Math.ceil(arcBounds.height()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!buildArc()) {
			super.onDraw(canvas);
			return;
		}
		getPaint().setColor(getCurrentTextColor());
		canvas.save();
		canvas.translate(getPaddingLeft() - arcBounds.left, getPaddingTop() - arcBounds.top);
		canvas.drawTextOnPath(getText().toString(), arc, 0, 0, getPaint());
		canvas.restore();
	}

	public void setTextSizeSeekBarValue(int value) {
		textSizeSeekBarValue = value;
	}

	public int getTextSizeSeekBarValue() {
		return textSizeSeekBarValue;
	}

	public void setSelectedFontPosition(int position) {
		selectedFontPosition = position;
	}

	public int getSelectedFontPosition() {
		return selectedFontPosition;
	}

	public void setSelectedStylePosition(int position) {
		selectedStylePosition = position;
	}

	public int getSelectedStylePosition() {
		return selectedStylePosition;
	}

	public void setCurveSeekBarValue(int value) {
		curveSeekBarValue = value;
	}

	public int getCurveSeekBarValue() {
		return curveSeekBarValue;
	}

	public void setmShadowColor(int color) {
		mShadowColor = color;
	}

	public int getmShadowColor() {
		return mShadowColor;
	}

	public void setInitialFontName(String fontName) {
		initialFontName = fontName;
	}

	public String getInitialFontName() {
		return initialFontName;
	}
}
