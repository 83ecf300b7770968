package lib.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's drawable resources, as the app's one R holds them. */
public final class Drawables {
    public static final int gallery_lib_loader = R.drawable.gallery_lib_loader;
    public static final int selector_done_btn = R.drawable.selector_done_btn;
}
