package app.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's id resources, as the app's one R holds them. */
public final class Ids {
    public static final int gallery_lib_txtTitle = R.id.gallery_lib_txtTitle;
    public static final int container = R.id.container;
    public static final int gallery_lib_galleryTab = R.id.gallery_lib_galleryTab;
    public static final int gallery_lib_webSearchTab = R.id.gallery_lib_webSearchTab;
    public static final int gallery_lib_topBackgroundTab = R.id.gallery_lib_topBackgroundTab;
    public static final int layout_remote_photo = R.id.layout_remote_photo;
    public static final int bottomicons = R.id.bottomicons;
    public static final int imageButtonNature = R.id.imageButtonNature;
    public static final int imageButtonForest = R.id.imageButtonForest;
    public static final int imageButtonTaj = R.id.imageButtonTaj;
    public static final int imageButtonWaterFall = R.id.imageButtonWaterFall;
    public static final int gridView = R.id.gridView;
    public static final int textWarn = R.id.textWarn;
    public static final int textWarn2 = R.id.textWarn2;
    public static final int txtViewSearch = R.id.txtViewSearch;
    public static final int btnSearch = R.id.btnSearch;
    public static final int layoutGalleryPhoto = R.id.layoutGalleryPhoto;
    public static final int flickr_thumb = R.id.flickr_thumb;
    public static final int flickr_title = R.id.flickr_title;
}
