package lib.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's string resources, as the app's one R holds them. */
public final class Strings {
    public static final int loading_image = R.string.loading_image;
    public static final int lable_check_internet = R.string.lable_check_internet;
    public static final int lable_fetching_image = R.string.lable_fetching_image;
    public static final int text_photo_format_not_supported = R.string.text_photo_format_not_supported;
    public static final int photo_is_selected = R.string.photo_is_selected;
    public static final int photos_are_selected = R.string.photos_are_selected;
    public static final int msg_select_min_photos = R.string.msg_select_min_photos;
    public static final int msg_select_max_photos = R.string.msg_select_max_photos;
}
