/*
 * Robolectric tests of GalleryTabActivity's tabs. These are device photos from the provider that
 * StandIn installs, plus web photo search and background categories served by the server started
 * in setUp. A successful pick finishes the activity with the file in the "path" extra. open()
 * always sets the screen title and can switch on one tab through a boolean extra. Web results
 * arrive through background work, so those tests call waitFor before reading a grid's adapter.
 */
package com.km.gallerywithstickerlibrary.gallery;

import static com.km.gallerywithstickerlibrary.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.StandIn;
import com.km.gallerywithstickerlibrary.gallery.flickr.FlickrPhoto;
import com.km.gallerywithstickerlibrary.gallery.web.WebImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.gallery.GalleryStandInServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTabActivityTest {
    private GalleryStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void tearDown() {
        StandIn.stopServer(server);
    }

    private GalleryTabActivity open(String enableKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryTabActivity.class)
                .putExtra(GalleryIntentKeys.titleOfScreen, "Pick");
        // A null key opens the activity with only the title extra set.
        if (enableKey != null) {
            intent.putExtra(enableKey, true);
        }
        return Robolectric.buildActivity(GalleryTabActivity.class, intent).setup().get();
    }

    @Test
    public void deviceTabReturnsPathOfTappedPhoto() {
        // The provider lists the two paths in this order. Tapping position 1 returns
        // "/sdcard/DCIM/old.jpg", so the grid keeps the provider's row order.
        StandIn.mediaStoreWith("/sdcard/DCIM/new.jpg", "/sdcard/DCIM/old.jpg");
        GalleryTabActivity activity = open(null);
        LinearLayout photos = activity.findViewById(R.id.layoutGalleryPhoto);
        // The device photo grid is the first child of the photo layout, not a view with its own
        // id.
        GridView grid = (GridView) photos.getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/old.jpg", shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void flickrSearchListsMatchesAndPickReturnsDownloadAndLicence() throws Exception {
        GalleryTabActivity activity = open(GalleryIntentKeys.flickrEnable);
        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText("rose");
        activity.findViewById(R.id.btnSearch).performClick();
        GridView grid = activity.findViewById(R.id.gridView);
        // The adapter stays null until the search result is delivered to the main thread.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Red rose", ((FlickrPhoto) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("Rose garden", ((FlickrPhoto) grid.getAdapter().getItem(1)).getTitle());

        // Picking position 1 saves that photo to a non-empty file and returns a licence page for
        // that photo. The activity only finishes after the download, which is why the test waits
        // on isFinishing.
        grid.performItemClick(null, 1, 1);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertEquals("https://www.flickr.com/photos/owner1@N00/1001/", result.getStringExtra("licence"));
    }

    @Test
    public void emptySearchIsRefused() {
        GalleryTabActivity activity = open(GalleryIntentKeys.flickrEnable);
        activity.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) activity.findViewById(R.id.txtViewSearch)).setText("   ");
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals(activity.getString(R.string.msg_enter_some_text_for_search), ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) activity.findViewById(R.id.gridView)).getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backgroundCategoryListsItsImagesAndPickReturnsFile() throws Exception {
        GalleryTabActivity activity = open(GalleryIntentKeys.topBackgroundEnable);
        activity.findViewById(R.id.gallery_lib_topBackgroundTab).performClick();
        GridView grid = activity.findViewById(R.id.gridview_web_images);
        // Opening the tab first fills the grid with three images, and the wait holds until all
        // three are listed.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        activity.findViewById(R.id.imageButtonNature).performClick();
        // The test waits for the first item to become "nature1.png", which shows that the nature
        // category's list has replaced the first one. The count then drops to two.
        waitFor(() -> "nature1.png".equals(((WebImageItem) grid.getAdapter().getItem(0)).image));
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        waitFor(activity::isFinishing);
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void pickThatCannotBeSavedIsNotReturned() throws Exception {
        // A folder where the picked picture is saved keeps the file from being opened.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fbsource.png").mkdirs());

        // With a folder at the save path, the web search pick must not finish the activity, and
        // the result code stays RESULT_CANCELED.
        GalleryTabActivity search = open(GalleryIntentKeys.flickrEnable);
        search.findViewById(R.id.gallery_lib_webSearchTab).performClick();
        ((EditText) search.findViewById(R.id.txtViewSearch)).setText("sky");
        search.findViewById(R.id.btnSearch).performClick();
        GridView photos = search.findViewById(R.id.gridView);
        waitFor(() -> photos.getAdapter() != null);
        photos.performItemClick(null, 0, 0);
        // The most recent dialog stops showing once the failed save has been handled. The test
        // waits for that before checking the activity.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());

        // A second activity in the same test checks the background tab against the same folder,
        // which still exists.
        GalleryTabActivity backgrounds = open(GalleryIntentKeys.topBackgroundEnable);
        backgrounds.findViewById(R.id.gallery_lib_topBackgroundTab).performClick();
        GridView images = backgrounds.findViewById(R.id.gridview_web_images);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 3);
        images.performItemClick(null, 0, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(backgrounds.isFinishing());
    }
}
