package com.km.photocalendar2017.path;

import com.km.photocalendar2017.util.MultiTouchController;

/**
 * The touch controller of StickerViewPath: util.MultiTouchController under the names that view and
 * StickerActivityPath use.
 */
public class StickerTouchHandler extends MultiTouchController<Object, StickerTouchHandler.TouchInfo, PathModel.Transform> {

    public StickerTouchHandler(Listener<Object, TouchInfo, PathModel.Transform> listener) {
        super(listener, new TouchInfo(), new PathModel.Transform());
    }

    public static class TouchInfo extends MultiTouchController.PointInfo {
    }
}
