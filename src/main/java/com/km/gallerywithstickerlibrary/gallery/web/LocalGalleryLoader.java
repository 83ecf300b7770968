/*
 * Builds a GridView inside the given layout, with 5 columns in landscape and 3 otherwise. It fills
 * the grid from a MediaStore query that reads the DATA column of external images, sorted by
 * DATE_ADDED descending. Each cell is a square, centre-cropped ImageView that Universal Image
 * Loader fills from the file path. The constructor loads once; load can be called again to
 * refresh, and it sets a new adapter each time. A tap reports the entry of paths at that position,
 * so paths and the adapter must stay in step.
 */
package com.km.gallerywithstickerlibrary.gallery.web;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Fills the given layout with a grid of the device's photos (MediaStore, newest first) and reports
 * the file path of a tapped photo to the listener.
 */
public class LocalGalleryLoader {
    private Context context;
    private GridView grid;
    /**
     * The same list backs the adapter and the click handler, so a position in the grid is always
     * an index into this list.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    public LocalGalleryLoader(Context context, LinearLayout photoLayout, final ImageSelectionListener listener, boolean landscape) {
        this.context = context;
        grid = new GridView(context);
        grid.setNumColumns(landscape ? 5 : 3);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onImageSelected(paths.get(position));
            }
        });
        photoLayout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        load();
    }

    /** Reads the photo list again, e.g. when the screen comes back. */
    public void load() {
        paths.clear();
        // Only the DATA column, the file path, is asked for, so column index 0 below is that path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null; then the list stays empty and the grid shows no cells.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Resource 0 is never inflated, because getView is overridden and makes its own ImageView.
        grid.setAdapter(new ArrayAdapter<String>(context, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Cell side is the screen width divided by the number of columns, using integer
                // division. A 1080-pixel-wide portrait screen with 3 columns gives 360; a
                // 1920-pixel landscape width with 5 columns gives 384.
                int size = parent.getResources().getDisplayMetrics().widthPixels / grid.getNumColumns();
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), image);
                return image;
            }
        });
    }
}
