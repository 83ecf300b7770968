/*
 * Pulls XML events and skips everything but start tags. An svg tag sets width and height from its
 * viewBox, then lets explicit width and height attributes override them; each path tag adds one
 * parsed outline in document order. Any parse failure, such as a viewBox with fewer than four
 * numbers, is rethrown as IllegalArgumentException naming the resource id, and the stream is
 * closed either way. An svg tag with neither source leaves width and height at 0.
 */
package com.km.photocalendar2017.svg;

import android.content.Context;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import com.km.photocalendar2017.util.IoUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a vector sticker from an SVG file in res/raw: the svg element's width and height (else
 * its viewBox) and the "d" data of each path element.
 */
public class StickerRepository {

    public static StickerData load(Context context, int resId) {
        InputStream input = context.getResources().openRawResource(resId);
        float width = 0;
        float height = 0;
        List<StickerPath> paths = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (viewBox != null) {
                        // viewBox is min-x, min-y, width, height, split on spaces or commas: "0 0
                        // 64 48" gives width 64 and height 48; the min values are ignored.
                        String[] box = viewBox.trim().split("[\\s,]+");
                        width = Float.parseFloat(box[2]);
                        height = Float.parseFloat(box[3]);
                    }
                    width = size(parser.getAttributeValue(null, "width"), width);
                    height = size(parser.getAttributeValue(null, "height"), height);
                } else if ("path".equals(parser.getName())) {
                    paths.add(new StickerPath(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"))));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable vector sticker " + resId, e);
        } finally {
            IoUtils.closeQuietly(input);
        }
        return new StickerData(width, height, paths);
    }

    private static float size(String value, float fallback) {
        // Only a "px" suffix is stripped: "64px" gives 64, while "64pt" or "100%" fails to parse
        // and makes the whole load throw.
        return value == null ? fallback : Float.parseFloat(value.replace("px", ""));
    }
}
