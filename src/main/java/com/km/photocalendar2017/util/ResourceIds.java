/*
 * Holds two tables of literal int ids, fourteen in drawableIds and twelve in vectorStickerIds; an
 * entry is reached by its array index, so reordering changes which id an index yields.
 */
package com.km.photocalendar2017.util;

public class ResourceIds {
    public static int drawableIds[] = {
            2131231152,
            2131231153,
            2131231106,
            2131231111,
            2131231112,
            2131231113,
            2131231114,
            2131231115,
            2131231116,
            2131231117,
            2131231107,
            2131231108,
            2131231109,
            2131231110
    };
    public static int vectorStickerIds[] = {
            2131689473,
            2131689474,
            2131689475,
            2131689476,
            2131689477,
            2131689478,
            2131689479,
            2131689480,
            2131689481,
            2131689482,
            2131689483,
            2131689484
    };
}
