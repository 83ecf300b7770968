package com.km.gallerywithstickerlibrary.gallery.listener;

/**
 * A sub-view of the picker reports the file path of the image picked in it.
 */
public interface ImageSelectionListener {
    void onImageSelected(String path);
}
