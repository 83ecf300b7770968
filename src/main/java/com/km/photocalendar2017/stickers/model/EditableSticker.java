/*
 * Holds a vector sticker's centre, per-axis scale and angle in radians. It draws the sticker's
 * paths in one fill colour on a canvas that is translated to the centre, rotated, then shifted to
 * the top-left corner and scaled. Hit tests run the same transform backwards: toLocal turns a
 * screen point into coordinates about the centre with the rotation undone, then compares them with
 * the scaled half-size or the icon positions at the top corners. load sets the starting place;
 * setPos takes each later place from a controller transform.
 */
package com.km.photocalendar2017.stickers.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.km.photocalendar2017.svg.StickerPath;

import java.util.List;

/**
 * A vector sticker filled in one colour. While selected it shows a border with the close icon at
 * its top-left corner and the edit icon at its top-right corner; only shown icons can be hit.
 */
public class EditableSticker {

    private final int width;
    private final int height;
    private final List<StickerPath> paths;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap editIcon;
    private Bitmap closeIcon;
    private boolean selected;
    private int color = Color.WHITE;
    /**
     * x and y are the centre, not the corner; angle is in radians and is converted to degrees only
     * for Canvas.rotate.
     */
    private float x, y, scaleX = 1, scaleY = 1, angle;

    public EditableSticker(int width, int height, List<StickerPath> paths, Resources resources) {
        this.width = width;
        this.height = height;
        this.paths = paths;
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 3 dp converted to pixels, for example 9 px at density 3.
        borderPaint.setStrokeWidth(3 * resources.getDisplayMetrics().density);
    }

    public void setEditIcon(Bitmap editIcon) {
        this.editIcon = editIcon;
    }

    public void setCloseIcon(Bitmap closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getCenterX() {
        return x;
    }

    public float getCenterY() {
        return y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Places the sticker at its natural size with its top-left corner at startPosition.
     */
    public void load(Resources resources, int[] startPosition) {
        // The centre is the corner plus half the natural size: a 200 by 100 sticker at {10, 20}
        // gets centre (110, 70).
        x = startPosition[0] + width / 2f;
        y = startPosition[1] + height / 2f;
        scaleX = 1;
        scaleY = 1;
        angle = 0;
    }

    public boolean setPos(ImageSticker.StickerRenderer transform) {
        x = transform.getX();
        y = transform.getY();
        // When the transform allows per-axis scale, each axis takes its own value; otherwise both
        // take the uniform scale and stay equal. The method always returns true, so no place is
        // refused.
        scaleX = transform.isUpdateScaleXY() ? transform.getScaleX() : transform.getScale();
        scaleY = transform.isUpdateScaleXY() ? transform.getScaleY() : transform.getScale();
        angle = transform.getAngle();
        return true;
    }

    public boolean containsPoint(float px, float py) {
        float[] p = toLocal(px, py);
        return Math.abs(p[0]) <= width * scaleX / 2 && Math.abs(p[1]) <= height * scaleY / 2;
    }

    /** Hit on the edit icon. */
    public boolean isOnEditIcon(float px, float py) {
        return isOnIcon(editIcon, 1, px, py);
    }

    /** Hit on the close icon. */
    public boolean isOnRemoveIcon(float px, float py) {
        return isOnIcon(closeIcon, -1, px, py);
    }

    /**
     * side is +1 for the right (edit) corner and -1 for the left (close) corner, both on the top
     * edge. Icon sizes are screen pixels and do not scale with the sticker. Example: width 200,
     * scaleX 1.5, a 48 px edit icon is hit where local x is within 24 of 150 and local y within 24
     * of the top edge.
     */
    private boolean isOnIcon(Bitmap icon, int side, float px, float py) {
        if (!selected || icon == null) {
            return false;
        }
        float[] p = toLocal(px, py);
        return Math.abs(p[0] - side * width * scaleX / 2) <= icon.getWidth() / 2f
                && Math.abs(p[1] + height * scaleY / 2) <= icon.getHeight() / 2f;
    }

    /** The point relative to the centre, unrotated. */
    private float[] toLocal(float px, float py) {
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        float dx = px - x;
        float dy = py - y;
        return new float[]{(float) (dx * cos - dy * sin), (float) (dx * sin + dy * cos)};
    }

    public void draw(Canvas canvas) {
        float halfWidth = width * scaleX / 2;
        float halfHeight = height * scaleY / 2;
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate((float) Math.toDegrees(angle));
        // The inner save limits the corner shift and scale to the paths. After the restore, the
        // border and icons are drawn about the centre in unscaled pixels, so stroke width and icon
        // size stay constant at any scale.
        canvas.save();
        canvas.translate(-halfWidth, -halfHeight);
        canvas.scale(scaleX, scaleY);
        paint.setColor(color);
        for (StickerPath stickerPath : paths) {
            stickerPath.getPath().setFillType(Path.FillType.WINDING);
            canvas.drawPath(stickerPath.getPath(), paint);
        }
        canvas.restore();
        if (selected) {
            canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, borderPaint);
            if (closeIcon != null) {
                canvas.drawBitmap(closeIcon, -halfWidth - closeIcon.getWidth() / 2f, -halfHeight - closeIcon.getHeight() / 2f, null);
            }
            if (editIcon != null) {
                canvas.drawBitmap(editIcon, halfWidth - editIcon.getWidth() / 2f, -halfHeight - editIcon.getHeight() / 2f, null);
            }
        }
        canvas.restore();
    }
}
