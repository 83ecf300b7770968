/*
 * Drives the calendar screens end to end under Robolectric. Each test builds an activity from an
 * Intent, then clicks views, spinners or menu items. Several tests read the Intent the activity
 * started and feed it into the next screen, so the month pickers, CalendarOnPhotoActivity and
 * AddPhotoActivity are checked as one chain. Between the @Before and @After hooks, AsyncTask work
 * runs on the calling thread. The main looper is idled after each action so posted work has
 * finished before any assertion. Pictures are checked by pixel colour, both on the sticker view's
 * texture and on the JPEG that the save menu writes into DCIM/Camera.
 */
package com.km.photocalendar2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.photocalendar2017.calendardata.IntentExtras;
import com.km.photocalendar2017.stickersutils.ImageStickerUtil;
import com.km.photocalendar2017.stickersutils.PathStickerUtil;
import com.km.photocalendar2017.stickersutils.StickerView;
import com.km.photocalendar2017.stickersutils.TextSticker;
import com.km.textartlib.TextArtLibActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CalendarOnPhotoTest {

    /**
     * Makes any AsyncTask the screens start run synchronously, so its work is finished by the time
     * the call that started it returns.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Restores the default executor so the inline override set in runTasksInline does not carry
     * into later tests.
     */
    @After
    public void resetTasks() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Runs every task already queued on the main looper, so work posted by a click, a selection or
     * a lifecycle step has run before the test reads state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 400x300 PNG filled with one colour into the app cache and returns its absolute
     * path. The colour int is part of the file name, so Color.BLUE and Color.RED give separate
     * files, and repeated calls with one colour overwrite the same file.
     */
    private static String photo(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Clicks the grid cell at position, building a cell view from the adapter to pass as the
     * clicked view, with row id 0. Returns the Intent the click started, or null if it started
     * none.
     */
    private static Intent clickGridItem(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the activity through setup(), then idles the main looper so work
     * posted during startup has run before the caller looks at the screen.
     */
    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the first PathStickerUtil among the view's stickers, which the tests treat as the
     * month calendar card, or null when there is none.
     */
    private static PathStickerUtil calendarSticker(StickerView view) {
        for (Object sticker : view.getImages()) {
            if (sticker instanceof PathStickerUtil) {
                return (PathStickerUtil) sticker;
            }
        }
        return null;
    }

    /** Saves through the menu; returns the JPEG SharingActivity was opened with. */
    private static File save(Activity activity) {
        // Creates DCIM/Camera before saving, because the assertions below expect the saved file to
        // land directly in that folder.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
        // The save is expected to start SharingActivity with the JPEG's path under the imageUrl
        // extra; the name must end in .jpg.
        Intent sharing = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        File saved = new File(sharing.getStringExtra("imageUrl"));
        assertEquals(camera, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        return saved;
    }

    /**
     * Month cell 3 is April, and the Intent must pass on both the photo url and position 3. The
     * sticker's white card is sampled 50 px above its centre.
     */
    @Test
    public void monthTapOpensCalendarWithPhotoAndMonthSticker() throws Exception {
        String url = photo(Color.BLUE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectMonthActivity.class).putExtra("url", url);
        Intent next = clickGridItem(show(SelectMonthActivity.class, start), 3);
        assertEquals(CalendarOnPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertEquals(3, next.getIntExtra("position", -1));

        CalendarOnPhotoActivity activity = show(CalendarOnPhotoActivity.class, next);
        StickerView view = activity.findViewById(R.id.sticker);
        PathStickerUtil sticker = calendarSticker(view);
        Bitmap texture = view.getTextureBitmap();
        // the April sticker's white card over the blue photo
        assertEquals(Color.WHITE, texture.getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY() - 50));
        // A point 5 px inside frameRect's top-left corner must show the photo's blue, which ties
        // frameRect to the area where the photo is drawn.
        assertEquals(Color.BLUE, texture.getPixel(activity.frameRect.left + 5, activity.frameRect.top + 5));

        // dragged by a finger
        float cx = sticker.getCenterX(), cy = sticker.getCenterY();
        // Down on the sticker centre, a move by (-40, -30), then up at that point. The centre must
        // follow the finger by the same offset, within half a pixel for float rounding.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, cx - 40, cy - 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, cx - 40, cy - 30, 0));
        assertEquals(cx - 40, sticker.getCenterX(), 0.5f);
        assertEquals(cy - 30, sticker.getCenterY(), 0.5f);

        // saved cropped to the photo's area
        File saved = save(activity);
        // The JPEG is cropped to frameRect, so its size equals that rectangle's. Blue is tested
        // with a threshold because JPEG compression does not keep exact colours.
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.frameRect.width(), jpeg.getWidth());
        assertEquals(activity.frameRect.height(), jpeg.getHeight());
        assertTrue(Color.blue(jpeg.getPixel(2, 2)) > 200);
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    /**
     * Runs once with a bundled Christian background at position 2 and once with a photo path, so
     * both image sources must place the card the same way in a tall portrait screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xhdpi")
    public void monthCardSitsWholeInThePicturesBottomRightCorner() throws Exception {
        Intent[] starts = {
                new Intent(RuntimeEnvironment.getApplication(), CalendarOnPhotoActivity.class)
                        .putExtra("drawableID", IntentExtras.CHRISTIAN_IMAGES[0]).putExtra("position", 2),
                new Intent(RuntimeEnvironment.getApplication(), CalendarOnPhotoActivity.class)
                        .putExtra("url", photo(Color.BLUE))};
        for (Intent start : starts) {
            CalendarOnPhotoActivity activity = show(CalendarOnPhotoActivity.class, start);
            StickerView view = activity.findViewById(R.id.sticker);
            PathStickerUtil card = calendarSticker(view);
            Rect frame = activity.frameRect;
            // The photo frame must lie wholly inside the sticker view vertically.
            assertTrue(frame.top >= 0 && frame.bottom <= view.getHeight());
            // the month cards are 160x120
            assertEquals(frame.right - 80, card.getCenterX(), 0.5f);
            assertEquals(frame.bottom - 60, card.getCenterY(), 0.5f);

            Bitmap jpeg = BitmapFactory.decodeFile(save(activity).getPath());
            // 10 px in from the saved JPEG's bottom-right corner lies on the card, so each channel
            // must be above 240 (near white), allowing for JPEG error.
            int corner = jpeg.getPixel(jpeg.getWidth() - 10, jpeg.getHeight() - 10);
            assertTrue(Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);
        }
    }

    /**
     * Storage write is granted first so each home button opens the month picker directly instead
     * of asking for permission.
     */
    @Test
    public void eachReligionShowsItsBackgroundsAndSpinnerMonthReachesCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] buttons = {R.id.button_christian, R.id.button_islamic, R.id.button_hindu};
        int[][] images = {IntentExtras.CHRISTIAN_IMAGES, IntentExtras.ISLAMIC_IMAGES, IntentExtras.HINDU_IMAGES};
        for (int i = 0; i < 3; i++) {
            ReligiousCalendarsHomeActivity home = show(ReligiousCalendarsHomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ReligiousCalendarsHomeActivity.class));
            home.findViewById(buttons[i]).performClick();
            SelectMonthPickerActivity picker = show(SelectMonthPickerActivity.class, shadowOf(home).getNextStartedActivity());
            ((Spinner) picker.findViewById(R.id.spinner_states)).setSelection(5 + i);
            idle();
            Intent next = clickGridItem(picker, 1);
            assertEquals(CalendarOnPhotoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(images[i][1], next.getIntExtra("drawableID", 0));
            assertEquals(5 + i, next.getIntExtra("position", -1));

            CalendarOnPhotoActivity calendar = show(CalendarOnPhotoActivity.class, next);
            // The calendar screen must take the spinner month, not the grid cell, as its
            // framePosition, and must show a calendar sticker.
            assertEquals(5 + i, calendar.framePosition);
            assertTrue(calendarSticker((StickerView) calendar.findViewById(R.id.sticker)) != null);
        }
    }

    /**
     * With TYPE SCENIC, a grid click opens AddPhotoActivity instead. With spinner index 2 and cell
     * 1, the Intent carries position 1 (the cell), month March (the spinner), the second scenic
     * image and a title built from the month name.
     */
    @Test
    public void scenicBackgroundOpensAddPhotoWhichSavesThePhotoOnIt() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectMonthPickerActivity.class)
                .putExtra("TYPE", "SCENIC");
        SelectMonthPickerActivity picker = show(SelectMonthPickerActivity.class, start);
        ((Spinner) picker.findViewById(R.id.spinner_states)).setSelection(2);
        idle();
        Intent next = clickGridItem(picker, 1);
        assertEquals(AddPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("March", next.getStringExtra("month"));
        assertEquals(IntentExtras.SCENIC_IMAGES[1], next.getIntExtra("imageBG", 0));
        assertEquals("Calendar Of March Month", next.getStringExtra("MonthName"));

        AddPhotoActivity activity = show(AddPhotoActivity.class, next);
        // framePosition takes the month from the spinner (2), not the grid cell passed as position
        // (1).
        assertEquals(2, activity.framePosition);
        activity.findViewById(R.id.button_add_photo).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryTabActivity.class.getName(), gallery.getComponent().getClassName());
        // Answers the gallery request with a red photo under the path extra; that photo must
        // become the last sticker in the view.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("path", photo(Color.RED)));
        StickerView view = activity.findViewById(R.id.sticker);
        ImageStickerUtil added = (ImageStickerUtil) view.getImages().get(view.getImages().size() - 1);

        // Converts the sticker centre from view coordinates to the cropped JPEG's coordinates by
        // subtracting frameRect's top-left corner. The JPEG must show strong red and little green
        // there.
        int x = (int) added.getCenterX() - activity.frameRect.left;
        int y = (int) added.getCenterY() - activity.frameRect.top;
        Bitmap jpeg = BitmapFactory.decodeFile(save(activity).getPath());
        assertTrue(Color.red(jpeg.getPixel(x, y)) > 200 && Color.green(jpeg.getPixel(x, y)) < 60);
    }

    /**
     * Without a storage grant, the Islamic button must request permission with code 1004. A denial
     * then starts no screen and shows the not-granted text, and its settings text opens the app
     * details screen.
     */
    @Test
    public void refusedPermissionShowsMessageWithSettingsLink() {
        ReligiousCalendarsHomeActivity home = show(ReligiousCalendarsHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReligiousCalendarsHomeActivity.class));
        home.findViewById(R.id.button_islamic).performClick();
        assertEquals(1004, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1004, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The first started Intent is the permission request itself; the queue must then be empty,
        // so the denial started nothing else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The message is found by its text anywhere under the decor view, since it is not looked
        // up by id.
        View message = findText(home.getWindow().getDecorView(), home.getString(R.string.permissions_not_granted_rw));
        assertTrue(message != null);
        findText(home.getWindow().getDecorView(), home.getString(R.string.goToPermissionSetting)).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * The sticker button must start StickerCategoryActivity for a result, while the text button
     * starts TextArtLibActivity. The text-art result under textimgurl must become the last
     * sticker.
     */
    @Test
    public void addedTextAndStickerButtonAndDeleteAfterConfirm() throws Exception {
        CalendarOnPhotoActivity activity = show(CalendarOnPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarOnPhotoActivity.class).putExtra("url", photo(Color.GREEN)));
        activity.findViewById(R.id.button_add_sticker).performClick();
        Intent stickers = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StickerCategoryActivity.class.getName(), stickers.getComponent().getClassName());
        activity.findViewById(R.id.button_add_text).performClick();
        Intent textArt = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextArtLibActivity.class.getName(), textArt.getComponent().getClassName());
        shadowOf(activity).receiveResult(textArt, Activity.RESULT_OK, new Intent().putExtra("textimgurl", photo(Color.RED)));
        StickerView view = activity.findViewById(R.id.sticker);
        Object text = view.getImages().get(view.getImages().size() - 1);
        assertTrue(text instanceof ImageStickerUtil);

        // a tap on the calendar offers no delete; a tap on the text does, after a confirm
        PathStickerUtil calendar = calendarSticker(view);
        // Keeps the latest dialog before tapping the calendar, so assertSame proves the tap opened
        // no new dialog.
        Object loading = ShadowAlertDialog.getLatestAlertDialog();
        tap(view, calendar.getCenterX(), calendar.getCenterY());
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        // Point (40, 60) must hit only the text sticker, so the next tap cannot be taken as a tap
        // on the calendar.
        assertTrue(((ImageStickerUtil) text).containsPoint(40, 60) && !calendar.containsPoint(40, 60));
        tap(view, 40, 60);
        // The sticker stays after the tap. It is removed only once the confirm dialog's positive
        // button is clicked and the looper has run.
        assertTrue(view.getImages().contains(text));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(view.getImages().contains(text));
    }

    /**
     * Adds a TextSticker and then a 60x40 image sticker after the calendar, then applies {10, 20}
     * with false. Only the last-added sticker is checked: its centre must be 40,40, which matches
     * 10 + 60/2 and 20 + 40/2 with {10, 20} as its top-left corner.
     */
    @Test
    public void aStickerAfterTheCalendarAndATextIsTheOnePlacedWhenNotOnTop() throws Exception {
        CalendarOnPhotoActivity activity = show(CalendarOnPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarOnPhotoActivity.class).putExtra("url", photo(Color.GREEN)));
        StickerView view = activity.findViewById(R.id.sticker);
        view.addSticker(new TextSticker());
        ImageStickerUtil added = new ImageStickerUtil(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), activity.getResources());
        view.addSticker(added);
        view.applyToStickers(activity, false, new int[]{10, 20});
        assertEquals(40f, added.getCenterX(), 0.5f);
        assertEquals(40f, added.getCenterY(), 0.5f);
    }

    /**
     * A down and an up at one point, 50 ms apart with no move. Idling afterwards lets any dialog
     * the tap posts appear.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Depth-first search from view for the first TextView whose characters equal text, so a styled
     * CharSequence still matches. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
