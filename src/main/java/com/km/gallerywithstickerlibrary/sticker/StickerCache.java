/*
 * Static lists that live for the whole process, so category and sticker lists are downloaded at
 * most once per process.
 */
package com.km.gallerywithstickerlibrary.sticker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Basic containers to avoid unwanted multiple requests to server
 */
public class StickerCache {
    public static ArrayList<StickerCategory> categories = new ArrayList<>();
    /**
     * Holds one single-entry map per downloaded category, keyed by category name.
     */
    public static ArrayList<HashMap<String, ArrayList<Sticker>>> stickersByCategory = new ArrayList<>();
}
