package com.km.photocalendar2017.stickersutils;

/**
 * What StickerView fills in for the gesture detector and the stickers are placed by.
 */
public class StickerInfoCollector extends StickerTransform {
}
