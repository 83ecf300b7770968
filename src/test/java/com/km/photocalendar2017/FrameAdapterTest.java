/*
 * Checks FrameAdapter's grid cells and the CalendarAssets lookup tables directly, without starting
 * an activity. The adapter is given thumbnail ids and optionally month names. The tests read a
 * cell's name text and image drawable, including a cell reused by an adapter built without names.
 * The last test checks that getAnchors and getRegions, keyed by full-size template drawable,
 * return the same entry as the parallel arrays at each index, and null for ids that are not
 * templates.
 */
package com.km.photocalendar2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.km.photocalendar2017.adapter.FrameAdapter;
import com.km.photocalendar2017.calendardata.CalendarAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameAdapterTest {

    @Test
    public void monthCellShowsThumbnailAndName() {
        Context context = RuntimeEnvironment.getApplication();
        FrameAdapter adapter = new FrameAdapter(context, CalendarAssets.monthThumbs, CalendarAssets.monthNames);
        assertEquals(12, adapter.getCount());
        // Cell 2 must be named March, and its thumbnail bitmap must be 180 px wide.
        View cell = adapter.getView(2, null, new FrameLayout(context));
        TextView name = cell.findViewById(R.id.txtMonthName);
        assertEquals("March", name.getText().toString());
        ImageView image = cell.findViewById(R.id.imageView_frame);
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        assertEquals(180, drawable.getBitmap().getWidth());
    }

    @Test
    public void recycledFrameCellKeepsItsLabelWithoutLabels() {
        Context context = RuntimeEnvironment.getApplication();
        View cell = new FrameAdapter(context, CalendarAssets.monthThumbs, CalendarAssets.monthNames)
                .getView(0, null, null);
        // A cell already showing January is reused by an adapter with no names; the old label must
        // stay rather than be cleared.
        View reused = new FrameAdapter(context, CalendarAssets.frameThumbs).getView(1, cell, null);
        assertEquals("January", ((TextView) reused.findViewById(R.id.txtMonthName)).getText().toString());
    }

    @Test
    public void everyTemplateHasAnchorAndSlotOutline() {
        // Covers 12 month templates and 6 frame templates. A thumbnail id and the launcher icon
        // are not keys, so each lookup must give null for them.
        for (int i = 0; i < 12; i++) {
            assertEquals(CalendarAssets.monthAnchors[i], CalendarAssets.getAnchors(CalendarAssets.monthImages[i]));
            assertEquals(CalendarAssets.monthRegions[i], CalendarAssets.getRegions(CalendarAssets.monthImages[i]));
        }
        for (int i = 0; i < 6; i++) {
            assertEquals(CalendarAssets.frameAnchors[i], CalendarAssets.getAnchors(CalendarAssets.frameImages[i]));
            assertEquals(CalendarAssets.frameRegions[i], CalendarAssets.getRegions(CalendarAssets.frameImages[i]));
        }
        assertNull(CalendarAssets.getAnchors(R.drawable.thumb_jan));
        assertNull(CalendarAssets.getRegions(R.drawable.ic_launcher));
    }
}
