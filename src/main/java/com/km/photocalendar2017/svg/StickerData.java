package com.km.photocalendar2017.svg;

import java.util.List;

/**
 * A vector sticker: its outlines and the width and height they are drawn in.
 */
public class StickerData {
    private final float width;
    private final float height;
    private final List<StickerPath> paths;

    public StickerData(float width, float height, List<StickerPath> paths) {
        this.width = width;
        this.height = height;
        this.paths = paths;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<StickerPath> getPaths() {
        return paths;
    }
}
