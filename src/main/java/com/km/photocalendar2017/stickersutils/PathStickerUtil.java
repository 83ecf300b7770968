package com.km.photocalendar2017.stickersutils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.photocalendar2017.util.ImageSticker;

/**
 * The month's calendar over the photo, a bitmap sticker (util.ImageSticker) that is not an
 * ImageStickerUtil, so it offers no delete.
 */
public class PathStickerUtil extends ImageSticker {
    public PathStickerUtil(Bitmap bitmap, Resources resources) {
        super(bitmap, resources);
    }
}
