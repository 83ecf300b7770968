/*
 * Gives the util bitmap sticker a type in this package, and names the transform (centre, scale,
 * angle) that BaseSticker's controller fills and its listener reads.
 */
package com.km.photocalendar2017.stickers.model;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.photocalendar2017.path.PathModel;

/**
 * The bitmap sticker of stickers.view.StickerView (util.ImageSticker).
 */
public class ImageSticker extends com.km.photocalendar2017.util.ImageSticker {

    public ImageSticker(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
    }

    public static class StickerRenderer extends PathModel.Transform {
    }
}
