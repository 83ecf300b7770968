/*
 * Keeps a rendered text-art bitmap with the editor view that made it, and moves, hit-tests and
 * draws it on screen. initPosition, applyTransform and setTransform all end in place, which
 * refuses boxes with too little on screen, stores the rest, and on the first accepted call for
 * newly added text swaps in an unscaled box at startPosition. getTransform exports the placement
 * in the form setTransform takes. While selected, draw outlines the box and, when corner icons are
 * present, records their screen-space bounds for the two handle hit tests.
 */
package com.km.photocalendar2017.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.photocalendar2017.path.PathModel.Transform;
import com.km.textartlib.TextArtLibTextArtView;

public class TextArtSticker implements Cloneable {
	private Bitmap bitmap;

	private float x;
	private float y;

	private float left;
	private float right;
	private float top;
	private float bottom;

	private float rotation;
	private float scaleX;
	private float scaleY;

	private int alpha;

	public int padding;
	private Paint paint;
    private int screenWidth;
    private int screenHeight;
    private int width;
    private int height;
    private boolean randomPlacement;
    /**
     * Never set here, so it stays 0, bit 0x2 is clear and applyTransform always uses the uniform
     * scale.
     */
    private int flags;
    private boolean borderVisible;

	private Matrix matrix;
	private int borderColor;
	private int strokeWidth;
	private int mode=0;

	/**
	 * Null until a draw with the border visible and the matching icon present; both handle hit
	 * tests return false while null.
	 */
	private RectF topLeftBounds;// topleft
	private RectF topRightBounds;// top right
	int[] startPosition;

	private Bitmap topLeftIcon;
	private Bitmap topRightIcon;

	private boolean useClipRect;
	private RectF clipRect;
	private TextArtLibTextArtView textArtView;

	/** A text from the text art editor: its rendered bitmap and the editor view that made it. */
	public TextArtSticker(Bitmap bitmap, Resources resources, TextArtLibTextArtView textArtView) {
		this.bitmap = bitmap;
		this.textArtView = textArtView;
		randomPlacement = true;
		alpha = 255;
		paint = new Paint();
		matrix = new Matrix();
		borderColor = Color.WHITE;
		strokeWidth = 4;
		updateScreenSize(resources);
	}

	/** A selected text shows its border. */
	public void setSelected(boolean selected) {
		setBorderVisible(selected);
	}

	/** A sticker that has no place yet gets the first placement at the start position. */
	public void setNewlyAdded(boolean newlyAdded) {
		// scaleX stays 0 until a placement with a non-zero scale is accepted, so text that already
		// has a place is not moved back to startPosition.
		randomPlacement = newlyAdded && scaleX == 0;
	}

	public Transform getTransform() {
		// Snapshot of centre, scales and rotation from the last accepted placement.
		Transform transform = new Transform();
		transform.set(x, y, true, scaleX, true, scaleX, scaleY, true, rotation);
		return transform;
	}

	/** Places the text by another one's transform instead of the first placement. */
	public void setTransform(Transform transform) {
		// Width and height are read first because place halves them; newly added is cleared so the
		// transform is kept instead of the startPosition box.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		randomPlacement = false;
		applyTransform(transform);
	}

