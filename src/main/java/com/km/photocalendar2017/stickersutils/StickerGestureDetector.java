/*
 * Adapts MultiTouchController to a listener with its own method names; each default method
 * forwards one controller callback to one abstract method. selectObject always goes to
 * bringToFront: on press with the object hit or null, and on release or cancel with null. onTap
 * drops the doubleTap flag. The point and transform made in the constructor are the single
 * instances refilled and handed to the listener on every event.
 */
package com.km.photocalendar2017.stickersutils;

import com.km.photocalendar2017.util.MultiTouchController;

/**
 * Drag, pinch and rotate for StickerView: util.MultiTouchController under the names it calls.
 */
public class StickerGestureDetector extends MultiTouchController<Object, StickerGestureDetector.GestureTouchPoint, StickerInfoCollector> {

    public static class GestureTouchPoint extends MultiTouchController.PointInfo {
    }

    /**
     * onStickerTap is told of a tap on a sticker, bringToFront of the sticker pressed (null on
     * release).
     */
    public interface StickerGestureListener extends Listener<Object, GestureTouchPoint, StickerInfoCollector> {
        Object findDraggableAt(GestureTouchPoint point);

        void fillStickerInfo(Object object, StickerInfoCollector info);

        boolean handleStickerTouch(Object object, StickerInfoCollector info, GestureTouchPoint point);

        void onStickerTap(Object object, GestureTouchPoint point);

        void bringToFront(Object object, GestureTouchPoint point);

        default Object getDraggableObjectAtPoint(GestureTouchPoint point) {
            return findDraggableAt(point);
        }

        default void getPositionAndScale(Object object, StickerInfoCollector out) {
            fillStickerInfo(object, out);
        }

        default boolean setPositionAndScale(Object object, StickerInfoCollector transform, GestureTouchPoint point) {
            return handleStickerTouch(object, transform, point);
        }

        /**
         * bringToFront receives every selectObject call, including those with null, so an
         * implementation must accept a null object.
         */
        default void selectObject(Object object, GestureTouchPoint point) {
            bringToFront(object, point);
        }

        default void onTap(Object object, GestureTouchPoint point, boolean doubleTap) {
            onStickerTap(object, point);
        }
    }

    public StickerGestureDetector(StickerGestureListener listener) {
        super(listener, new GestureTouchPoint(), new StickerInfoCollector());
    }
}
