package com.km.photocalendar2017.stickersutils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.photocalendar2017.util.ImageSticker;

/**
 * A photo, text or sticker image on StickerView: the bitmap sticker util.ImageSticker.
 */
public class ImageStickerUtil extends ImageSticker {
    public ImageStickerUtil(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
    }
}
