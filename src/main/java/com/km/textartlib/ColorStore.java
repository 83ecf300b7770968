/*
 * Reads and writes the two colours under fixed keys in the app's default SharedPreferences, with
 * white as the default text colour and green as the default shadow colour. apply writes to disk in
 * the background, but a read right after it already sees the new value.
 */
package com.km.textartlib;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/** Keeps the last picked text and shadow colours in the default preferences. */
public class ColorStore {

	/**
	 * Saved picks are found by these key strings, so renaming them loses earlier choices.
	 */
	private static final String TEXT_COLOR = "color_2";
	private static final String SHADOW_COLOR = "color_1";

	public static int getTextColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(TEXT_COLOR, Color.WHITE);
	}

	public static void saveTextColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(TEXT_COLOR, color).apply();
	}

	public static int getShadowColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(SHADOW_COLOR, Color.GREEN);
	}

	public static void saveShadowColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SHADOW_COLOR, color).apply();
	}
}
