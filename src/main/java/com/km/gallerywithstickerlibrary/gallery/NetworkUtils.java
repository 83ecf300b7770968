package com.km.gallerywithstickerlibrary.gallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.URL;

public class NetworkUtils {
    /**
     * System property with the address of a stand-in server, e.g. "http://127.0.0.1:8080". When it
     * is set, the library's fixed https addresses are fetched from it as server/host/path.
     */
    public static final String SERVER_PROPERTY = "gallery.server";

    public static String route(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || url == null || !url.startsWith("https://")) {
            return url;
        }
        return server + "/" + url.substring("https://".length());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Blocking: resolves the host the searches go to, so call it off the UI thread.
     */
    public static boolean isInternetAvailable() {
        try {
            return InetAddress.getByName(new URL(route("https://api.flickr.com/")).getHost()) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
