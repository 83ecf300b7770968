/*
 * Exercises the calendar template editor. The tests cover picking a frame from the grid, filling a
 * photo slot, saving into sharing, deleting a photo, freehand drawing with undo, and text stickers
 * that are edited on a double tap. The tests drive StickerActivityPath by sending MotionEvents to
 * its sticker view; positions are converted from frame-bitmap pixels to view pixels by screenX and
 * screenY. Picked images come back through onActivityResult as PNG files made by png. AsyncTasks
 * run inline by default, so a load finishes before the call that started it returns, unless a test
 * installs its own executor.
 */
package com.km.photocalendar2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.km.photocalendar2017.calendardata.CalendarAssets;
import com.km.photocalendar2017.path.StickerViewPath;
import com.km.photocalendar2017.util.BitmapUtils;
import com.km.photocalendar2017.util.TextArtSticker;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {

    /**
     * Both fields are set by open, and tap, touch, screenX and screenY read them, so every editor
     * test calls open first.
     */
    private StickerActivityPath activity;
    private StickerViewPath view;

    @Before
    public void runTasksInPlace() {
        // Runs each AsyncTask body on the calling thread, so a picked photo is loaded before
        // onActivityResult returns; the threading test replaces this executor with its own.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gridShowsMonthsOrFramesAndOpensTheTappedTemplate() {
        // This static switch is set before each build because the grid is filled when the activity
        // is created: the month grid has 12 entries and the frame grid has 6.
        CalendarAssets.showMonths = true;
        FrameSelectionsActivity months = Robolectric.buildActivity(FrameSelectionsActivity.class).setup().get();
        GridView grid = months.findViewById(R.id.gridView_frames);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(months.getString(R.string.text_photo_calendar_2019),
                ((TextView) months.findViewById(R.id.topbuttons)).getText().toString());
        // Position 2 is the third month, so the editor must be started with R.drawable.march as
        // its "frame" extra.
        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(months).getNextStartedActivity();
        assertEquals(StickerActivityPath.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.march, next.getIntExtra("frame", 0));

        CalendarAssets.showMonths = false;
        FrameSelectionsActivity frames = Robolectric.buildActivity(FrameSelectionsActivity.class).setup().get();
        grid = frames.findViewById(R.id.gridView_frames);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5 is the last of the six frames, which maps to nyframe6.
        grid.performItemClick(null, 5, 5);
        assertEquals(R.drawable.nyframe6, shadowOf(frames).getNextStartedActivity().getIntExtra("frame", 0));
    }

    @Test
    public void photoFillsItsSlotAndSaveOpensSharingOnThePicture() throws Exception {
        open(R.drawable.january);
        // While the slot is empty, save only shows a toast and starts nothing.
        activity.findViewById(R.id.imageViewSave).performClick();
        assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fillSlot(Color.BLUE);
        assertTrue(view.isRectFilled(0));
        activity.findViewById(R.id.imageViewSave).performClick();
        // Runs the work that save posts to the main looper, so the sharing intent has been started
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imageUrl"));
        // The saved picture is 720 px wide. Pixel (447, 270) lies inside the slot and must show
        // the blue photo, while (10, 10) lies on the frame and keeps its red.
        assertEquals(720, saved.getWidth());
        assertClose(Color.BLUE, saved.getPixel(447, 270));
        assertClose(Color.rgb(184, 46, 46), saved.getPixel(10, 10));
    }

    @Test
    public void aPickedPhotoJoinsTheViewOnTheUiThreadNotOnTheLoadingThread() throws Exception {
        open(R.drawable.january);
        java.util.List<Thread> loaders = new java.util.ArrayList<>();
        // Each load runs on a real thread that is recorded here, so the test can wait for loading
        // to end away from the main thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread loader = new Thread(task);
            loaders.add(loader);
            loader.start();
        });
        float[] anchor = CalendarAssets.getAnchors(R.drawable.january)[0];
        // The first anchor of the January frame is the slot's point in frame pixels; tapping it
        // opens the gallery request that has request code 100.
        tap(screenX(anchor[0]), screenY(anchor[1]), 0);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("path", png(Color.BLUE)));
        // Once the loader thread has been joined, an empty image list shows that the photo is not
        // added from that thread; idling the main looper then delivers the step that adds it.
        loaders.get(0).join();
        assertTrue(view.getImages().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getImages().size());
        assertTrue(view.isRectFilled(0));
    }

    @Test
    public void scaledLoadClosesItsStreamsAndGivesNullForARotatedFileItCannotDecode() throws Exception {
        String photo = png(Color.BLUE);
        assertNotNull(BitmapUtils.loadScaledBitmap(RuntimeEnvironment.getApplication(), photo, 100, 100));
        int stillOpen = 0;
        // /proc/self/fd lists this process's open descriptors. Their canonical paths are compared
        // with the photo's, so any descriptor still resolving to the file counts as a leak.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            if (descriptor.getCanonicalPath().equals(new File(photo).getCanonicalPath())) {
                stillOpen++;
            }
        }
        assertEquals(0, stillOpen);

        // EXIF orientation 6 (rotate 90) and no picture
        byte[] exifOnly = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
        File rotated = File.createTempFile("rotated", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(rotated)) {
            out.write(exifOnly);
        }
        // The file must read back as rotate-90, so the loader takes its rotation path and then
        // finds no picture data; the expected result is null, and the test fails if an exception
        // is thrown.
        assertEquals(android.media.ExifInterface.ORIENTATION_ROTATE_90, new android.media.ExifInterface(rotated.getPath())
                .getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0));
        assertNull(BitmapUtils.loadScaledBitmap(RuntimeEnvironment.getApplication(), rotated.getPath(), 100, 100));
    }

    @Test
    public void deletingThePhotoFreesItsSlot() throws Exception {
        open(R.drawable.nyframe1);
        fillSlot(Color.GREEN);
        // Point (272, 460) of nyframe1 lies on the filled photo; tapping it opens a dialog, and
        // the dialog's first item removes the photo and empties the slot.
        tap(screenX(272), screenY(460), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(view.isRectFilled(0));
        assertTrue(view.getImages().isEmpty());
    }

    @Test
    public void freeHandStrokeChangesThePictureAndUndoTakesItBack() {
        open(R.drawable.january);
        // The strokes below are made after this click, and they change the picture, which shows
        // that touches now draw on it.
        activity.findViewById(R.id.filters).performClick();
        Bitmap before = view.getFinalBitmap();
        long t = SystemClock.uptimeMillis();
        float y = screenY(20);
        touch(MotionEvent.ACTION_DOWN, 20, y, t);
        // Fourteen moves, 20 px apart along one row; each event's time is offset by its x, so the
        // times always increase.
        for (int x = 40; x <= 300; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, y, t + x);
        }
        touch(MotionEvent.ACTION_UP, 300, y, t + 320);
        assertFalse(before.sameAs(view.getFinalBitmap()));
        activity.findViewById(R.id.imageViewUndoClick).performClick();
        assertTrue(before.sameAs(view.getFinalBitmap()));

        // After entering drawing mode, colorRelative holds one panel; the brush-size button
        // removes it and adds it back on alternate clicks.
        android.view.ViewGroup panelHolder = activity.findViewById(R.id.colorRelative);
        assertEquals(1, panelHolder.getChildCount());
        activity.findViewById(R.id.imageViewBrushSize).performClick();
        assertEquals(0, panelHolder.getChildCount());
        activity.findViewById(R.id.imageViewBrushSize).performClick();
        assertEquals(1, panelHolder.getChildCount());
    }

    @Test
    public void undoTakesBackTheLastStrokeOfABrushThatKeepsItsEarlierStrokes() {
        open(R.drawable.january);
        activity.findViewById(R.id.filters).performClick();
        android.view.ViewGroup panelHolder = activity.findViewById(R.id.colorRelative);
        android.view.View panel = panelHolder.getChildAt(0);
        android.view.ViewGroup row = panel.findViewById(R.id.linearLayout_natural2);
        row.getChildAt(5).performClick(); // brush 12, the line brush
        // imageYes confirms the brush chosen in the panel, so the following strokes use the line
        // brush.
        panel.findViewById(R.id.imageYes).performClick();
        stroke(screenY(100));
        // This picture is the expected result of undoing the second stroke. Matching it shows that
        // undo removes only the last stroke and leaves the first one in place.
        Bitmap oneStroke = view.getFinalBitmap();
        stroke(screenY(300));
        activity.findViewById(R.id.imageViewUndoClick).performClick();
        assertTrue(oneStroke.sameAs(view.getFinalBitmap()));
    }

    /**
     * Draws one horizontal stroke at screen height y, from x 20 to 300, in the same pattern as the
     * freehand test.
     */
    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 20, y, t);
        for (int x = 40; x <= 300; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, y, t + x);
        }
        touch(MotionEvent.ACTION_UP, 300, y, t + 320);
    }

    @Test
    public void addedTextIsEditedOnDoubleTap() throws Exception {
        open(R.drawable.january);
        activity.findViewById(R.id.text).performClick();
        // Request code 1100 starts the text editor for a new text; the result returns a PNG path
        // under "textimgurl".
        assertEquals(1100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(1100, Activity.RESULT_OK, new Intent().putExtra("textimgurl", png(Color.YELLOW)));
        TextArtSticker text = (TextArtSticker) view.getImages().get(0);
        // The sticker keeps the text screen's static savedPreview as its view; the edit request
        // later hands that same view back to the text screen.
        assertSame(TextArtLibActivity.savedPreview, text.getTextArtView());

        // Two taps 100 ms apart on the sticker form a double tap, which starts the edit request
        // with code 300.
        tap(text.getX(), text.getY(), 0);
        tap(text.getX(), text.getY(), 100);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(300, edit.requestCode);
        assertSame(text.getTextArtView(), TextArtLibActivity.savedPreview);
        activity.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("textimgurl", png(Color.CYAN)));
        // The edited text replaces the old sticker instead of adding another one; it is a new
        // object placed within half a pixel of the old position.
        assertEquals(1, view.getImages().size());
        TextArtSticker edited = (TextArtSticker) view.getImages().get(0);
        assertNotEquals(text, edited);
        assertEquals(text.getX(), edited.getX(), 0.5f);
        assertEquals(text.getY(), edited.getY(), 0.5f);
    }

    /**
     * Starts the editor with the given frame drawable as the "frame" extra and stores the activity
     * and its sticker view for the helpers.
     */
    private void open(int frame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivityPath.class).putExtra("frame", frame);
        activity = Robolectric.buildActivity(StickerActivityPath.class, intent).setup().get();
        view = activity.findViewById(R.id.sticker);
    }

    /** Taps the empty slot, then hands back a photo of one colour as the gallery would. */
    private void fillSlot(int color) throws Exception {
        float[] anchor = CalendarAssets.getAnchors(activity.getIntent().getIntExtra("frame", 0))[0];
        tap(screenX(anchor[0]), screenY(anchor[1]), 0);
        // The slot tap starts the gallery for a result with code 100.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The same launch also sits in the plain started-activity queue; removing it here lets a
        // later getNextStartedActivity see the sharing intent instead.
        shadowOf(activity).getNextStartedActivity();
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("path", png(color)));
        // Runs the main-looper step that adds the loaded photo to the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frame-bitmap pixels to view pixels, as the editor fits the frame into the display. */
    private float screenX(float frameX) {
        // The frame spans the display minus an equal margin of frameBounds.left on each side. For
        // example, with a 480 px display, a left margin of 0 and a 720 px frame, frame x 360 maps
        // to 360 × 480 / 720 = 240.
        return frameX * (display().x - 2 * view.frameBounds.left) / view.getBitmap().getWidth() + view.frameBounds.left;
    }

    private float screenY(float frameY) {
        // Same mapping vertically: the display height minus twice frameBounds.top, divided by the
        // frame height, then shifted down by the top margin.
        return frameY * (display().y - 2 * view.frameBounds.top) / view.getBitmap().getHeight() + view.frameBounds.top;
    }

    private Point display() {
        Point size = new Point();
        // The display size comes from the window manager, matching the size the editor fits the
        // frame into.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    private void tap(float x, float y, long delay) {
        // Down and up are 50 ms apart, starting at the current uptime plus delay, so a second tap
        // with a larger delay comes later in time.
        long t = SystemClock.uptimeMillis() + delay;
        touch(MotionEvent.ACTION_DOWN, x, y, t);
        touch(MotionEvent.ACTION_UP, x, y, t + 50);
    }

    private void touch(int action, float x, float y, long time) {
        // A single-pointer event that uses the same time as both down time and event time, with no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Writes a 240 × 160 PNG of one colour into the cache folder and returns its path, in the form
     * the editor's result handlers read.
     */
    private String png(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Passes when each RGB channel differs by less than 12 and ignores alpha; the failure message
     * shows the actual colour in hex.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