	private void updateScreenSize(Resources resources) {
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();

		screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(
				displayMetrics.widthPixels, displayMetrics.heightPixels)
				: Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

		screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(
				displayMetrics.widthPixels, displayMetrics.heightPixels)
				: Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	public boolean hitsTopRightHandle(float x, float y) {
		if(topRightBounds==null) {
			return false;
		}
		// Coordinates are truncated to ints before testing against the rotated, screen-space
		// handle bounds.
		return topRightBounds.contains((int)x, (int)y);

	}

	public boolean hitsTopLeftHandle(float x, float y) {
		if(topLeftBounds==null) {
			return false;
		}
		return topLeftBounds.contains((int)x, (int)y);
	}

	public float getY() {
		return y;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public TextArtLibTextArtView getTextArtView() {
		return textArtView;
	}

	public boolean isBorderVisible() {
		return borderVisible;
	}
	public float getRotation() {
		return rotation;
	}

	public float getX() {
		return x;
	}

	public void initPosition(Resources resources, int[] startPosition) {
		updateScreenSize(resources);
		this.startPosition = startPosition;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		float x = getX();
		float y = getY();
		float sX = getScaleX();
		float sY = getScaleY();
		if (randomPlacement) {
			double randX = Math.random() * (screenWidth - 200);
			double randY = Math.random() * (screenHeight - 200);
			int maxRes = Math.max(screenWidth, screenHeight);
			float photoMaxRes = Math.max(width, height);
			float scale = maxRes / photoMaxRes;
			double scaleRand = Math.random();
			x = (float) randX + 100;
			y = 100 + (float) randY;
			sX = (float) (scaleRand * scale * 0.3 + 0.2);
			sY = (float) (scaleRand * scale * 0.3 + 0.2);
		} else {
			// Text whose box has left the screen is re-centred 100 pixels inside that edge.
			if (right < 100) {
				x = 100;
			} else if (left > screenWidth - 100) {
				x = screenWidth - 100;
			}
			if (bottom < 100) {
				y = 100;
			} else if (top > screenHeight - 100) {
				y = screenHeight - 100;
			}
		}

		// The current rotation is passed through, so repositioning does not straighten the text.
		place(x, y, sX, sY, this.getRotation());
	}

	public boolean applyTransform(Transform transform) {
        final boolean applyScaleToMatrix = (flags & 0x2) != 0;

		return place(
            transform.getX(),
            transform.getY(),
            applyScaleToMatrix ? transform.getScaleX() : transform.getScale(),
            applyScaleToMatrix ? transform.getScaleY() : transform.getScale(),
            transform.getAngle()
        );
	}

	private boolean place(float x, float y, float sX, float sY, float rotation) {
		float halfWidth = width / 2 * sX;
		float halfHeight = height / 2 * sY;

		float left = x - halfWidth;
		float top = y - halfHeight;
		float right = x + halfWidth;
		float bottom = y + halfHeight;

		// Keeps at least 100 pixels of the box on screen per axis; with screenHeight 1920 a top
		// edge of 1850 fails since 1850 > 1820, and nothing changes.
		if ((left > screenWidth - 100) || (right < 100) || (top > screenHeight - 100) || (bottom < 100)) {
			return false;
		}

		this.x = x;
		this.y = y;
		scaleX = sX;
		scaleY = sY;
		this.rotation = rotation;

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
        // Needs startPosition from initPosition: the box becomes the bitmap's own size with its
        // corner at startPosition and scale 1, so start (50, 80) and a 300x120 bitmap give centre
        // (200, 140).
        if (randomPlacement) {
            this.left = startPosition[0];
            this.top = startPosition[1];
            this.right = this.left + bitmap.getWidth();
            this.bottom = this.top + bitmap.getHeight();
            x = this.left + (this.right - this.left) / 2;
            y = this.top + (this.bottom - this.top) / 2;

            this.x = x;
            this.y = y;
            scaleX = 1;
            scaleY = 1;
        }

        randomPlacement = false;

		return true;
	}

	public boolean contains(float x, float y) {
		if (useClipRect) {
			// With a clip rectangle, hits test that rectangle instead of the box.
			return clipRect.contains((int) x, (int) y);
		} else {
			return x >= left && x <= right && y >= top && y <= bottom;
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();

		float x1 = (right + left) / 2;
		float y1 = (bottom + top) / 2;
        Rect rect;
		if (bitmap == null) {
			Bitmap bitmap = Bitmap.createBitmap(240, 320,
					Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
		} else {
			rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
			if (useClipRect) {
				// Clipping happens before the rotation, so the clip rectangle is in unrotated
				// canvas coordinates.
				canvas.clipRect(clipRect);
			}
			canvas.translate(x1, y1);
			canvas.rotate(rotation * 180 / (float) Math.PI);
            canvas.translate(-x1, -y1);

            // The matrix repeats the canvas rotation about the box centre so handle rectangles
            // drawn in local coordinates can be mapped to screen coordinates for hit tests.
            matrix.reset();
            matrix.preTranslate(x1, y1);
            matrix.preRotate(rotation * 180 / (float) Math.PI);
            matrix.preTranslate(-x1, -y1);
			if (isBorderVisible()) {
				Paint paint = new Paint();
				paint.setColor(borderColor);
				// An embossed 4-pixel stroke outlines the box; it uses its own paint, so the
				// text's alpha does not fade it.
				paint.setMaskFilter(new EmbossMaskFilter(new float[] { 0, 1, .5f }, .8f, 3, 3));
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				Path path = new Path();
				if (mode == 0) {
					// The outline sits padding plus 20 pixels outside the box on every side.
					Rect r = new Rect((int) this.left - padding-20, (int) this.top - padding-20, (int) this.right + padding+20, (int) this.bottom
							+ padding+20);
					canvas.drawRect(r, paint);
					if (topLeftIcon != null) {
						topLeftBounds = null;
						// Each handle is a square as wide as its icon, centred on a corner of the
						// outline.
						topLeftBounds = new RectF(r.left - (topLeftIcon.getWidth() / 2), r.top - (topLeftIcon.getWidth() / 2), r.left
								+ (topLeftIcon.getWidth() / 2), r.top + (topLeftIcon.getWidth() / 2));
						canvas.drawBitmap(topLeftIcon, null, topLeftBounds, null);
						// Drawn in local coordinates first, then mapped; mapRect gives the
						// axis-aligned bounds of the rotated square, so the hit area grows at
						// angles other than multiples of 90 degrees.
						matrix.mapRect(topLeftBounds);


					}
					if (topRightIcon != null) {
						topRightBounds = null;
						topRightBounds = new RectF(r.right - (topRightIcon.getWidth() / 2), r.top - (topRightIcon.getWidth() / 2), r.right
								+ (topRightIcon.getWidth() / 2), r.top + (topRightIcon.getWidth() / 2));
						canvas.drawBitmap(topRightIcon, null, topRightBounds, null);
						matrix.mapRect(topRightBounds);
					}
				}

				if (mode != 0) {
					canvas.drawPath(path, paint);
				}

			}
            // Only the bitmap takes the alpha; it is drawn after the outline and icons, so it
            // covers them where they overlap.
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, null, rect, paint);
            canvas.restore();
		}
	}

	public void setBorderVisible(boolean visible) {
		borderVisible = visible;
	}

	public int getAlpha() {
		return alpha;
	}
}
