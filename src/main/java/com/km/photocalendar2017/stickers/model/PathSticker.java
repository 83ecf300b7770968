package com.km.photocalendar2017.stickers.model;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * A bitmap sticker of stickers.view.StickerView that is handled before plain image stickers.
 */
public class PathSticker extends ImageSticker {

    public PathSticker(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
    }
}
