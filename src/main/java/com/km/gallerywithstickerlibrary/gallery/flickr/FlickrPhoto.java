/*
 * Holds one search result. The title and both URLs are fixed when the object is built; id and
 * owner start as null and are set afterwards through their setters.
 */
package com.km.gallerywithstickerlibrary.gallery.flickr;

/**
 * One Flickr search result: its title, the square thumbnail (_q) and the large image (_c) URLs.
 */
public class FlickrPhoto {
    private String title, thumbUrl, largeImageUrl, id, owner;

    public FlickrPhoto(String title, String thumbUrl, String largeImageUrl) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.largeImageUrl = largeImageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * PhotoGridAdapter passes this URL through NetworkUtils.route before loading it.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Nothing checks the argument; null or duplicate ids are stored as they come.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
