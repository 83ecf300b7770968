/*
 * Exercises the sticker screen that is laid over a photo. The tests cover adding stickers from its
 * two pages, surviving recreation, placement, scaled decoding, recolouring and deleting vector
 * stickers, dragging and pinching bitmap stickers, and saving into sharing. Before each test,
 * openPhoto writes a 200 × 100 PNG in the colour PHOTO and opens the activity with its path as
 * "imguri". It then idles the main looper before looking up stickerView. Every touch advances the
 * shared clock in time, so each event is later than the previous one.
 */
package com.km.photocalendar2017.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.photocalendar2017.R;
import com.km.photocalendar2017.SharingActivity;
import com.km.photocalendar2017.stickers.model.EditableSticker;
import com.km.photocalendar2017.stickers.model.ImageSticker;
import com.km.photocalendar2017.stickers.view.StickerView;
import com.km.photocalendar2017.util.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewYearStickerActivityTest {

    /**
     * An opaque green for the photo; saved pictures are checked against it where no sticker covers
     * the photo.
     */
    private static final int PHOTO = 0xFF00C000;
    private NewYearStickerActivity activity;
    private StickerView stickerView;
    /**
     * The event clock for all dispatched touches; touch and the pinch loop each add 400 ms per
     * event.
     */
    private long time = 1000;

    @Before
    public void openPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYearStickerActivity.class)
                .putExtra("imguri", file.getPath());
        activity = Robolectric.buildActivity(NewYearStickerActivity.class, intent).setup().get();
        // Lets the work posted while opening, such as loading the photo, run before the test looks
        // at stickerView.
        shadowOf(Looper.getMainLooper()).idle();
        stickerView = activity.findViewById(R.id.stickerView);
    }

    /** The button strip of page 0 (bitmap stickers) or 1 (vector stickers). */
    private LinearLayout page(int index) {
        // This assumes the fragment manager lists the two sticker pages in order, bitmap page
        // first.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(index).getView().findViewById(R.id.linearlayout_stickers);
    }

    private void touch(int action, float x, float y) {
        time += 400;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        stickerView.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Runs posted work, such as showing a delete dialog, before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Presses the dialog's positive button, then idles so the deletion is applied.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditableSticker addVectorSticker(int index) {
        page(1).getChildAt(index).performClick();
        List<Object> stickers = stickerView.getImages();
        // Added stickers are appended to the list, so the last entry is the one this click
        // created.
        return (EditableSticker) stickers.get(stickers.size() - 1);
    }

    @Test
    public void stickersPickedFromBothPagesAreAddedAtTheCentre() {
        // The bitmap page holds 14 sticker buttons and the vector page holds 12.
        assertEquals(14, page(0).getChildCount());
        assertEquals(12, page(1).getChildCount());
        page(0).getChildAt(0).performClick();
        EditableSticker vector = addVectorSticker(2);

        assertEquals(2, stickerView.getImages().size());
        ImageSticker bitmap = (ImageSticker) stickerView.getImages().get(0);
        // A new sticker is centred on the view, within 1 px of rounding.
        assertEquals(stickerView.getWidth() / 2f, bitmap.getCenterX(), 1f);
        assertEquals(stickerView.getHeight() / 2f, bitmap.getCenterY(), 1f);
        assertEquals(stickerView.getWidth() / 2f, vector.getCenterX(), 1f);
        assertEquals(stickerView.getHeight() / 2f, vector.getCenterY(), 1f);
    }

    @Test
    public void stickerPagesKeepTheirStickersWhenTheScreenIsRecreated() {
        // A second controller is built from the same intent and then recreated, so both page
        // strips must be rebuilt with all their buttons after the restore.
        ActivityController<NewYearStickerActivity> controller =
                Robolectric.buildActivity(NewYearStickerActivity.class, activity.getIntent()).setup();
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, page(0).getChildCount());
        assertEquals(12, page(1).getChildCount());
    }

    @Test
    public void aStickerAfterAVectorStickerIsTheOnePlacedWhenNotOnTop() {
        addVectorSticker(0);
        ImageSticker sticker = new ImageSticker(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888),
                activity.getResources());
        stickerView.addSticker(sticker);
        // The 60 × 40 sticker ends up centred at (10 + 30, 20 + 20) = (40, 40), so the pair {10,
        // 20} becomes its top-left corner even though a vector sticker was added before it.
        stickerView.applyToStickers(activity, false, new int[]{10, 20});
        assertEquals(40f, sticker.getCenterX(), 0.5f);
        assertEquals(40f, sticker.getCenterY(), 0.5f);
    }

    @Test
    public void aPhotoFourTimesTheAskedSizeIsDecodedAtTheAskedSize() throws Exception {
        Bitmap large = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            large.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400 × 400 file requested at 100 × 100 decodes to a width of exactly 100.
        assertEquals(100, BitmapUtils.loadBitmap(activity, 100, 100, true, null, file.getPath()).getWidth());
    }

    @Test
    public void vectorStickerIsRecolouredFromItsEditIconAndDeletedFromItsCloseIcon() {
        EditableSticker sticker = addVectorSticker(0); // 200 x 180
        float cx = sticker.getCenterX();
        float cy = sticker.getCenterY();
        View strip = activity.findViewById(R.id.horizontalScrollView_colors_list);
        assertEquals(View.GONE, strip.getVisibility());

        // A tap on the centre selects the sticker; the edit and close icons respond only while it
        // is selected.
        tap(cx, cy);
        assertTrue(sticker.isSelected());
        // With half-sizes of 100 and 90, (cx + 100, cy − 90) is the top-right corner, where the
        // edit icon sits.
        tap(cx + 100, cy - 90); // edit icon, top right
        assertEquals(View.VISIBLE, strip.getVisibility());
        LinearLayout swatches = activity.findViewById(R.id.linearLayout_color_container);
        swatches.getChildAt(1).performClick();
        // Clicking the second swatch gives the sticker the second colour of
        // R.array.colors_sticker.
        assertEquals(activity.getResources().getIntArray(R.array.colors_sticker)[1], sticker.getColor());

        activity.onBackPressed(); // first back only closes the colour strip
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(activity.isFinishing());

        tap(cx - 100, cy - 90); // close icon shows only while selected
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(cx, cy);
        // After the sticker is selected again, the top-left close icon opens the delete dialog.
        tap(cx - 100, cy - 90);
        confirmDelete();
        assertTrue(stickerView.getImages().isEmpty());
    }

    @Test
    public void bitmapStickerDragsAndPinchesAndATapAsksToDeleteIt() {
        page(0).getChildAt(0).performClick(); // 120 x 120
        ImageSticker sticker = (ImageSticker) stickerView.getImages().get(0);
        float cx = sticker.getCenterX();
        float cy = sticker.getCenterY();

        // A single-finger drag of (30, 20) moves the centre by exactly that amount.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertEquals(cx + 30, sticker.getCenterX(), 0.01f);
        assertEquals(cy + 20, sticker.getCenterY(), 0.01f);

        // Two fingers 40 px apart spread to 80 px: twice the size.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        // Each finger's offset from the midpoint cx + 30, first 20 px and then 40 px, moves the
        // fingers apart while the midpoint stays still, so only the scale changes.
        float[][] steps = {{20, 20}, {40, 40}};
        // The first finger goes down at cx + 10, which is exactly where pointer 0 sits in the
        // first step.
        touch(MotionEvent.ACTION_DOWN, cx + 10, cy + 20);
        for (int step = 0; step < 2; step++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = cx + 30 + (i == 0 ? -steps[step][i] : steps[step][i]);
                at[i].y = cy + 20;
                at[i].pressure = 1;
            }
            // In the first step the second pointer goes down, with its index shifted into the
            // action; the second step is a move.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            time += 400;
            // A two-pointer event with the ids and coordinates above, a precision of 1 on both
            // axes, and every other field 0.
            stickerView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, cx + 30, cy + 20);
        // The finger distance grew from 40 to 80 px, so the scale is 80 / 40 = 2.
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idle();
        // A pinch does not count as a tap, so no delete dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A plain tap on the moved sticker asks to delete it.
        tap(cx + 30, cy + 20);
        confirmDelete();
        assertTrue(stickerView.getImages().isEmpty());
    }

    /** Saves through the menu and returns the picture that sharing was opened with. */
    private Bitmap save() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        Intent started = null;
        // The save finishes asynchronously, so the loop polls up to 100 times, 50 ms apart (about
        // 5 s). It idles the main looper each time until an activity start shows up.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(SharingActivity.class.getName(), started.getComponent().getClassName());
        return BitmapFactory.decodeFile(started.getStringExtra("imageUrl"));
    }

    @Test
    public void saveWritesThePhotoWithItsStickersAndOpensSharing() throws Exception {
        EditableSticker sticker = addVectorSticker(1); // diamond, filled white
        Bitmap saved = save();
        // The 200 x 100 photo fitted to the view's width.
        assertEquals(stickerView.getWidth(), saved.getWidth());
        // 200 by 100 scaled to the view's width gives a height of half the width, within 1 px of
        // rounding.
        assertEquals(stickerView.getWidth() / 2, saved.getHeight(), 1);
        // The centre pixel lies on the white diamond that was added at the centre, and the corner
        // pixel (3, 3) shows the photo.
        assertClose(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertClose(PHOTO, saved.getPixel(3, 3));

        // a selected sticker's frame and buttons stay out of the picture
        tap(sticker.getCenterX(), sticker.getCenterY());
        assertTrue(sticker.isSelected());
        // The picture saved with the sticker selected equals the earlier one, pixel for pixel.
        assertTrue(saved.sameAs(save()));
    }

    /**
     * Same channel tolerance as the editor tests: each RGB channel may differ by less than 12, and
     * alpha is ignored.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
