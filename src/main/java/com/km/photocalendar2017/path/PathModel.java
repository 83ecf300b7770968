package com.km.photocalendar2017.path;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.photocalendar2017.util.ImageSticker;

/**
 * A photo sticker clipped to a slot outline of a frame.
 */
public class PathModel extends ImageSticker {

    public PathModel(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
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
