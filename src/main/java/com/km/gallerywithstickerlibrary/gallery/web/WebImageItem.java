package com.km.gallerywithstickerlibrary.gallery.web;

/**
 * One background image: its image and thumbnail paths, relative to the document's base.
 */
public class WebImageItem {
    public String image;
    public String thumbnail;
}
