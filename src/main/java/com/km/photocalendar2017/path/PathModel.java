package com.km.photocalendar2017.path;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.km.photocalendar2017.util.ImageSticker;

/**
 * A photo sticker clipped to a slot outline of a frame.
 */
public class PathModel extends ImageSticker {

    public PathModel(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
    }

    private Path path = new Path();
    private float scaleX = 1, scaleY = 1;
    private RectF frameRect;
    private RectF screenRect;
    private String imagePath;

    /** The scale the photo gets when it is fitted into its slot. */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /** The slot rect in frame-bitmap pixels. */
    public void setFrameRect(RectF frameRect) {
        this.frameRect = frameRect;
    }

    /** The slot rect in view pixels. */
    public void setScreenRect(RectF screenRect) {
        this.screenRect = screenRect;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The slot outline the photo is clipped to. */
    public Path getPath() {
        return path;
    }

    /** Clips the photo to outline and centres it on bounds at the scale set. */
    void fitInto(RectF bounds, Path outline) {
        path = outline;
        Transform transform = new Transform();
        transform.set(bounds.centerX(), bounds.centerY(), true, scaleX, true, scaleX, scaleY, true, 0);
        setTransform(transform);
    }

    @Override
    public boolean contains(float x, float y) {
        return StickerViewPath.contains(path, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Centre, scale and angle (radians) of a sticker, and which of them a gesture may change; the
     * one carrier between util.MultiTouchController and every sticker.
     */
    public static class Transform {
        private float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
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

        public boolean isUpdateScale() {
            return updateScale;
        }

        public boolean isUpdateScaleXY() {
            return updateScaleXY;
        }

        public boolean isUpdateAngle() {
            return updateAngle;
        }
    }
}
