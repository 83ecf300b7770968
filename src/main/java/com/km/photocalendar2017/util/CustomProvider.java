package com.km.photocalendar2017.util;

import android.net.Uri;

import java.io.File;

/**
 * The Uri of a saved file, for observers of its change.
 */
public class CustomProvider {
    public static Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }
}
