package lib.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's layout resources, as the app's one R holds them. */
public final class Layouts {
    public static final int gallery_lib_item_web_image = R.layout.gallery_lib_item_web_image;
    public static final int gallery_lib_multiselection_activity = R.layout.gallery_lib_multiselection_activity;
}
