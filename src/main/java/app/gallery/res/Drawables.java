package app.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's drawable resources, as the app's one R holds them. */
public final class Drawables {
    public static final int gallery_lib_selector_btn_search = R.drawable.gallery_lib_selector_btn_search;
    public static final int gallery_lib_tab_selected = R.drawable.gallery_lib_tab_selected;
    public static final int gallery_lib_bg_topbackground = R.drawable.gallery_lib_bg_topbackground;
    public static final int gallery_lib_top_background_selected = R.drawable.gallery_lib_top_background_selected;
}
