// Stand-in for the app's analytics service wrapper: does nothing.
package com.km.photocalendar2017.util;

import android.app.Activity;

public class AnalyticsHelper {

    public static void attach(Activity activity) {
    }

    public static void detach(Activity activity) {
    }
}
