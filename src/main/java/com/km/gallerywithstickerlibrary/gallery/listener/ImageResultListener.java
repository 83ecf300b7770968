package com.km.gallerywithstickerlibrary.gallery.listener;

/**
 * The final "image chosen" callback of the tabbed picker: a file path (or null) and, for Flickr
 * photos, the photo page URL (or null).
 */
public interface ImageResultListener {
    void onImageResult(String path, String photoPageUrl);
}
