package com.km.photocalendar2017.calendardata;

import com.km.photocalendar2017.R;

/**
 * Extra keys and data shared by the month and background pickers.
 */
public class IntentExtras {
    /**
     * Boolean extra of SelectMonthActivity: true opens AddPhotoActivity for the picked month.
     */
    public static String EXTRA_FROM_ADD_PHOTO = "fromAddPhoto";

    public static String[] MONTH_NAMES = CalendarAssets.monthNames;

    public static int[] SCENIC_IMAGES = {R.drawable.bg_scenic_1, R.drawable.bg_scenic_2, R.drawable.bg_scenic_3};
    public static int[] CHRISTIAN_IMAGES = {R.drawable.bg_christian_1, R.drawable.bg_christian_2, R.drawable.bg_christian_3};
    public static int[] HINDU_IMAGES = {R.drawable.bg_hindu_1, R.drawable.bg_hindu_2, R.drawable.bg_hindu_3};
    public static int[] ISLAMIC_IMAGES = {R.drawable.bg_islamic_1, R.drawable.bg_islamic_2, R.drawable.bg_islamic_3};
}
