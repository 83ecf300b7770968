package com.km.photocalendar2017.stickersutils;

import com.km.photocalendar2017.path.PathModel;

/**
 * Centre, scale and angle TextSticker is placed by: the one carrier, path.PathModel.Transform.
 */
public class StickerTransform extends PathModel.Transform {
}
