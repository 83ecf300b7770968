/*
 * Stand-in for the ad service's native ads, which are not rebuilt here: no ad is loaded and
 * the ad frame stays empty.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class NativeAds {
    public static void loadAds(Activity activity, FrameLayout adFrame, int type) {
    }
}
