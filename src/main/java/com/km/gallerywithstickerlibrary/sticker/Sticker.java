/*
 * Holds the two URLs of one sticker. parseStickers sets both to the same base + url value,
 * StickerAdapter loads the image with the thumbnail request, and onDoneClick returns imageUrl.
 */
package com.km.gallerywithstickerlibrary.sticker;

/**
 * Model class for sticker
 */

public class Sticker {
    String imageUrl;
    String thumbnailUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
