/*
 * Reads the same setColor value that ColorPrefs saves, from the same preferences, but falls back
 * to white instead of red.
 */
package com.km.photocalendar2017.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.km.photocalendar2017.R;

public class ColorPrefsReader {

    public static int loadColor(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return prefs.getInt("setColor", Color.WHITE);
    }
}
