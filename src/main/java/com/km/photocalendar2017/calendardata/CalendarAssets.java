/*
 * Holds fixed data for the month templates and frame templates as parallel static arrays that
 * share one index order: twelve month entries from January to December, and six frame entries. The
 * thumbnail and image arrays give drawable ids. The anchor and region arrays give numbers for the
 * image at the same index. getAnchors and getRegions turn a drawable id back into that index with
 * a switch and return the matching entry, so the switch cases and the array order must stay in
 * step. The last three fields are mutable static state that several screens share.
 */
package com.km.photocalendar2017.calendardata;

import com.km.photocalendar2017.R;

public class CalendarAssets {
    /**
     * Index 0 is January and index 11 is December, the same order that every other month array
     * here uses.
     */
    public static String[] monthNames = {"January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"};
    /**
     * Boxed Integer ids, one thumbnail per month, so index i pairs with monthNames[i],
     * monthImages[i], monthAnchors[i] and monthRegions[i].
     */
    public static Integer[] monthThumbs = {R.drawable.thumb_jan,
            R.drawable.thumb_feb,
            R.drawable.thumb_march,
            R.drawable.thumb_april,
            R.drawable.thumb_may,
            R.drawable.thumb_june,
            R.drawable.thumb_july,
            R.drawable.thumb_august,
            R.drawable.thumb_september,
            R.drawable.thumb_october,
            R.drawable.thumb_november,
            R.drawable.thumb_december
    };
    /**
     * Six boxed thumbnail ids, where index i corresponds to frameImages[i], frameAnchors[i] and
     * frameRegions[i].
     */
    public static Integer[] frameThumbs = {R.drawable.thumb_001,
            R.drawable.thumb_002,
            R.drawable.thumb_003,
            R.drawable.thumb_004,
            R.drawable.thumb_005,
            R.drawable.thumb_006
    };
    /**
     * Full-size month drawables. getAnchors and getRegions recognise exactly these twelve ids and
     * map monthImages[i] to index i of the month data arrays.
     */
    public static int[] monthImages = {R.drawable.january,
            R.drawable.february,
            R.drawable.march,
            R.drawable.april,
            R.drawable.may,
            R.drawable.june,
            R.drawable.july,
            R.drawable.august,
            R.drawable.september,
            R.drawable.october,
            R.drawable.november,
            R.drawable.december
    };
    /**
     * Six entries, one per frame, in the order of frameThumbs.
     */
    public static int[] frameImages = {R.drawable.nyframe1,
            R.drawable.nyframe2,
            R.drawable.nyframe3,
            R.drawable.nyframe4,
            R.drawable.nyframe5,
            R.drawable.nyframe6,
    };
    // One entry per image, in the same order as monthImages / frameImages.
    public static float[][][] monthAnchors = {{{447, 270, 0, 0}},
            {{256, 264, 0, 0}},
            {{458, 266, 0, 0}},
            {{510, 374, 0, 0}},
            {{219, 353, 0, 0}},
            {{241, 251, 0, 0}},
            {{360, 301, 0, 0}},
            {{304, 320, 0, 0}},
            {{250, 330, 0, 0}},
            {{441, 237, 0, 0}},
            {{478, 222, 0, 0}},
            {{240, 296, 0, 0}}};
    /**
     * Six entries, each holding a single row of four floats, and the last two values are zero in
     * every row. For example, getAnchors(R.drawable.nyframe3) returns {{268, 680, 0, 0}}.
     */
    public static float[][][] frameAnchors = {{{272, 460, 0, 0}},
            {{243, 319, 0, 0}},
            {{268, 680, 0, 0}},
            {{227, 389, 0, 0}},
            {{236, 453, 0, 0}},
            {{233, 401, 0, 0}}};
    // Each region is a quad given by its four corner points.
    public static float[][][][] monthRegions = {{{{195, 44}, {665, 44}, {665, 460}, {195, 460}}},
            {{{18, 40}, {510, 40}, {510, 492}, {18, 492}}},
            {{{200, 32}, {671, 32}, {671, 497}, {200, 497}}},
            {{{315, 183}, {695, 183}, {695, 557}, {315, 557}}},
            {{{18, 140}, {432, 140}, {432, 544}, {18, 544}}},
            {{{10, 40}, {508, 40}, {508, 447}, {10, 447}}},
            {{{123, 55}, {600, 55}, {600, 520}, {123, 520}}},
            {{{50, 137}, {578, 137}, {578, 490}, {50, 490}}},
            {{{43, 157}, {476, 157}, {476, 485}, {43, 485}}},
            {{{165, 16}, {695, 16}, {695, 485}, {165, 485}}},
            {{{236, 22}, {695, 22}, {695, 411}, {236, 411}}},
            {{{28, 90}, {447, 90}, {447, 490}, {28, 490}}},};
    /**
     * One quad per frame, like monthRegions. Every quad in both arrays is an axis-aligned
     * rectangle listed as (x1, y1), (x2, y1), (x2, y2), (x1, y2) with x1 < x2 and y1 < y2, so
     * frame 5 covers x 0 to 480 and y 100 to 811.
     */
    public static float[][][][] frameRegions = {{{{65, 274}, {446, 274}, {446, 640}, {65,640}}},
            {{{5, 89}, {463, 89}, {463, 556}, {5,556}}},
            {{{97, 518}, {436, 518}, {436, 821}, {97,821}}},
            {{{10, 177}, {460, 177}, {460, 600}, {10,600}}},
            {{{0, 100}, {480, 100}, {480, 811}, {0,811}}},
            {{{29, 189}, {449, 189}, {449, 609}, {29,609}}}
    };

