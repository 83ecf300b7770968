package app.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's color resources, as the app's one R holds them. */
public final class Colors {
    public static final int transparent = R.color.transparent;
    public static final int black_color = R.color.black_color;
}
