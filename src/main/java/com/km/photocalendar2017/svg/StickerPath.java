package com.km.photocalendar2017.svg;

import android.graphics.Path;

/**
 * One filled outline of a vector sticker.
 */
public class StickerPath {
    private final Path path;

    public StickerPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
