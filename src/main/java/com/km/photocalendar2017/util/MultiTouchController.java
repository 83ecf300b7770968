package com.km.photocalendar2017.util;

import android.view.MotionEvent;

import com.km.photocalendar2017.path.PathModel;

/**
 * Drags, pinch-scales and rotates one object at a time from a view's MotionEvents. The sticker
 * views use it through thin subclasses that only name its listener, point and transform types:
 * stickers.model.BaseSticker, stickersutils.StickerGestureDetector and path.StickerTouchHandler.
 */
public class MultiTouchController<T, P extends MultiTouchController.PointInfo, S extends PathModel.Transform> {

    /** A press whose fingers stay within this many pixels of the down point is a tap. */
    private static final float TAP_SLOP = 20;
    /** A second tap on the same object within this many ms is a double tap. */
    private static final long DOUBLE_TAP_TIMEOUT = 300;
    /** Fingers closer than this give no scale or angle. */
    private static final float MIN_SPAN = 30;

    public interface Listener<T, P, S> {
        /** The object under the point (topmost first), or null. */
        T getDraggableObjectAtPoint(P point);

        /** Fills out with the object's centre, scale and angle and which of them may change. */
        void getPositionAndScale(T object, S out);

        /** Moves the object; returns false when it refuses the place. */
        boolean setPositionAndScale(T object, S transform, P point);

        /** On touch down with the object under the finger (or null), and on release with null. */
        void selectObject(T object, P point);

        /** On release of a press on an object that did not move; doubleTap for a second tap. */
        void onTap(T object, P point, boolean doubleTap);
    }

    /** The touch points of one event (at most two are used). */
    public static class PointInfo {
        private int numPoints;
        private final float[] xs = new float[2];
        private final float[] ys = new float[2];
        private final float[] pressures = new float[2];
        private boolean down;
        private int action;
        private long eventTime;

        void set(MotionEvent event) {
            action = event.getActionMasked();
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            numPoints = 0;
            for (int i = 0; i < event.getPointerCount() && numPoints < 2; i++) {
                if (i != skip) {
                    xs[numPoints] = event.getX(i);
                    ys[numPoints] = event.getY(i);
                    pressures[numPoints] = event.getPressure(i);
                    numPoints++;
                }
            }
            eventTime = event.getEventTime();
        }

        public void set(PointInfo other) {
            numPoints = other.numPoints;
            System.arraycopy(other.xs, 0, xs, 0, 2);
            System.arraycopy(other.ys, 0, ys, 0, 2);
            System.arraycopy(other.pressures, 0, pressures, 0, 2);
            down = other.down;
            action = other.action;
            eventTime = other.eventTime;
        }

        public boolean isDown() {
            return down;
        }

        public boolean isMultiTouch() {
            return numPoints > 1;
        }

        public int getNumTouchPoints() {
            return numPoints;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }

        public int getAction() {
            return action;
        }

        public long getEventTime() {
            return eventTime;
        }

        float midX() {
            return isMultiTouch() ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        float midY() {
            return isMultiTouch() ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        float span() {
            return isMultiTouch() ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
        }

        float angle() {
            return isMultiTouch() ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
        }
    }

    private final Listener<T, P, S> listener;
    private final P currentPoint;
    private final S transform;
    private T selected;
    private T lastTapped;
    private long lastTapTime;
    private boolean moved;
    private int anchorPoints;
    private float downX, downY;
    private float anchorX, anchorY, anchorSpan, anchorAngle;
    private float startX, startY, startScale, startScaleX, startScaleY, startAngle;

    /**
     * point and transform are the instances handed to the listener on every event.
     */
    public MultiTouchController(Listener<T, P, S> listener, P point, S transform) {
        this.listener = listener;
        this.currentPoint = point;
        this.transform = transform;
    }

    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.set(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            downX = currentPoint.getX();
            downY = currentPoint.getY();
            selected = listener.getDraggableObjectAtPoint(currentPoint);
            listener.selectObject(selected, currentPoint);
            if (selected != null) {
                anchor();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            T pressed = selected;
            selected = null;
            if (action == MotionEvent.ACTION_UP && !moved && pressed != null) {
                boolean doubleTap = pressed == lastTapped
                        && currentPoint.getEventTime() - lastTapTime < DOUBLE_TAP_TIMEOUT;
                lastTapped = doubleTap ? null : pressed;
                lastTapTime = currentPoint.getEventTime();
                listener.onTap(pressed, currentPoint, doubleTap);
            }
            listener.selectObject(null, currentPoint);
        } else if (selected != null) {
            if (currentPoint.getNumTouchPoints() != anchorPoints) {
                // A finger was added or lifted: go on from where the object is now.
                moved = true;
                anchor();
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (Math.abs(currentPoint.getX() - downX) > TAP_SLOP
                        || Math.abs(currentPoint.getY() - downY) > TAP_SLOP) {
                    moved = true;
                }
                if (moved) {
                    move();
                }
            }
        }
        return true;
    }

    private void anchor() {
        listener.getPositionAndScale(selected, transform);
        startX = transform.getX();
        startY = transform.getY();
        startScale = transform.getScale();
        startScaleX = transform.getScaleX();
        startScaleY = transform.getScaleY();
        startAngle = transform.getAngle();
        anchorPoints = currentPoint.getNumTouchPoints();
        anchorX = currentPoint.midX();
        anchorY = currentPoint.midY();
        anchorSpan = currentPoint.span();
        anchorAngle = currentPoint.angle();
    }

    private void move() {
        float ratio = 1;
        float turn = 0;
        if (currentPoint.isMultiTouch() && anchorSpan > MIN_SPAN && currentPoint.span() > MIN_SPAN) {
            ratio = currentPoint.span() / anchorSpan;
            turn = currentPoint.angle() - anchorAngle;
        }
        boolean updateScale = transform.isUpdateScale();
        boolean updateScaleXY = transform.isUpdateScaleXY();
        boolean updateAngle = transform.isUpdateAngle();
        transform.set(startX + currentPoint.midX() - anchorX, startY + currentPoint.midY() - anchorY,
                updateScale, updateScale ? startScale * ratio : startScale,
                updateScaleXY, updateScaleXY ? startScaleX * ratio : startScaleX,
                updateScaleXY ? startScaleY * ratio : startScaleY,
                updateAngle, updateAngle ? startAngle + turn : startAngle);
        listener.setPositionAndScale(selected, transform, currentPoint);
    }
}
