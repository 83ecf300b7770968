package com.km.textartlib;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/** The fonts the device has, and loading a font from the assets or from a file. */
public class FontLoader {

	/** Display name (the file name without extension) to path of each font in /system/fonts. */
	public static HashMap<String, String> loadFontPaths() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		File[] files = new File("/system/fonts").listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				String ext = name.substring(dot + 1).toLowerCase();
				if (dot > 0 && (ext.equals("ttf") || ext.equals("otf")))
					fonts.put(name.substring(0, dot), file.getAbsolutePath());
			}
		}
		return fonts;
	}

	/** An absolute path is read as a file, any other as an asset; null when it can't load. */
	public static Typeface loadTypeface(Context context, String path) {
		if (path == null)
			return null;
		try {
			if (path.startsWith("/"))
				return Typeface.createFromFile(path);
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
