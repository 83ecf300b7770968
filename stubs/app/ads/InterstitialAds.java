/*
 * Stand-in for the ad service's interstitial ads, which are not rebuilt here.
 * It never has an ad ready, so every screen goes on as it does when no ad loads.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;

public class InterstitialAds {
    public static void init(Application application) {
    }

    public static boolean canShowAds(Application application) {
        return false;
    }

    public static boolean isReady(Application application) {
        return false;
    }

    public static void showIfReady() {
    }

    public static void showExitDialog(Activity activity) {
        activity.finish();
    }
}