    // Returns null for a drawable that is neither a month image nor a frame.
    public static float[][] getAnchors(int resId) {
        float[][] vals = null;
        // Each case maps one drawable id to its position in the parallel arrays. The stored inner
        // array itself is returned, not a copy, so a caller writing into it changes the data for
        // every later lookup.
        switch (resId) {
            // Month ids use indices 0 to 11 of monthAnchors. For example, R.drawable.april gives
            // monthAnchors[3] = {{510, 374, 0, 0}}.
            case R.drawable.january:
                vals = monthAnchors[0];
                break;
            case R.drawable.february:
                vals = monthAnchors[1];
                break;
            case R.drawable.march:
                vals = monthAnchors[2];
                break;
            case R.drawable.april:
                vals = monthAnchors[3];
                break;
            case R.drawable.may:
                vals = monthAnchors[4];
                break;
            case R.drawable.june:
                vals = monthAnchors[5];
                break;
            case R.drawable.july:
                vals = monthAnchors[6];
                break;
            case R.drawable.august:
                vals = monthAnchors[7];
                break;
            case R.drawable.september:
                vals = monthAnchors[8];
                break;
            case R.drawable.october:
                vals = monthAnchors[9];
                break;
            case R.drawable.november:
                vals = monthAnchors[10];
                break;
            case R.drawable.december:
                vals = monthAnchors[11];
                break;
            // Frame ids use frameAnchors indices 0 to 5, in frameImages order.
            case R.drawable.nyframe1:
                vals = frameAnchors[0];
                break;
            case R.drawable.nyframe2:
                vals = frameAnchors[1];
                break;

            case R.drawable.nyframe3:
                vals = frameAnchors[2];
                break;

            case R.drawable.nyframe4:
                vals = frameAnchors[3];
                break;

            case R.drawable.nyframe5:
                vals = frameAnchors[4];
                break;

            case R.drawable.nyframe6:
                vals = frameAnchors[5];
                break;
        }
        return vals;
    }


    // Returns null for a drawable that is neither a month image nor a frame.
    public static float[][][] getRegions(int resId) {
        float[][][] vals = null;
        // This uses the same id-to-index mapping as getAnchors, so a new month or frame image
        // needs a case in both switches, or this method returns null for it.
        switch (resId) {
            // The result holds one quad of four [x, y] points. For example, R.drawable.march gives
            // monthRegions[2], which spans x 200 to 671 and y 32 to 497.
            case R.drawable.january:
                vals = monthRegions[0];
                break;
            case R.drawable.february:
                vals = monthRegions[1];
                break;
            case R.drawable.march:
                vals = monthRegions[2];
                break;
            case R.drawable.april:
                vals = monthRegions[3];
                break;
            case R.drawable.may:
                vals = monthRegions[4];
                break;
            case R.drawable.june:
                vals = monthRegions[5];
                break;
            case R.drawable.july:
                vals = monthRegions[6];
                break;
            case R.drawable.august:
                vals = monthRegions[7];
                break;
            case R.drawable.september:
                vals = monthRegions[8];
                break;
            case R.drawable.october:
                vals = monthRegions[9];
                break;
            case R.drawable.november:
                vals = monthRegions[10];
                break;
            case R.drawable.december:
                vals = monthRegions[11];
                break;
            // Frames map to frameRegions in the same order. For example, R.drawable.nyframe1 gives
            // the quad spanning x 65 to 446 and y 274 to 640.
            case R.drawable.nyframe1:
                vals = frameRegions[0];
                break;
            case R.drawable.nyframe2:
                vals = frameRegions[1];
                break;

            case R.drawable.nyframe3:
                vals = frameRegions[2];
                break;

            case R.drawable.nyframe4:
                vals = frameRegions[3];
                break;

            case R.drawable.nyframe5:
                vals = frameRegions[4];
                break;

            case R.drawable.nyframe6:
                vals = frameRegions[5];
                break;
        }
        return vals;
    }

    /**
     * The thumbnails FrameSelectionsActivity shows; null until it sets them.
     */
    public static Integer[] thumbnails;

    /**
     * Set false together with showMonths by MainActivity; nothing reads it.
     */
    public static boolean enabled;

    /**
     * True for the month templates of the photo calendar, false for the New Year frames; set by
     * MainActivity before it opens FrameSelectionsActivity.
     */
    public static boolean showMonths;
}
