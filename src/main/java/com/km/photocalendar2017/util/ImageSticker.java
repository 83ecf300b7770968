/*
 * Keeps a bitmap sticker's box, scale and rotation, moves it by gestures and draws it.
 * initPosition reads the screen size, picks a random centre and scale for a new sticker or pulls a
 * drifted one back on screen, then calls place; applyTransform, setPos and setTransform also end
 * in place. place refuses boxes with too little on screen and stores the rest; while the sticker
 * is newly added it instead sets an unscaled box at startPosition and clears that state. draw
 * rotates about the box centre and paints the bitmap into the box, with a border while selected.
 */
package com.km.photocalendar2017.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.km.photocalendar2017.path.PathModel.Transform;

public class ImageSticker  {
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

    private int alpha = 255;

    private Paint paint;
    private int width;
    private int height;
    private boolean randomPlacement;
    int[] startPosition;

    private int screenWidth;
    private int screenHeight;
    /**
     * Fixed at 1 and never changed here, so bit 0x2 is clear and applyTransform always uses the
     * uniform scale.
     */
    private int flags = 1;
    private int borderWidth=12;
    private int borderColor=Color.WHITE;
    private int mode=0;
    private boolean borderVisible;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private boolean locked;

    public ImageSticker(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;

        // A new sticker waits for its first accepted place call to get its startPosition box.
        randomPlacement = true;

        paint = new Paint();
        updateScreenSize(resources);
    }

    private void updateScreenSize(Resources resources) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // In landscape the larger display side is the width, otherwise the smaller, so the pair
        // matches the current orientation whichever way the metrics report it.
        screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(
                displayMetrics.widthPixels, displayMetrics.heightPixels)
                : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(
                displayMetrics.widthPixels, displayMetrics.heightPixels)
                : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public float getX() {
        return x;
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

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public void initPosition(Resources resources, int[] startPosition) {
        updateScreenSize(resources);
        this.startPosition = startPosition;
        // place halves these, so they must be read from the bitmap before any placement.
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
            // Scale ranges from 0.2 up to 0.2 plus 0.3 times the screen-to-photo ratio; a 1920
            // screen and a 960 photo give 0.2 to 0.8.
            sX = (float) (scaleRand * scale * 0.3 + 0.2);
            sY = (float) (scaleRand * scale * 0.3 + 0.2);
        } else {
            // A sticker whose box has left the screen is re-centred 100 pixels inside that edge; a
            // left edge past 980 on a 1080-wide screen moves the centre to x 980.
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

        // Rotation is reset to 0 here.
        place(x, y, sX, sY, 0);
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

        // Keeps at least 100 pixels of the box on screen along each axis; a refused placement
        // returns false and changes no field, so a new sticker stays newly added.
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

        // On the first accepted call for a new sticker the computed box is replaced by the
        // bitmap's own size at startPosition with scale 1, so startPosition must already be set
        // through initPosition or load.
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

        // Cleared after any accepted placement, so later gestures keep the computed box.
        randomPlacement = false;

        return true;
    }

    /**
     * Hits test the unrotated box, so a turned sticker answers for its axis-aligned box.
     */
    public boolean contains(float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public void draw(Canvas canvas) {
        // Applied to the field paint used for the bitmap; the border's own paint takes the same
        // alpha.
        paint.setAlpha(alpha);
        canvas.save();
        float x1 = (right + left) / 2;
        float y1 = (bottom + top) / 2;


        if (bitmap == null) {
            Bitmap bitmap = Bitmap.createBitmap(240, 320,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        } else {
            // The bitmap is stretched into the box, so scale shows through the box size rather
            // than a matrix.
            Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(x1, y1);
            // Rotation is kept in radians and the canvas takes degrees; the box is turned about
            // its own centre.
            canvas.rotate(rotation * 180 / (float) Math.PI);
            canvas.translate(-x1, -y1);

            if (isBorderVisible()) {
                Paint paint = new Paint();
                paint.setColor(borderColor);
                paint.setAlpha(alpha);
                Path path = new Path();

                if (mode == 0) {
                    // The border is a filled rectangle borderWidth pixels larger on each side,
                    // drawn first so the bitmap covers all but a 12-pixel frame.
                    canvas.drawRect(new Rect((int) this.left - borderWidth, (int) this.top-borderWidth, (int) this.right + borderWidth, (int) this.bottom
                            + borderWidth), paint);
                }

                if (mode != 0) {
                    canvas.drawPath(path, paint);
                }

            }
            canvas.drawBitmap(bitmap, null, rect, paint);
            canvas.restore();
        }

    }

    public float getRotation() {
        return rotation;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    // The names the sticker views and screens call these members by.

    public float getCenterX() {
        return getX();
    }

    public float getCenterY() {
        return getY();
    }

    public float getAngle() {
        return getRotation();
    }

    public boolean containsPoint(float x, float y) {
        return contains(x, y);
    }

    public boolean setPos(Transform transform) {
        return applyTransform(transform);
    }

    public void load(Resources resources, int[] startPosition) {
        initPosition(resources, startPosition);
    }

    public boolean isFirstLoad() {
        return randomPlacement;
    }

    public void setNewlyAdded(boolean newlyAdded) {
        randomPlacement = newlyAdded;
    }

    public void setSelected(boolean selected) {
        setBorderVisible(selected);
    }

    /**
     * Places the sticker by another one's transform instead of the first random placement.
     */
    public void setTransform(Transform transform) {
        // Width and height are read first because place halves them, and newly added is cleared so
        // the given transform is kept rather than replaced by the startPosition box.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        randomPlacement = false;
        applyTransform(transform);
    }
}
