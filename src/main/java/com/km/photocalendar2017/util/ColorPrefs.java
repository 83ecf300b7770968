/*
 * Saves and reads one color as an int under the key setColor in the private preferences named by
 * the app_name string; reading before any save gives red.
 */
package com.km.photocalendar2017.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.km.photocalendar2017.R;

public class ColorPrefs {

	public static void saveColor(Context context, int color) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		// commit writes at once on the calling thread.
		prefs.edit().putInt("setColor", color).commit();
	}

	public static int loadColor(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		return prefs.getInt("setColor", Color.RED);
	}
}
