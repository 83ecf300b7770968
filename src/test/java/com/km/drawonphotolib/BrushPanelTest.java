/*
 * Robolectric tests of BrushPanel, the brush and colour picker. Most tests open the panel in a
 * blank Activity, drive it with synthetic taps and touches, and then check what its two listeners
 * received and how its views changed. The listener callbacks record into the instance fields, and
 * the looper is idled before assertions, so results are read only after queued main-thread work
 * has run. The later tests build brush classes directly, feed them a touch stroke, draw them into
 * a bitmap and count the pixels that differ from the background to prove that something was
 * painted.
 */
package com.km.drawonphotolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.JitterBrush;
import com.km.drawonphotolib.brush.LeafBrush;
import com.km.drawonphotolib.brush.LineBrush;
import com.km.drawonphotolib.brush.SolidBrush;
import com.km.drawonphotolib.brush.SplatterBrush;
import com.km.drawonphotolib.brush.SprayBrush;
import com.km.drawonphotolib.brush.StarBrush;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.brushstyles.BrushType;
import com.km.drawonphotolib.model.Margins;
import com.km.photocalendar2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BrushPanelTest {

    /**
     * Starting colour given to the panel. It is fully opaque, and the OK test expects this exact
     * value back when no colour control is touched.
     */
    private static final int BLUE = 0xff2196f3;
    /**
     * Every colour passed to onColorChanged, in call order. JUnit creates a new test instance for
     * each test method, so this list starts empty in every test.
     */
    private final List<Integer> colours = new ArrayList<Integer>();
    /**
     * Every value passed to onBrushChanged. OK delivers a Brush and cancel delivers null, which is
     * why the element type is Object.
     */
    private final List<Object> brushes = new ArrayList<Object>();
    /**
     * Number of onCancelClick calls. The cancel test expects exactly one call from a single tap.
     */
    private int cancels;

    /** Opens the panel in a screen the way the drawing screen does: adds its view and shows it. */
    private BrushPanel open(int colour, Margins settings) {
        // setup() takes the Activity through its start-up lifecycle, so the panel's view gets a
        // real window to be laid out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrushPanel panel = new BrushPanel(activity, colour, true, new BrushPanel.BrushPanelListener() {
            @Override
            public void onColorChanged(BrushPanel brushPanel, int color) {
                colours.add(color);
            }

            @Override
            public void onCancelClick(BrushPanel brushPanel) {
                cancels++;
            }
        }, new BrushStyleListener() {
            @Override
            public void onBrushChanged(Object value) {
                brushes.add(value);
            }
        }, settings);
        // The view is set as content and then shown before the looper is idled. That gives the
        // views measured sizes, which touch() relies on when it uses getMeasuredHeight and
        // getMeasuredWidth.
        activity.setContentView(panel.getView());
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** Brush button n (1..18): six to a row, in button order. */
    private static View button(BrushPanel panel, int n) {
        // The 18 buttons sit in three rows of six. For example, n = 14 gives row (14 - 1) / 6 = 2,
        // the third row, and child (14 - 1) % 6 = 1, the second button in that row.
        int[] rows = {R.id.linearLayout_natural1, R.id.linearLayout_natural2, R.id.linearLayout_natural3};
        ViewGroup row = panel.getView().findViewById(rows[(n - 1) / 6]);
        return row.getChildAt((n - 1) % 6);
    }

    /** A finger tap: down then up on the view. */
    private static void tap(View view) {
        // Both events share the same down time, and the up event comes 50 ms later. Both are at
        // (5, 5), just inside the view's top-left corner.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs the click handlers posted after the up event, so they have finished before
        // the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the pixels whose ARGB value differs from the background in any channel, alpha
     * included. An untouched bitmap gives 0.
     */
    private static int paintedPixels(Bitmap bitmap, int background) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != background) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void okHandsBackColourAndChosenBrush() {
        // With null settings, button 1 followed by OK delivers one colour and one brush: a
        // SolidBrush of width 15 in the unchanged blue. The panel then hides itself and its view
        // becomes GONE.
        BrushPanel panel = open(BLUE, null);
        assertTrue(panel.isVisible());
        tap(button(panel, 1));
        tap(panel.getView().findViewById(R.id.imageYes));

        assertEquals(1, colours.size());
        assertEquals(BLUE, (int) colours.get(0));
        assertEquals(1, brushes.size());
        Brush brush = (Brush) brushes.get(0);
        assertTrue(brush instanceof SolidBrush);
        assertEquals(BrushType.SOLID, brush.getBrushType());
        assertEquals(BLUE, brush.getColor());
        assertEquals(15, brush.getWidth());
        assertFalse(panel.isVisible());
        assertEquals(View.GONE, panel.getView().getVisibility());
    }

    @Test
    public void hueSquareAndAlphaTouchesPickTheColour() {
        BrushPanel panel = open(BLUE, null);
        View hue = panel.getView().findViewById(R.id.ambilwarna_viewHue);
        View square = panel.getView().findViewById(R.id.ambilwarna_viewSatBri);
        View alpha = panel.getView().findViewById(R.id.ambilwarna_alphaCheckered);
        // These three touches use the coordinates from the test's own comments. Combined, they
        // give ARGB 0x8000ffff: alpha 0x80 = 128, red 0, green 255, blue 255.
        touch(hue, 0, hue.getMeasuredHeight() / 2f);         // hue 180: cyan
        touch(square, square.getMeasuredWidth(), 0);          // full saturation and brightness
        touch(alpha, 0, alpha.getMeasuredHeight() / 2f);     // alpha 128
        tap(panel.getView().findViewById(R.id.imageYes));

        assertEquals(0x8000ffff, (int) colours.get(0));
        assertEquals(0x8000ffff, ((Brush) brushes.get(0)).getColor());
    }

    /**
     * Unlike tap(), this takes explicit coordinates and does not idle the looper. The tap on OK
     * that follows does the idling.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void oneTapOnCancelCancelsOnceAndHandsBackNull() {
        // A single cancel tap fires onCancelClick once and also sends null through onBrushChanged.
        // No colour is reported.
        BrushPanel panel = open(BLUE, null);
        tap(panel.getView().findViewById(R.id.imageNo));

        assertEquals(1, cancels);
        assertEquals(1, brushes.size());
        assertNull(brushes.get(0));
        assertTrue(colours.isEmpty());
        assertFalse(panel.isVisible());
    }

    @Test
    public void reopenedPanelKeepsTheStoredBrushWhenTheSizeChanges() {
        // The order the panel reads back: top colour, left width, right alpha, padding size,
        // bottom brush type.
        Margins settings = new Margins();
        settings.setTop(BLUE);
        settings.setLeft(7);
        settings.setRight(255);
        settings.setPadding(7);
        settings.setBottom(BrushType.SOLID);
        // The size seek bar opens at the stored width of 7. After it is moved to 20, OK must still
        // deliver a SolidBrush, now of width 20. This shows that changing the size keeps the
        // stored brush type.
        BrushPanel panel = open(BLUE, settings);
        SeekBar size = panel.getView().findViewById(R.id.seekbar_size);
        assertEquals(7, size.getProgress());

        size.setProgress(20);
        tap(panel.getView().findViewById(R.id.imageYes));

        Brush brush = (Brush) brushes.get(0);
        assertTrue(brush instanceof SolidBrush);
        assertEquals(20, brush.getWidth());
    }

    @Test
    public void splatterStarAndLeafLockColourAndSize() {
        BrushPanel panel = open(BLUE, null);
        View sizeLock = panel.getView().findViewById(R.id.seekbar_lock);
        View colourLock = panel.getView().findViewById(R.id.layout_lockcolor);
        View size = panel.getView().findViewById(R.id.seekbar_size);
        // Only buttons 14, 16 and 17 show both lock views and disable the size bar. The state is
        // checked after every tap, so moving from a locked brush to an unlocked one, such as 14 to
        // 15, must clear the locks again.
        for (int n = 1; n <= 18; n++) {
            tap(button(panel, n));
            boolean locked = n == 14 || n == 16 || n == 17;
            int shown = locked ? View.VISIBLE : View.GONE;
            assertEquals("brush " + n, shown, sizeLock.getVisibility());
            assertEquals("brush " + n, shown, colourLock.getVisibility());
            assertEquals("brush " + n, !locked, size.isEnabled());
        }
    }

    @Test
    public void everyBrushDrawsAStrokeAndAPreview() {
        BrushPanel panel = open(BLUE, null);
        View preview = panel.getView().findViewById(R.id.preview);
        Set<Integer> types = new HashSet<Integer>();
        // Each of the 18 buttons is chosen and confirmed with OK, and the last delivered brush is
        // tested. Its stroke is a down at (20, 100), 20 moves stepping 12 px right with y cycling
        // through 100 to 140, and an up at (260, 100). The whole stroke lies inside the 320x240
        // bitmap.
        for (int n = 1; n <= 18; n++) {
            tap(button(panel, n));
            tap(panel.getView().findViewById(R.id.imageYes));
            Brush brush = (Brush) brushes.get(brushes.size() - 1);
            assertNotNull("brush " + n, brush);
            types.add(brush.getBrushType());

            long t = SystemClock.uptimeMillis();
            brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
            for (int i = 1; i <= 20; i++) {
                brush.onTouch(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                        20 + i * 12, 100 + (i % 5) * 10, 0));
            }
            brush.onTouch(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 260, 100, 0));
            Bitmap stroke = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            brush.draw(new Canvas(stroke));
            assertTrue("stroke of brush " + n, paintedPixels(stroke, Color.TRANSPARENT) > 0);

            // The leaf brush has no preview picture.
            if (!(brush instanceof LeafBrush)) {
                // The preview view is drawn into a bitmap of its own size. Any pixel that is not
                // white counts as preview content.
                Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
                        Bitmap.Config.ARGB_8888);
                preview.draw(new Canvas(shown));
                assertTrue("preview of brush " + n, paintedPixels(shown, Color.WHITE) > 0);
            }
        }
        // Eighteen distinct types means no two buttons produce the same brush type.
        assertEquals(18, types.size());
    }

    @Test
    public void panelLaidOutWhileHiddenPlacesItsCursorsWhenShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is built with null listeners and null settings and hidden before it is added.
        // Its views therefore go through layout while hidden, and show() comes only afterwards.
        BrushPanel panel = new BrushPanel(activity, BLUE, true, null, null, null);
        panel.hide();
        activity.setContentView(panel.getView());
        shadowOf(Looper.getMainLooper()).idle();
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();

        View cursor = panel.getView().findViewById(R.id.ambilwarna_cursor);
        View target = panel.getView().findViewById(R.id.ambilwarna_target);
        // The cursor margins are read before the update calls. If the update calls leave them
        // unchanged, show() had already placed the cursors at their final positions.
        int cursorTop = ((RelativeLayout.LayoutParams) cursor.getLayoutParams()).topMargin;
        int targetLeft = ((RelativeLayout.LayoutParams) target.getLayoutParams()).leftMargin;
        panel.updateHueCursor();
        panel.updateSatBriCursor();
        assertEquals(((RelativeLayout.LayoutParams) cursor.getLayoutParams()).topMargin, cursorTop);
        assertEquals(((RelativeLayout.LayoutParams) target.getLayoutParams()).leftMargin, targetLeft);
    }

    /** Down, a few moves to the right and up at (x, y) onwards. */
    private static void stroke(Brush brush, float x, float y) {
        // Sends a down at (x, y), five moves 12 px apart to the right, and an up 60 px right of
        // the start. For example, a stroke from (700, 400) ends at (760, 400).
        long t = SystemClock.uptimeMillis();
        brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            brush.onTouch(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i * 12, y, 0));
        }
        brush.onTouch(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 60, y, 0));
    }

    @Test
    public void theIconsSampleStrokeStaysOutOfTheDrawing() {
        // StarBrush is given 1000x600, the same size as the drawing bitmap used below.
        Brush[] kept = {new LineBrush(), new JitterBrush(), new SprayBrush(), new SplatterBrush(),
                new StarBrush(1000, 600)};
        for (Brush brush : kept) {
            brush.setColor(BLUE);
            brush.setWidth(15);
            brush.setAlpha(255);
            brush.setSize(15);
            // The preview is created before the user's stroke. This checks that the sample route
            // drawn for the icon does not leak into draw().
            brush.createPreview();
            // The user's stroke lies below and right of the icon's sample route (x 35-510, y 35-96).
            stroke(brush, 700, 400);
            Bitmap drawing = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
            brush.draw(new Canvas(drawing));
            String name = brush.getClass().getSimpleName();
            assertTrue(name, paintedPixels(drawing, Color.TRANSPARENT) > 0);
            // The top-left 600x340 region covers the sample route (x 35 to 510, y 35 to 96) but
            // not the stroke starting at (700, 400). Any painted pixel found there can only come
            // from the sample.
            assertEquals(name, 0, paintedPixels(Bitmap.createBitmap(drawing, 0, 0, 600, 340),
                    Color.TRANSPARENT));
        }
    }

    @Test
    public void everyStampedSplatStarAndLeafShows() {
        // Thirty rounds with fresh brushes make it likely to catch a stamp that paints nothing on
        // only some runs.
        for (int i = 0; i < 30; i++) {
            Brush[] stamps = {new SplatterBrush(), new StarBrush(400, 400), new LeafBrush(400, 400)};
            for (Brush brush : stamps) {
                long t = SystemClock.uptimeMillis();
                // A lone down event at (150, 150), with no move or up, must already leave a
                // visible mark.
                brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
                Bitmap drawing = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
                brush.draw(new Canvas(drawing));
                assertTrue(brush.getClass().getSimpleName(),
                        paintedPixels(drawing, Color.TRANSPARENT) > 0);
            }
        }
    }
}
