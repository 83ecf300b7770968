/*
 * Holds the string keys that a caller puts into the launching Intent to set up the gallery screen:
 * the title, which extra tabs appear, custom drawable ids, the orientation and selection options.
 * GalleryTabActivity reads several of these keys in onCreate.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryIntentKeys {

    public static String titleOfScreen = "title_of_screen";
    public static String flickrEnable = "flickr_enable";
    public static String topBackgroundEnable = "top_background_enable";

    public static String flickrSearchIcon = "flickr_search_icon";
    public static String selectedIconForGalleryTab = "selected_icon_for_gallery_tab";
    public static String selectedIconForTopBackgroundTab = "selected_icon_for_top_background_tab";
    /**
     * GalleryTabActivity reads this as an int drawable id and sets it as the background of the
     * category button strip in the top-background tab.
     */
    public static String bgImageOfTopBackground = "bg_image_of_top_background";

    public static String landscape = "landscape";
    public static String selectorForMultiselectionDoneBtn = "selector_for_mutliselection_done_btn";

    public static String minPhoto = "min_photo";
    public static String maxPhoto = "max_photo";
    public static String multiSelection = "multi_selection";
}
