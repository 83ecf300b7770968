/*
 * Checks GalleryMultiSelectionActivity with multi-selection on, a minimum of 2 and a maximum of 3
 * photos, over three provider paths. Done with one photo picked shows a toast and keeps the screen
 * open. After a second pick, the horizontal list holds two items, the counter reads "2 photos are
 * selected", and Done finishes with the chosen paths in "image_list".
 */
package com.km.gallerywithstickerlibrary.multiselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.StandIn;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import it.sephiroth.android.library.widget.HListView;

@RunWith(RobolectricTestRunner.class)
public class GalleryMultiSelectionActivityTest {

    @Test
    public void doneReturnsChosenListOnlyFromMinUp() {
        StandIn.mediaStoreWith("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryMultiSelectionActivity.class)
                .putExtra(GalleryIntentKeys.multiSelection, true)
                .putExtra(GalleryIntentKeys.minPhoto, 2)
                .putExtra(GalleryIntentKeys.maxPhoto, 3);
        GalleryMultiSelectionActivity activity = Robolectric.buildActivity(GalleryMultiSelectionActivity.class, intent).setup().get();
        GridView grid = (GridView) ((LinearLayout) activity.findViewById(R.id.layoutGalleryPhoto)).getChildAt(0);

        // Only a.jpg is picked here, one below the minimum of 2.
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.multiselection_done).performClick();
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Position 2 is c.jpg. b.jpg is never tapped, so it must not appear in the result.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, ((HListView) activity.findViewById(R.id.hListView1)).getAdapter().getCount());
        assertEquals("2 photos are selected", ((TextView) activity.findViewById(R.id.textview_photo_counter)).getText().toString());
        activity.findViewById(R.id.multiselection_done).performClick();
        assertTrue(activity.isFinishing());
        // The expected order, a then c, matches both the tap order and the grid order.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("image_list"));
    }
}
