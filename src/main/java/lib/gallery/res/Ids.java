package lib.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's id resources, as the app's one R holds them. */
public final class Ids {
    public static final int gridview_web_images = R.id.gridview_web_images;
    public static final int textview_msg = R.id.textview_msg;
    public static final int imageview_web_image = R.id.imageview_web_image;
    public static final int hListView1 = R.id.hListView1;
    public static final int layoutGalleryPhoto = R.id.layoutGalleryPhoto;
    public static final int scollBottom = R.id.scollBottom;
    public static final int textViewActivityStickerInfoSticker = R.id.textViewActivityStickerInfoSticker;
    public static final int textview_photo_counter = R.id.textview_photo_counter;
    public static final int multiselection_done = R.id.multiselection_done;
}
