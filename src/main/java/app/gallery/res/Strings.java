package app.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's string resources, as the app's one R holds them. */
public final class Strings {
    public static final int lable_check_internet = R.string.lable_check_internet;
    public static final int msg_enter_some_text_for_search = R.string.msg_enter_some_text_for_search;
    public static final int msg_searching_flickr = R.string.msg_searching_flickr;
    public static final int msg_download_flickr_photo = R.string.msg_download_flickr_photo;
}
