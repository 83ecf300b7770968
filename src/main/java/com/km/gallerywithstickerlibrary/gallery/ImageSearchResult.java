package com.km.gallerywithstickerlibrary.gallery;

import com.km.gallerywithstickerlibrary.gallery.web.WebImageItem;

import java.util.ArrayList;

/**
 * A parsed background category document: {base, images:[{image, thumbnail}]}.
 */
public class ImageSearchResult {
    public String base;
    public ArrayList<WebImageItem> images;
}
