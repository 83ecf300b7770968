/*
 * An ArrayAdapter that inflates rowLayout for each grid cell and reuses recycled cells. It sets
 * the photo's title and starts a thumbnail load through Universal Image Loader, using the URL as
 * rewritten by NetworkUtils.route.
 */
package com.km.gallerywithstickerlibrary.gallery.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.gallery.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of the Flickr search: the thumbnail and the title of each photo. parsePhotos may
 * hand it null, which shows an empty grid.
 */
public class PhotoGridAdapter extends ArrayAdapter<FlickrPhoto> {
    private int rowLayout;

    public PhotoGridAdapter(Context context, int rowLayout, ArrayList<FlickrPhoto> photos) {
        // A null list becomes an empty list here, so the count is 0 instead of a
        // NullPointerException.
        super(context, rowLayout, photos != null ? photos : new ArrayList<FlickrPhoto>());
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated. A recycled cell keeps its views and just gets the new title
        // and thumbnail.
        if (convertView == null) {
            // rowLayout must contain views with the ids flickr_title and flickr_thumb. Otherwise
            // findViewById returns null and the cast-and-call below throws.
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        FlickrPhoto photo = getItem(position);
        ((TextView) convertView.findViewById(R.id.flickr_title)).setText(photo.getTitle());
        ImageLoader.getInstance().displayImage(NetworkUtils.route(photo.getThumbUrl()),
                (ImageView) convertView.findViewById(R.id.flickr_thumb));
        return convertView;
    }
}
