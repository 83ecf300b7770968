package lib.gallery.res;

import com.km.gallerywithstickerlibrary.R;

/** Ids of the gallery library's anim resources, as the app's one R holds them. */
public final class Anims {
    public static final int fade_in = R.anim.fade_in;
}
