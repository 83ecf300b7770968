/*
 * Adapts MultiTouchController to a listener with its own method names. The interface's default
 * methods forward each controller callback to one of its six abstract methods, so an implementer
 * writes only those. selectObject is split by the point's down state. The controller calls it with
 * the hit object, or null, on ACTION_DOWN, which reaches handleTouchDown. It calls it with null on
 * release or cancel, which reaches onTouchRelease. onTap drops the double-tap flag, so
 * onStickerTap fires the same way for single and double taps.
 */
package com.km.photocalendar2017.stickers.model;

import com.km.photocalendar2017.util.MultiTouchController;

/**
 * The touch controller of stickers.view.StickerView: util.MultiTouchController under the names
 * that view uses.
 */
public class BaseSticker extends MultiTouchController<Object, BaseSticker.StickerAnchor, ImageSticker.StickerRenderer> {

    public BaseSticker(StickerTouchListener listener) {
        // The anchor and renderer created here are the single instances the controller refills and
        // passes to the listener on every event, so a listener must copy their values rather than
        // keep the objects.
        super(listener, new StickerAnchor(), new ImageSticker.StickerRenderer());
    }

    public static class StickerAnchor extends MultiTouchController.PointInfo {
    }

    public interface StickerTouchListener extends MultiTouchController.Listener<Object, StickerAnchor, ImageSticker.StickerRenderer> {
        /** Touch down, with the sticker under the finger or null. */
        void handleTouchDown(Object sticker, StickerAnchor point);

        /** Release of any touch. */
        void onTouchRelease(Object sticker, StickerAnchor point);

        /** Tap on a sticker. */
        void onStickerTap(Object sticker, StickerAnchor point);

        void fillStickerInfo(Object sticker, ImageSticker.StickerRenderer out);

        Object findStickerAt(StickerAnchor point);

        boolean handleStickerTouch(Object sticker, ImageSticker.StickerRenderer transform, StickerAnchor point);

        @Override
        default Object getDraggableObjectAtPoint(StickerAnchor point) {
            return findStickerAt(point);
        }

        @Override
        default void getPositionAndScale(Object sticker, ImageSticker.StickerRenderer out) {
            fillStickerInfo(sticker, out);
        }

        @Override
        default boolean setPositionAndScale(Object sticker, ImageSticker.StickerRenderer transform, StickerAnchor point) {
            return handleStickerTouch(sticker, transform, point);
        }

        @Override
        default void selectObject(Object sticker, StickerAnchor point) {
            if (point.isDown()) {
                handleTouchDown(sticker, point);
            } else {
                onTouchRelease(sticker, point);
            }
        }

        @Override
        default void onTap(Object sticker, StickerAnchor point, boolean doubleTap) {
            onStickerTap(sticker, point);
        }
    }
}
