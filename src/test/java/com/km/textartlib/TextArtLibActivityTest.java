/*
 * Exercises the text art editor. The tests cover saving typed text as a PNG whose path is returned
 * under "textimgurl", refusing blank text, keeping the screen open when a save fails, cancelling,
 * the intent extras from each caller, and edit mode restoring a TextArtLibTextArtView from the
 * static savedPreview. They also cover curving and the font, texture, colour and style tabs. Tests
 * open the activity through open or typed, then read the preview directly or draw it with render
 * and count its opaque pixels with inked.
 */
package com.km.textartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen at 411 × 891 dp, so the preview's measured size is the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TextArtLibActivityTest {

    @Before
    public void clearStatics() {
        // Both statics outlive a test, and edit mode reads savedPreview, so they are cleared
        // before each test.
        TextArtLibActivity.savedPreview = null;
        TextArtLibActivity.savedBitmap = null;
    }

    private static TextArtLibActivity open(Intent intent) {
        TextArtLibActivity activity = Robolectric.buildActivity(TextArtLibActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TextArtLibActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextArtLibActivity typed(String text) {
        TextArtLibActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        // Idles again so that anything posted by the text change runs before the test reads the
        // preview.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Counts pixels with alpha above 128; a fully transparent bitmap counts 0.
     */
    private static int inked(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) count++;
        return count;
    }

    private static Bitmap render(TextArtLibTextArtView view) {
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is drawn at its current laid-out size after the looper is idled, so the
        // bitmap matches what is on screen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void saveWritesTypedTextImageAndReturnsItsPath() throws Exception {
        TextArtLibActivity activity = typed("Hello");
        activity.findViewById(R.id.lib_btn_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("textimgurl");
        byte[] png = Files.readAllBytes(Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(saved);
        // The saved image is as wide as the measured preview, and more than 100 opaque pixels show
        // that text was actually drawn into it.
        assertEquals(activity.previewView.getMeasuredWidth(), saved.getWidth());
        assertTrue(inked(saved) > 100);
    }

    @Test
    public void saveThatCannotWriteKeepsTheScreenOpen() throws Exception {
        // A plain file where the TextArt folder goes makes the image unwritable.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TextArt").createNewFile();
        TextArtLibActivity activity = typed("Hello");
        activity.findViewById(R.id.lib_btn_save).performClick();

        // A failed write leaves the activity open with no result and shows a toast.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTextIsRefused() {
        // Text made only of spaces counts as blank.
        TextArtLibActivity activity = typed("   ");
        activity.findViewById(R.id.lib_btn_save).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_enter_some_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonCancels() {
        TextArtLibActivity activity = open(new Intent());
        activity.findViewById(R.id.lib_btn_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachCallersOwnExtraNamesTakeEffect() {
        // CalendarOnPhotoActivity's names.
        TextArtLibActivity fromCalendar = open(new Intent()
                .putExtra(IntentKeys.KEY_IS_LANDSCAPE, true)
                .putExtra(IntentKeys.KEY_BACK_ICON, R.drawable.candy1));
        // The landscape flag sets a landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fromCalendar.getRequestedOrientation());
        ImageView back = fromCalendar.findViewById(R.id.lib_btn_back);
        // Pixel (0, 0) of the back icon must have the candy1 drawable's corner colour, which shows
        // that the passed drawable was applied.
        assertEquals(Color.parseColor("#F48FB1"), ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0));

        // StickerActivityPath's names.
        TextArtLibActivity fromSticker = open(new Intent()
                .putExtra(IntentKeys.doneButton, R.drawable.hot_metal1)
                .putExtra(IntentKeys.seekbarThumb, R.drawable.text_art_lib_ic_tickmark));
        // Without the landscape flag the screen stays in portrait; pixel (0, 0) of the done button
        // shows that hot_metal1 was applied.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, fromSticker.getRequestedOrientation());
        ImageView done = fromSticker.findViewById(R.id.lib_btn_save);
        assertEquals(Color.parseColor("#BF360C"), ((BitmapDrawable) done.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void editModeRestoresTheSavedText() {
        TextArtLibTextArtView saved = new TextArtLibTextArtView(RuntimeEnvironment.getApplication());
        saved.setText("Old words");
        saved.setCurvingAngle(90);
        saved.setCurveSeekBarValue(450);
        saved.setTextColor(Color.RED);
        saved.setShadowLayer(5, 2, 3, Color.BLUE);
        // The shadow colour is stored separately from the shadow layer, and getShadowColor must
        // return it.
        saved.setmShadowColor(Color.BLUE);
        saved.setLetterSpacing(0.7f);
        saved.setTextSizeSeekBarValue(80);
        TextArtLibActivity.savedPreview = saved;

        TextArtLibActivity activity = open(new Intent().putExtra(IntentKeys.editMode, true));
        TextArtLibTextArtView preview = activity.previewView;

        assertEquals("Old words", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        assertEquals("Old words", preview.getText().toString());
        assertEquals(90, preview.getCurvingAngle());
        // The curve bar sits at 360 for straight text, so a progress of 450 stands for an angle of
        // 450 − 360 = 90.
        assertEquals(450, ((SeekBar) activity.findViewById(R.id.seekbar_curve)).getProgress());
        assertEquals(Color.RED, preview.getCurrentTextColor());
        assertEquals(Color.BLUE, preview.getShadowColor());
        assertEquals(5f, preview.getShadowRadius(), 0f);
        assertEquals(0.7f, preview.getLetterSpacing(), 1e-6f);
        // A letter spacing of 0.7 shows on the spacing bar as 7, in tenths.
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.seekbar_spacing)).getProgress());
        assertEquals(80, ((SeekBar) activity.findViewById(R.id.seekBartxtsize)).getProgress());
    }

    @Test
    public void curvedTextDrawsDifferentlyAndKeepsItsTexture() {
        TextArtLibActivity activity = typed("Curved text");
        TextArtLibTextArtView preview = activity.previewView;
        Bitmap straight = render(preview);

        ((SeekBar) activity.findViewById(R.id.seekbar_curve)).setProgress(360 + 180);
        assertEquals(180, preview.getCurvingAngle());
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A solid red texture makes any textured pixel exactly red, so the search below can tell
        // whether the curved drawing keeps the shader.
        preview.getPaint().setShader(new BitmapShader(red, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap curved = render(preview);

        // Curved text takes up more height than the straight baseline.
        assertTrue(curved.getHeight() > straight.getHeight());
        assertTrue(inked(curved) > 100);
        boolean textured = false;
        for (int x = 0; x < curved.getWidth() && !textured; x++)
            for (int y = 0; y < curved.getHeight() && !textured; y++)
                textured = curved.getPixel(x, y) == Color.RED;
        assertTrue(textured);
        // Straight again at angle 0.
        ((SeekBar) activity.findViewById(R.id.seekbar_curve)).setProgress(360);
        assertEquals(straight.getHeight(), render(preview).getHeight());
    }

    @Test
    public void tabsApplyFontTextureColourAndStyle() {
        TextArtLibActivity activity = typed("Look");
        TextArtLibTextArtView preview = activity.previewView;
        android.graphics.Typeface before = preview.getTypeface();

        activity.findViewById(R.id.btnFonts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView fonts = activity.findViewById(R.id.lstFonts);
        // Choosing the last font must give a typeface different from the starting one.
        fonts.getChildAt(fonts.getCount() - 1).findViewById(R.id.textViewFont).performClick();
        assertNotNull(preview.getTypeface());
        assertNotEquals(before, preview.getTypeface());

        activity.findViewById(R.id.btnShader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView shaders = activity.findViewById(R.id.gridShader);
        // The first texture sets a BitmapShader on the preview's paint.
        shaders.performItemClick(shaders.getChildAt(0), 0, 0);
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);

        GridView colours = activity.findViewById(R.id.gridview_color);
        // Picking the colour at position 3 clears the texture and sets that colour.
        colours.performItemClick(null, 3, 0);
        assertNull(preview.getPaint().getShader());
        assertEquals(Color.parseColor("#3e50b4"), preview.getCurrentTextColor());

        activity.findViewById(R.id.btnStyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView styles = activity.findViewById(R.id.listView_style);
        // The third style sets a shadow radius of 10.
        styles.getChildAt(2).findViewById(R.id.textViewFont).performClick();
        assertEquals(10f, preview.getShadowRadius(), 0f);
    }
}
