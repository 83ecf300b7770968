/*
 * Robolectric tests of the sticker flow. StickerCategoryActivity lists categories from the server
 * started in setUp. Opening a category starts StickerSelectionActivity for a result, and the
 * toggled stickers come back as URLs in "StickerpathList", which the category screen passes on.
 * Other tests cover Done being refused with nothing selected or while loading, the offline case,
 * StickerLoader reporting failures on the main looper, and the two JSON parsers. setUp empties
 * StickerCache's static lists so data cached by an earlier test cannot fill the grids.
 */
package com.km.gallerywithstickerlibrary.sticker;

import static com.km.gallerywithstickerlibrary.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.gallery.GalleryStandInServer;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {
    private GalleryStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startServer();
        // The static cache lists outlive a single test, so they are replaced before each one.
        StickerCache.categories = new ArrayList<>();
        StickerCache.stickersByCategory = new ArrayList<>();
    }

    @After
    public void tearDown() {
        StandIn.stopServer(server);
    }

    private static void toggle(GridView grid, int position) {
        // The item view is built on the spot and never attached to the grid. The click therefore
        // counts only through state that lives outside this view.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.toggleButton1).performClick();
    }

    @Test
    public void categoryGridOpensStickersAndDoneReturnsToggledUrlsInGridOrder() throws Exception {
        StickerCategoryActivity categories = Robolectric.buildActivity(StickerCategoryActivity.class).setup().get();
        GridView categoryGrid = categories.findViewById(R.id.gridStickersCategory);
        waitFor(() -> categoryGrid.getAdapter() != null);
        // The server lists three categories, and the third is named "Animals".
        assertEquals(3, categoryGrid.getAdapter().getCount());
        TextView name = categoryGrid.getAdapter().getView(2, null, categoryGrid).findViewById(R.id.textviewStickername);
        assertEquals("Animals", name.getText().toString());

        categoryGrid.performItemClick(null, 0, 0);
        // Tapping category 0 starts the selection screen for a result with request code 1001. The
        // test builds that screen from the recorded intent, so its extras come from the category
        // screen.
        ShadowActivity.IntentForResult opened = shadowOf(categories).getNextStartedActivityForResult();
        assertEquals(1001, opened.requestCode);
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, opened.intent).setup().get();
        GridView stickerGrid = selection.findViewById(R.id.gridStickersCategory);
        waitFor(() -> stickerGrid.getAdapter() != null);
        assertEquals(3, stickerGrid.getAdapter().getCount());

        // Items are toggled in the order 2 then 0, but the result lists heart.png before kiss.png,
        // following grid order. The base shows that sticker URLs begin with the server's address.
        toggle(stickerGrid, 2);
        toggle(stickerGrid, 0);
        selection.findViewById(R.id.imageviewDone).performClick();
        assertTrue(selection.isFinishing());
        String base = server.address() + "/cdn3.stickers.example/stickers/v1/love/";
        Intent picked = shadowOf(selection).getResultIntent();
        assertEquals(Arrays.asList(base + "heart.png", base + "kiss.png"), picked.getStringArrayListExtra("StickerpathList"));

        // Passing the selection result back makes the category screen finish with the same list.
        shadowOf(categories).receiveResult(opened.intent, Activity.RESULT_OK, picked);
        assertTrue(categories.isFinishing());
        assertEquals(Arrays.asList(base + "heart.png", base + "kiss.png"),
                shadowOf(categories).getResultIntent().getStringArrayListExtra("StickerpathList"));
    }

    @Test
    public void doneWithNothingToggledStaysWithMessage() throws Exception {
        // The filename and jsonPath extras open the selection screen directly, without the
        // category screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerSelectionActivity.class)
                .putExtra("filename", "Party").putExtra("jsonPath", "https://cdn3.stickers.example/stickers/v1/party.json");
        StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, intent).setup().get();
        GridView grid = selection.findViewById(R.id.gridStickersCategory);
        waitFor(() -> grid.getAdapter() != null);
        toggle(grid, 1);
        // Toggling the same item twice clears it again, so Done sees an empty selection.
        toggle(grid, 1);
        selection.findViewById(R.id.imageviewDone).performClick();
        assertEquals(selection.getString(R.string.please_select_stickers), ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());
    }

    @Test
    public void doneWhileStickersStillDownloadStaysWithMessage() throws Exception {
        // A server that takes the connection but never answers keeps the download going.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerSelectionActivity.class)
                    .putExtra("filename", "Party").putExtra("jsonPath", "http://127.0.0.1:" + silent.getLocalPort() + "/party.json");
            StickerSelectionActivity selection = Robolectric.buildActivity(StickerSelectionActivity.class, intent).setup().get();
            // Done pressed before any sticker has arrived gives the same message as an empty
            // selection, and the screen stays open.
            selection.findViewById(R.id.imageviewDone).performClick();
            assertEquals(selection.getString(R.string.please_select_stickers), ShadowToast.getTextOfLatestToast());
            assertFalse(selection.isFinishing());
        }
    }

    @Test
    public void offlineCategoryScreenSaysSoAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The category screen shows
        // check_ntwrk and finishes during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        StickerCategoryActivity categories = Robolectric.buildActivity(StickerCategoryActivity.class).setup().get();
        assertEquals(categories.getString(R.string.check_ntwrk), ShadowToast.getTextOfLatestToast());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void failedDownloadIsReportedOnMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Looper> failedOn = new AtomicReference<>();
        // The server gives no usable answer for missing.json, so onLoadFailed runs.
        // Looper.myLooper records which thread's looper the callback ran on.
        new StickerLoader().fetchStickerJson(activity, new StickerLoader.StickerLoadListener() {
            @Override public void onCategoriesLoaded(ArrayList<StickerCategory> categories) { }
            @Override public void onStickersLoaded(String category, ArrayList<Sticker> stickers) { }
            @Override public void onNoNetwork() { }
            @Override public void onLoadFailed() { failedOn.set(Looper.myLooper()); }
        }, "Missing", "https://cdn3.stickers.example/stickers/v1/missing.json");
        waitFor(() -> failedOn.get() != null);
        assertEquals(Looper.getMainLooper(), failedOn.get());
    }

    @Test
    public void parsersReadJsonShapes() throws Exception {
        // Each category takes "base" and "imagebase2" as its base and image base. An entry without
        // a url is kept here with a null url. The second call has no base keys and one url-less
        // entry, and it yields an empty list.
        ArrayList<StickerCategory> cats = StickerLoader.parseCategories("{\"base\":\"B/\",\"imagebase1\":\"L/\",\"imagebase2\":\"I/\","
                + "\"categories\":[{\"icon\":\"a.png\",\"name\":\"A\",\"url\":\"a.json\"},{\"name\":\"NoUrl\"}]}");
        assertEquals(2, cats.size());
        assertEquals("B/", cats.get(0).getBase());
        assertEquals("I/", cats.get(0).getImageBase());
        assertEquals("a.json", cats.get(0).getUrl());
        assertNull(cats.get(1).getUrl());
        assertTrue(StickerLoader.parseCategories("{\"categories\":[{\"name\":\"A\"}]}").isEmpty());

        // parseStickers is private, so it is reached by reflection and made accessible before
        // invoke.
        Method parseStickers = StickerLoader.class.getDeclaredMethod("parseStickers", String.class);
        parseStickers.setAccessible(true);
        @SuppressWarnings("unchecked")
        ArrayList<Sticker> stickers = (ArrayList<Sticker>) parseStickers.invoke(new StickerLoader(),
                "{\"base\":\"B/\",\"stickers\":[{\"url\":\"s1.png\"},{}]}");
        assertEquals(2, stickers.size());
        // The image URL is base plus url, "B/" + "s1.png", and the thumbnail URL is the same. The
        // empty entry {} is kept with a null image URL.
        assertEquals("B/s1.png", stickers.get(0).getImageUrl());
        assertEquals("B/s1.png", stickers.get(0).getThumbnailUrl());
        assertNull(stickers.get(1).getImageUrl());
    }
}
