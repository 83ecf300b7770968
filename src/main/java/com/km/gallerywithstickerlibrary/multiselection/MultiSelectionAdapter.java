/*
 * Sits between LocalGalleryLoader, which fills photoLayout and reports each tap through
 * onImageSelected, and the activity, which gets either one path or a copy of the selected list.
 * The selected list is the strip adapter's backing store, so every change to it is followed by
 * notifyDataSetChanged and updateCounter to keep strip and counter in step. The multiSelection
 * flag is read on each tap to choose between returning at once and collecting, and refresh starts
 * loading the photos.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;
import com.km.gallerywithstickerlibrary.gallery.web.LocalGalleryLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

/**
 * Lists the device photos for GalleryMultiSelectionActivity. In single mode a tap returns the
 * photo; in multi mode taps add photos (up to maxCount) to the thumbnail strip, a tap on a strip
 * thumbnail takes it out again, and the done button returns the list once it holds minCount.
 */
public class MultiSelectionAdapter implements ImageSelectionListener {
    private final GalleryMultiSelectionActivity activity;
    private final LocalGalleryLoader loader;
    /**
     * The strip adapter is built on this very list, so an add or remove here shows in the strip
     * once notifyDataSetChanged runs; nothing stops the same path being added twice.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private final ArrayAdapter<String> stripAdapter;
    private final int minCount, maxCount;
    private boolean multiSelection;

    public MultiSelectionAdapter(final GalleryMultiSelectionActivity activity, LinearLayout photoLayout, HListView thumbnailList,
                                 LinearLayout bottomBar, int minCount, int maxCount, boolean landscape, int doneButtonResId) {
        this.activity = activity;
        this.minCount = minCount;
        this.maxCount = maxCount;
        loader = new LocalGalleryLoader(activity, photoLayout, this, landscape);
        stripAdapter = new ArrayAdapter<String>(activity, 0, selected) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView thumb = new ImageView(activity);
                // Thumbnails are squares as tall as the strip; before layout the strip's height is
                // 0, so 160 pixels is used instead.
                int size = parent.getHeight() > 0 ? parent.getHeight() : 160;
                thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), thumb);
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the index captured when this view was built;
                        // notifyDataSetChanged then rebuilds the strip's views, so each new view
                        // captures its new index.
                        selected.remove(position);
                        notifyDataSetChanged();
                        activity.updateCounter(selected.size());
                    }
                });
                return thumb;
            }
        };
        thumbnailList.setAdapter(stripAdapter);
        ImageView done = (ImageView) bottomBar.findViewById(R.id.multiselection_done);
        done.setImageResource(doneButtonResId);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() < MultiSelectionAdapter.this.minCount) {
                    Toast.makeText(activity, activity.getString(R.string.msg_select_min_photos, MultiSelectionAdapter.this.minCount), Toast.LENGTH_SHORT).show();
                } else {
                    // Hands over a copy, so later edits to selected do not reach the list the
                    // activity received.
                    activity.returnImageList(new ArrayList<String>(selected));
                }
            }
        });
        // The counter starts at zero because the list starts empty.
        activity.updateCounter(0);
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public void refresh() {
        loader.load();
    }

    @Override
    public void onImageSelected(String path) {
        // multiSelection starts false, so until setMultiSelection(true) is called every tap
        // returns its photo at once.
        if (!multiSelection) {
            activity.returnImagePath(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(activity, activity.getString(R.string.msg_select_max_photos, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            stripAdapter.notifyDataSetChanged();
            activity.updateCounter(selected.size());
        }
    }
}
