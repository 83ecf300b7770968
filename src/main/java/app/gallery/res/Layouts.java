package app.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's layout resources, as the app's one R holds them. */
public final class Layouts {
    public static final int gallery_lib_activity_gallery_tab = R.layout.gallery_lib_activity_gallery_tab;
    public static final int gallery_lib_activity_topbackground = R.layout.gallery_lib_activity_topbackground;
    public static final int gallery_lib_flickrgrid = R.layout.gallery_lib_flickrgrid;
    public static final int gallery_lib_flickrrow = R.layout.gallery_lib_flickrrow;
    public static final int gallery_lib_singleselection_gallery = R.layout.gallery_lib_singleselection_gallery;
}
