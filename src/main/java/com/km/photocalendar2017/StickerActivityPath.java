/*
 * Lets the user fill the outlined regions of a calendar frame with gallery photos, decorate it
 * with stickers, text art and freehand drawing, and save the result. onCreate reads the "frame"
 * extra, decodes the frame and placeholder bitmaps and hands them to StickerViewPath. A tap on a
 * region stores its number and opens the gallery; addShapedImage then builds a clipped PathModel
 * off the UI thread and adds it on the UI thread. Stickers and text art come back through
 * onActivityResult by request code. saveImage renders only once every region is filled, and
 * SaveBitmapTask's onFileReady callback opens SharingActivity. mapRectToScreen writes scaleX and
 * scaleY, which the outline and hit-test code then read.
 */
package com.km.photocalendar2017;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.km.drawonphotolib.BrushPanel;
import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.DrawingBrush;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.model.Margins;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.photocalendar2017.calendardata.CalendarAssets;
import com.km.photocalendar2017.calendardata.FileCallback;
import com.km.photocalendar2017.path.PathModel;
import com.km.photocalendar2017.path.StickerTouchHandler;
import com.km.photocalendar2017.path.StickerViewPath;
import com.km.photocalendar2017.util.BitmapUtils;
import com.km.photocalendar2017.util.ColorPrefs;
import com.km.photocalendar2017.util.ColorPrefsReader;
import com.km.photocalendar2017.util.ImageSticker;
import com.km.photocalendar2017.util.SaveBitmapTask;
import com.km.photocalendar2017.util.TextArtSticker;
import com.km.textartlib.IntentKeys;
import com.km.textartlib.TextArtLibActivity;
import com.km.textartlib.TextArtLibTextArtView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ads.InterstitialAds;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity registers itself as the sticker view's tap, selection and action listener, as the
 * brush panel's style listener and as the FileCallback that receives the saved image.
 */
public class StickerActivityPath extends AppCompatActivity implements View.OnClickListener, StickerViewPath.StickerTapListener, StickerViewPath.StickerSelectionListener, StickerViewPath.StickerActionListener, BrushStyleListener, FileCallback {

    private StickerViewPath stickerView;
    private ArrayList<String> fontNames = new ArrayList<String>();
    public BrushPanel brushPanel;
    private View brushPanelView;
    private Brush drawingObject;
    private RelativeLayout colorRelativeLayout;
    private View topBarFreeHand;
    private RelativeLayout bottomBar;
    /**
     * Frame-bitmap-to-screen scale factors, written only by mapRectToScreen. addShapedImage and
     * selectTouchedRect read them to place region points on screen. They stay 0 until the first
     * mapRectToScreen call.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Drawable id of the chosen frame, or 0 for no frame. It is also the key passed to
     * CalendarAssets to fetch that frame's anchors and region outlines.
     */
    private int frameResId;
    private Bitmap frameBitmap;
    private ImageView shapeSelectionButton;
    /**
     * The TextArtSticker last reported as selected by the view, or null; refreshImageSelection
     * highlights it.
     */
    private Object selectedImage;
    /**
     * Text sticker opened for editing by a double tap. The request 300 result replaces it, and
     * addImageFromFile copies its transform onto the replacement. It is reset to null after the
     * replacement is added.
     */
    private TextArtSticker editingSticker;
    private ProgressDialog savingDialog;
    /**
     * Region number from the last onFrameTap. addShapedImage treats 0 as no region and indexes
     * anchors and regions with selectedRect - 1, so the stored value is one-based.
     */
    private int selectedRect;

    /**
     * Display size in pixels. It bounds the decoded photo size and is the target area for
     * mapRectToScreen.
     */
    private Point screenSize;
    FloatingActionButton textButton;
    FloatingActionsMenu rightLabelsMenu;
    FloatingActionButton stickerButton;
    FloatingActionButton filtersButton;
    Context context;
    // brush settings
    private int strokeColor;
    private int strokeAlpha;
    private int strokeWidth;
    private int strokeCap;
    private int strokeJoin;
    /**
     * Packs the last brush into a Margins object (top is color, left is width, padding is size,
     * right is alpha, bottom is brush type) so the next BrushPanel opens with those settings. It
     * is null until the first onBrushChanged.
     */
    private Margins brushSettings;
    /**
     * Progress dialog owned by StickerLoadTask; it is created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog loadingDialog;
    ProgressDialog collageDialog = null;
    /**
     * Set when the gallery returns a list instead of a single "path" extra; only its first entry
     * is used.
     */
    ArrayList<String> imageList;

    /**
     * Request code 100 routes the picked photo through onActivityResult to addShapedImage for the
     * region stored in selectedRect. Flickr, the top background and landscape mode are disabled.
     */
    private void openGalleryPicker() {
        Intent it = new Intent(this, GalleryTabActivity.class);
        it.putExtra(GalleryIntentKeys.titleOfScreen, getString(R.string.select_gallery_image));
        it.putExtra(GalleryIntentKeys.flickrEnable, false);
        it.putExtra(GalleryIntentKeys.topBackgroundEnable, false);
        it.putExtra(GalleryIntentKeys.landscape, false);
        startActivityForResult(it, 100);
    }

    /**
     * Every TextArtSticker in the view is first deselected. If selectedImage is a TextArtSticker
     * it is then reselected, so at most one text sticker stays highlighted. A null selection only
     * clears. The view is invalidated once for each sticker cleared.
     */
    public void refreshImageSelection() {
        if (selectedImage != null) {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof TextArtSticker) {
                    ((TextArtSticker) stickerView.getImages().get(i)).setSelected(false);
                    stickerView.invalidate();
                }
            }
            if (selectedImage instanceof TextArtSticker) {
                ((TextArtSticker) selectedImage).setSelected(true);
                stickerView.invalidate();
            }
        } else {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof TextArtSticker) {
                    ((TextArtSticker) stickerView.getImages().get(i)).setSelected(false);
                    stickerView.invalidate();
                }
            }

        }
    }

    /**
     * Any result other than RESULT_OK sets RESULT_CANCELED on this activity and returns without
     * touching the stickers. Codes: 300 is an edited text, 100 a gallery photo, 1001 a sticker
     * list, 1100 a new text. Exceptions in any branch are printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 300:
                        try {
                            if (resultCode == RESULT_OK && data != null) {
                                // The text art screen returns the path of a rendered image file
                                // under "textimgurl"; with no path nothing changes.
                                String path = data.getStringExtra("textimgurl");
                                if (path != null) {
                                    if (editingSticker != null) {
                                        // The old sticker is removed before the new one is added.
                                        // editingSticker is still set at that point, so
                                        // addImageFromFile copies its transform and the edited
                                        // text keeps the old sticker's placement. editingSticker
                                        // is cleared only afterwards.
                                        stickerView.removeImage(editingSticker);
                                    }
                                    addImageFromFile(path);
                                    editingSticker = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100:
                        try {
                            if (resultCode == RESULT_OK && data != null) {
                                // The gallery returns either one "path" or an "image_list". With a
                                // list only the first entry is used. An empty list makes get(0)
                                // throw, which the catch below swallows, so nothing is added.
                                String path = data.getStringExtra("path");
                                if (path == null) {
                                    imageList = data.getStringArrayListExtra("image_list");
                                    path = imageList != null ? imageList.get(0) : null;
                                }
                                if (path != null) {
                                    // addShapedImage does the decoding and path building in
                                    // doInBackground and returns no bitmap. It adds the sticker
                                    // itself through runOnUiThread. onPostExecute only closes the
                                    // dialog and redraws.
                                    AsyncTask<String, Integer, Bitmap> asyncTask = new AsyncTask<String, Integer, Bitmap>() {

                                        ProgressDialog progressDialog;

                                        @Override
                                        protected Bitmap doInBackground(final String... params) {
                                            addShapedImage(params[0]);
                                            return null;
                                        }

                                        @Override
                                        protected void onPreExecute() {
                                            progressDialog = new ProgressDialog(StickerActivityPath.this);
                                            progressDialog.setMessage(getString(R.string.loading_picture_in_frame));
                                            // The dialog is not cancelable, which blocks taps on
                                            // the frame while the photo is loading.
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                        }

                                        @Override
                                        protected void onPostExecute(final Bitmap result) {
                                            progressDialog.dismiss();
                                            stickerView.invalidate();
                                        }
                                    };
                                    asyncTask.execute(path);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1001:
                        try {
                            // The sticker picker returns a list of image paths under
                            // "StickerpathList". A null list adds nothing.
                            ArrayList<String> stickerImages = data.getStringArrayListExtra("StickerpathList");
                            if (stickerImages != null) {

                                StickerLoadTask stickerLoadTask = new StickerLoadTask(stickerImages);
                                // The task runs on the thread-pool executor rather than the
                                // default serial one. Each sticker appears as its bitmap is
                                // published, and this invalidate happens before any of them load.
                                stickerLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            stickerView.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1100:
                        try {
                            if (resultCode == RESULT_OK && data != null) {
                                String path = data.getStringExtra("textimgurl");
                                if (path != null) {
                                    // New text art is added unselected. refreshImageSelection then
                                    // reapplies the highlight of the currently selected text
                                    // sticker.
                                    addImageFromFile(path);
                                    refreshImageSelection();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                setResult(RESULT_CANCELED);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each back press closes one layer, in this order: an open brush panel (which also leaves draw
     * mode), then the freehand top bar, then an expanded action menu. Only when none of these is
     * showing does it show a loaded interstitial and finish the screen.
     */
    @Override
    public void onBackPressed() {
        if (brushPanel != null && brushPanel.isVisible()) {
            topBarFreeHand.setVisibility(View.GONE);
            rightLabelsMenu.setVisibility(View.VISIBLE);
            stickerView.setFreeHandDrawMode(false);
            colorRelativeLayout.removeView(brushPanelView);
            colorRelativeLayout.setClickable(false);
            brushPanel.hide();
            rightLabelsMenu.collapseImmediately();
        } else if (topBarFreeHand.isShown()) {
            rightLabelsMenu.setVisibility(View.VISIBLE);
            topBarFreeHand.setVisibility(View.GONE);
            stickerView.setFreeHandDrawMode(false);
        } else if (rightLabelsMenu != null && rightLabelsMenu.isExpanded()) {
            rightLabelsMenu.collapse();
        } else {
            if (InterstitialAds.isReady(getApplication())) {
                InterstitialAds.showIfReady();
            }
            super.onBackPressed();
        }
    }

    /**
     * Undo and redo switch the view into freehand mode before calling it. Done hides both bars,
     * restores the action menu and leaves draw mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewUndoClick:
                stickerView.setFreeHandDrawMode(true);
                stickerView.undo();
                break;
            case R.id.imageViewRedoClick:
                stickerView.setFreeHandDrawMode(true);
                stickerView.redo();
                break;
            case R.id.imageViewBrushSize:
                openBrushPanel();
                break;
            case R.id.imageViewDoneClick:
                topBarFreeHand.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                rightLabelsMenu.setVisibility(View.VISIBLE);
                stickerView.setFreeHandDrawMode(false);
                break;
        }
    }

    /**
     * The order matters here: the frame id is read from the intent before the frame is decoded,
     * and screenSize is measured before initFrame receives it. The listeners are set on the
     * sticker view before anything is drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_path);
        context = this;
        // The saving dialog is built once here, non-cancelable, with its message set.
        savingDialog = new ProgressDialog(context);
        savingDialog.setMessage(getString(R.string.saving_image));
        savingDialog.setCancelable(false);
        rightLabelsMenu = (FloatingActionsMenu) findViewById(R.id.right_labels);
        topBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
        bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
        bottomBar.setVisibility(View.GONE);
        colorRelativeLayout = (RelativeLayout) findViewById(R.id.colorRelative);
        textButton = (FloatingActionButton) findViewById(R.id.text);
        textButton.setIcon(R.drawable.ic_text);
        textButton.setStrokeVisible(false);
        // The sticker button leaves draw mode and opens the sticker picker under request code
        // 1001. It passes drawable ids for the picker's back, done and top-bar images.
        stickerButton = (FloatingActionButton) findViewById(R.id.button3);
        stickerButton.setIcon(R.drawable.ic_lovesticker);
        stickerButton.setStrokeVisible(false);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.setFreeHandDrawMode(false);
                Intent intent = new Intent(StickerActivityPath.this, StickerCategoryActivity.class);
                intent.putExtra("back_button", R.drawable.ic_arrow_back_black_24dp);
                intent.putExtra("done_button", R.drawable.ic_check_black_24dp);
                intent.putExtra("top_bar", R.drawable.topbar);
                startActivityForResult(intent, 1001);
            }
        });
        filtersButton = (FloatingActionButton) findViewById(R.id.filters);
        filtersButton.setIcon(R.drawable.ic_filters);
        filtersButton.setStrokeVisible(false);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.setFreeHandDrawMode(false);
                // TextArtLibActivity.savedPreview is a static field shared with the text screen. A
                // new text gets a fresh TextArtLibTextArtView here, while a double tap passes the
                // existing sticker's view instead.
                Intent it = new Intent(StickerActivityPath.this, TextArtLibActivity.class);
                TextArtLibActivity.savedPreview = new TextArtLibTextArtView(StickerActivityPath.this);

                // Font asset path used as the starting font for a new text.
                TextArtLibActivity.savedPreview.setInitialFontName("fonts/AlexBrush-Regular.ttf");


                it.putExtra(IntentKeys.backgroundEnable, false);
                it.putExtra(IntentKeys.extraOptionsEnable, false);

                it.putExtra(IntentKeys.backButton, R.drawable.selector_back_text);

                it.putExtra(IntentKeys.doneButton, R.drawable.selector_done_text);

                it.putExtra(IntentKeys.topBarDrawable, R.drawable.topbar);
                it.putExtra(IntentKeys.topbarBackground, R.drawable.topbar);
                it.putExtra(IntentKeys.doneButtonBackground, R.drawable.topbar);

                // Edit mode off and index 0 start a new text; the result comes back under request
                // code 1100.
                it.putExtra(IntentKeys.editMode, false);
                it.putExtra(IntentKeys.selectedIndex, 0);
                it.putExtra(IntentKeys.seekbarThumb, R.drawable.thumb);
                it.putExtra(IntentKeys.seekbarHolder, R.drawable.bg_seekbar);
                it.putExtra(IntentKeys.fontSizeBackground, R.drawable.bg_fontsize);
                it.putExtra(IntentKeys.textColorEditTextBackground, R.drawable.textinputfield);
                it.putExtra(IntentKeys.doneButtonOnColorPicker, R.drawable.ic_checked);
                it.putExtra(IntentKeys.titleColor, Color.parseColor("#FFFFFF"));
                it.putExtra(IntentKeys.backgroundColor, Color.parseColor("#3498DB"));
                startActivityForResult(it, 1100);


            }
        });
        // Despite its name, this button starts freehand drawing. It hides the action menu, shows
        // the freehand top bar, enables draw mode and opens the brush panel.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightLabelsMenu.setVisibility(View.GONE);
                topBarFreeHand.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                stickerView.setFreeHandDrawMode(true);
                openBrushPanel();
            }
        });
        // Resetting to 0 means a missing "frame" extra leaves the screen without a frame bitmap.
        frameResId = 0;
        // get frame from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("frame")) {
            frameResId = extras.getInt("frame");
        }

        // get UI references
        stickerView = (StickerViewPath) findViewById(R.id.sticker);
        stickerView.setOnTapListener(this);
        stickerView.setOnButtonClickListener(this);
        stickerView.setOnSelectionListener(this);
        // The draw color is the value stored under "color_1" in default shared preferences, or the
        // given default when nothing has been stored.
        int color = PreferenceManager.getDefaultSharedPreferences(this).getInt("color_1", -845543);
        stickerView.setDrawColor(color);
        shapeSelectionButton = (ImageView) findViewById(R.id.txtView_shapeSelection);
        // The shape selection button only takes the view out of freehand mode.
        shapeSelectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerView.setFreeHandDrawMode(false);

            }
        });

        // adjust UI sizing
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        screenSize = getDisplaySize(display);
        // The placeholder bitmap is always decoded. The frame bitmap is decoded only when the
        // intent names a frame; 0 means no frame.
        Bitmap bitmap = decodeFrameBitmap(R.drawable.add_normal, false);
        if (frameResId != 0) {
            // The frame is decoded with density scaling, while the placeholder above is decoded at
            // raw size. A failed decode gives null, which is still passed to the view.
            frameBitmap = decodeFrameBitmap(frameResId, true);
            stickerView.setFrameBitmap(frameBitmap);
            stickerView.invalidate();
        }

        fontNames.clear();
        String[] fontNameArray = getResources().getStringArray(R.array.font_names);

        for (int i = 0; i < fontNameArray.length; i++) {
            fontNames.add(fontNameArray[i]);
        }

        // initFrame receives the frame id, the placeholder bitmap and the screen size together.
        stickerView.initFrame(frameResId, bitmap, screenSize);
        collageDialog = new ProgressDialog(this);
        collageDialog.setTitle(R.string.please_wait);
        collageDialog.setCancelable(false);
        collageDialog.setMessage(getString(R.string.creating_collage));

        // Default brush: the color comes from ColorPrefsReader, width and size are 15, the style
        // is the default, and the alpha is taken from the stored color's own alpha channel.
        DrawingBrush brush = new DrawingBrush();
        brush.setColor(ColorPrefsReader.loadColor(this));

        brush.setStrokeWidth(15.0f);
        brush.setBrushSize(15.0f);
        brush.setBrushStyle(BrushStyles.DEFAULT_STYLE);
        brush.setAlpha(Color.alpha(ColorPrefsReader.loadColor(this)));

        stickerView.setDrawingObject(brush);
        stickerView.invalidate();
        // An interstitial is shown on entry too, but only if one is already loaded.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }


    /**
     * A new BrushPanel is built on each call with the saved color and the last brushSettings, so
     * it reopens with the previous brush. A color change is saved through ColorPrefs. Cancel
     * restores the action menu, leaves draw mode and hides the freehand top bar. The panel's view
     * is hosted inside colorRelativeLayout, which is made clickable while the panel is shown.
     */
    public void openBrushPanel() {
        brushPanel = new BrushPanel(this, ColorPrefs.loadColor(this), true, new BrushPanel.BrushPanelListener() {
            @Override
            public void onColorChanged(BrushPanel brushDialog, int color) {
                ColorPrefs.saveColor(StickerActivityPath.this, color);
                colorRelativeLayout.setClickable(false);
            }

            @Override
            public void onCancelClick(BrushPanel brushPanel) {
                rightLabelsMenu.setVisibility(View.VISIBLE);
                stickerView.setFreeHandDrawMode(false);
                topBarFreeHand.setVisibility(View.GONE);
                colorRelativeLayout.setClickable(false);
            }

        }, this, brushSettings);

        if (brushPanel.isVisible()) {
            colorRelativeLayout.removeView(brushPanelView);
            brushPanel.hide();
        } else {
            brushPanelView = brushPanel.getView();
            colorRelativeLayout = (RelativeLayout) findViewById(R.id.colorRelative);
            colorRelativeLayout.addView(brushPanelView);
            brushPanel.show();
            colorRelativeLayout.setClickable(true);
        }


    }


    /**
     * complete stays true only if there is at least one rect and every rect is filled. With three
     * rects and rect 1 empty, the loop sets false at i = 1 and stops. With zero rects the loop
     * never runs, so complete stays false and the toast is shown.
     */
    public void saveImage(View view) {
        int numberOfRectInEffect = stickerView.getNumberOfRectInFrame();
        // saving needs at least one rect and every rect filled
        boolean complete = false;

        for (int i = 0; i < numberOfRectInEffect; i++) {
            if (!stickerView.isRectFilled(i)) {
                complete = false;
                break;
            }
            complete = true;
        }

        if (complete) {
            stickerView.setFreeHandDrawMode(false);
            // isSaving is true only while getFinalBitmap renders and is reset right after.
            stickerView.isSaving = true;
            // Text stickers are deselected before rendering so their selection highlight does not
            // appear in the saved image.
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof TextArtSticker) {
                    ((TextArtSticker) stickerView.getImages().get(i)).setSelected(false);
                }
            }
            stickerView.invalidate();
            Bitmap sticker = stickerView.getFinalBitmap();
            stickerView.isSaving = false;
            try {
                // SaveBitmapTask writes the bitmap and reports back through onFileReady, because
                // this activity is its FileCallback. The catch only covers failures thrown while
                // the task is created or started.
                final SaveBitmapTask saveBitmapTask = new SaveBitmapTask(this, sticker, this);
                saveBitmapTask.execute();
            } catch (Exception e) {
                Toast.makeText(StickerActivityPath.this, R.string.unable_to_save_collage_check_disk_space, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A file that does not decode returns null, and then nothing is added. The sticker keeps the
     * current TextArtLibActivity.savedPreview, so a later double tap can reopen the text editor
     * with it.
     */
    private void addImageFromFile(String absolutePath) {
        Bitmap imageBitmap = BitmapFactory.decodeFile(absolutePath);
        if (imageBitmap != null) {
            Resources res = getResources();
            TextArtSticker sticker = new TextArtSticker(imageBitmap, res, TextArtLibActivity.savedPreview);
            if (editingSticker != null) {
                // While an edit is being replaced, the new sticker takes over the old one's
                // transform.
                sticker.setTransform(editingSticker.getTransform());
            }
            stickerView.addImage(sticker);
            sticker.setSelected(false);
            sticker.setNewlyAdded(true);
            int[] location = new int[2];
            // The location centers the image in the view. For example, a 1080-pixel-wide view and
            // a 400-pixel-wide image give 540 - 200 = 340, and the vertical value is computed the
            // same way.
            location[0] = (stickerView.getWidth() / 2) - (imageBitmap.getWidth() / 2);
            location[1] = stickerView.getHeight() / 2 - imageBitmap.getHeight() / 2;
            stickerView.positionImage(StickerActivityPath.this, true, location);
            stickerView.invalidate();
        }

    }

    /**
     * Display.getSize exists only from API 13. On older platforms the call throws
     * NoSuchMethodError, and the fallback uses the older getWidth and getHeight.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }


    /**
     * The region number, not the index, is kept in selectedRect. addShapedImage uses it once the
     * gallery result arrives.
     */
    @Override
    public void onFrameTap(final int index, int region) {
        selectedRect = region;
        stickerView.setFreeHandDrawMode(false);
        openGalleryPicker();
    }


    /**
     * Runs on the AsyncTask's background thread. It maps the selected region's anchor and outline
     * from frame-bitmap coordinates to screen coordinates, loads the photo, and sizes a PathModel
     * to cover the outline. Only the step that joins the view is posted to the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void addShapedImage(String path) {
        Path outline = new Path();
        try {
            float[][] anchors = CalendarAssets.getAnchors(frameResId);
            float[][][] regions = CalendarAssets.getRegions(frameResId);

            // A region of 0, a frame without anchors, or a region beyond the anchor count returns
            // early and adds nothing. The regions array is indexed with the same value.
            if (selectedRect == 0 || anchors == null || selectedRect - 1 >= anchors.length) return;
            // Each anchor row holds a center x, center y, width and height. For example, (300,
            // 200, 100, 80) gives the frame rect (250, 160, 350, 240).
            float left = anchors[selectedRect - 1][0];
            float top = anchors[selectedRect - 1][1];
            float right = anchors[selectedRect - 1][2];
            float bottom = anchors[selectedRect - 1][3];

            RectF frame = new RectF(left - right / 2, top - bottom / 2, left + right / 2,
                    top + bottom / 2);
            // The photo is decoded for a target of half the screen size to limit memory use.
            Bitmap photo = BitmapUtils.loadScaledBitmap(this, path,
                    screenSize.x / 2, screenSize.y / 2);
            // This call must come before the outline loop, because it updates scaleX and scaleY,
            // which the loop reads.
            RectF frameScreen = mapRectToScreen(screenSize, frame);
            float[][] outlinePoints = regions[selectedRect - 1];

            // Only the first point starts the path with moveTo, because isMoveTo flips once. Every
            // later point adds a lineTo. Each point is scaled and shifted by the frame's left and
            // top on screen.
            boolean isMoveTo = true;
            for (int i = 0; i < outlinePoints.length; i++) {
                if (isMoveTo) {
                    isMoveTo = !isMoveTo;
                    outline.moveTo((outlinePoints[i][0] * scaleX) + stickerView.frameBounds.left,
                            (outlinePoints[i][1] * scaleY) + stickerView.frameBounds.top);
                } else {
                    outline.lineTo((outlinePoints[i][0] * scaleX) + stickerView.frameBounds.left,
                            (outlinePoints[i][1] * scaleY) + stickerView.frameBounds.top);
                }
            }
            Resources res = getResources();
            PathModel pathSticker = new PathModel(photo, res);
            RectF bound = new RectF();
            outline.computeBounds(bound, true);
            // The scale makes the photo cover the outline's bounds. For example, with bounds 400
            // by 600 and a 200 by 200 photo, the width ratio 2 gives a height of 400, which is
            // less than 600, so the height ratio 3 is used instead.
            float scale = bound.width() / photo.getWidth();
            if (photo.getHeight() * scale < bound.height()) {
                scale = bound.height() / photo.getHeight();
            }
            pathSticker.setScaleX(scale);
            pathSticker.setScaleY(scale);
            pathSticker.setFrameRect(frame);
            pathSticker.setScreenRect(frameScreen);
            pathSticker.setImagePath(path);
            pathSticker.setSelected(false);
            // The view's list is drawn on the UI thread, so the sticker joins it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The sticker is added, clipped to the outline and its rect marked filled, in
                    // that order. setRectFilled converts the one-based region to the zero-based
                    // rect index.
                    stickerView.addImage(pathSticker);
                    stickerView.applyClipPath(getBaseContext(), bound, outline);
                    stickerView.setRectFilled(selectedRect - 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Decodes the picked sticker paths with Universal Image Loader's synchronous load in the
     * background and publishes each bitmap as it is ready. Each sticker is then added on the UI
     * thread, so stickers appear one at a time while the loading dialog is shown.
     */
    private class StickerLoadTask extends AsyncTask<Void, Bitmap, Void> {

        private ArrayList<String> imagePaths;

        public StickerLoadTask(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {

            // publishProgress sends one bitmap per call. A path that fails to load yields null and
            // is skipped.
            Bitmap bitmapImage = values[0];
            if (bitmapImage != null) {
                ImageSticker sticker = new ImageSticker(bitmapImage, getResources());
                sticker.setNewlyAdded(true);
                stickerView.addImage(sticker);
                int[] location = new int[2];
                // The location centers the sticker in the view, in the same way as
                // addImageFromFile.
                location[0] = (stickerView.getWidth() / 2) - (bitmapImage.getWidth() / 2);
                location[1] = stickerView.getHeight() / 2 - bitmapImage.getHeight() / 2;
                stickerView.positionImage(StickerActivityPath.this, true, location);
            }
            super.onProgressUpdate(values);

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < imagePaths.size(); i++)
                publishProgress(ImageLoader.getInstance().loadImageSync(imagePaths.get(i)));
            return null;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(StickerActivityPath.this);
            loadingDialog.setTitle("Please Wait");
            loadingDialog.setMessage("Loading...");
            loadingDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            stickerView.invalidate();

            super.onPostExecute(result);
        }
    }

    /**
     * RGB_565 drops alpha to halve memory. The frame (densityScaled true) is density-scaled like a
     * normal resource, while the placeholder is decoded at its raw pixel size. Returns null if
     * decoding fails.
     */
    private Bitmap decodeFrameBitmap(final int resId, boolean densityScaled) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (densityScaled) {
                options.inScaled = true;
            } else {
                options.inScaled = false;
            }
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (Exception e) {
            // Only Exceptions are caught here, so an OutOfMemoryError still propagates to the
            // caller.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Frees the frame rect under a removed photo so that it can be filled again, which saveImage
     * will then require before saving. The removed sticker's path becomes a Region clipped to its
     * own bounds. The first anchor center that falls inside it marks the rect to reset. For
     * example, anchor x 300 with scaleX 1.5 and a frame left of 40 is tested at x = 490.
     */
    private void selectTouchedRect(StickerTouchHandler.TouchInfo touchInfo, Path pathShape) {
        float[][] anchors = CalendarAssets.getAnchors(frameResId);

        Region region = new Region();
        RectF bound = new RectF();
        pathShape.computeBounds(bound, true);
        // Region.setPath needs a clip region, so the path's bounds, cast to int, are used.
        region.setPath(pathShape, new Region((int) bound.left, (int) bound.top, (int) bound.right,
                (int) bound.bottom));
        for (int i = 0; i < anchors.length; i++) {
            float x = anchors[i][0];
            float y = anchors[i][1];
            if (region.contains((int) (x * scaleX + stickerView.frameBounds.left),
                    (int) (y * scaleY + stickerView.frameBounds.top))) {
                stickerView.resetRect(i);
                break;
            }
        }
    }

    /**
     * The scale is the usable screen area divided by the frame bitmap size. The usable area is the
     * screen minus twice the frame's left or top offset. For example, a 1080 screen width with
     * left 40 and an 800-pixel bitmap gives 1000 / 800 = 1.25, so a rect left of 100 maps to 165.
     * The scales are also stored in the fields as a side effect.
     */
    public RectF mapRectToScreen(Point screenSize, RectF rect) {
        RectF ret = new RectF();
        Bitmap bmp = stickerView.getBitmap();
        float screenWidth = screenSize.x;
        float screenHeight = screenSize.y;
        int heightToUse = bmp.getHeight();
        int widthToUse = bmp.getWidth();
        widthToUse = (int) (screenWidth - 2 * stickerView.frameBounds.left);
        heightToUse = (int) (screenHeight - 2 * stickerView.frameBounds.top);
        float scaleY = ((1.0f * heightToUse) / ((1.0f) * bmp.getHeight()));
        float scaleX = ((1.0f * widthToUse) / ((1.0f) * bmp.getWidth()));
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        ret.set(rect.left * scaleX + stickerView.frameBounds.left, rect.top * scaleY + stickerView.frameBounds.top,
                rect.right * scaleX + stickerView.frameBounds.right, rect.bottom * scaleY + stickerView.frameBounds.bottom);
        return ret;
    }

    /**
     * A null brush is ignored. Otherwise the brush goes to the view for drawing and is packed into
     * brushSettings, so the next openBrushPanel call starts from it.
     */
    @Override
    public void onBrushChanged(Object value) {
        if(value !=null) {
            stickerView.setDrawingObject(value);
            drawingObject = (Brush) value;

            strokeColor = drawingObject.getColor();
            strokeAlpha = drawingObject.getAlpha();
            strokeWidth = (int) drawingObject.getStrokeWidth();
            strokeCap = drawingObject.getStrokeCap();
            strokeJoin = drawingObject.getStrokeJoin();

            brushSettings = new Margins();
            brushSettings.setTop(strokeColor);
            brushSettings.setLeft(strokeWidth);
            brushSettings.setPadding(drawingObject.getSize());
            brushSettings.setRight(strokeAlpha);
            brushSettings.setBottom(drawingObject.getBrushType());

        }
    }


    /**
     * Only a real double tap opens the editor. The tapped sticker is kept as editingSticker, and
     * its own text view is handed over as savedPreview. The editor opens in edit mode under
     * request code 300, whose result replaces the sticker.
     */
    @Override
    public void onImageDoubleTap(final Object image, final StickerTouchHandler.TouchInfo touchInfo,
                               final boolean isDoubleTap) {
        if (isDoubleTap) {
            this.editingSticker = (TextArtSticker) image;
            TextArtLibActivity.savedPreview = this.editingSticker.getTextArtView();
            Intent it = new Intent(this, TextArtLibActivity.class);
            it.putExtra(IntentKeys.extraOptionsEnable, false);
            it.putExtra(IntentKeys.backgroundEnable, false);
            it.putExtra(IntentKeys.backButton, R.drawable.selector_back_text);
            it.putExtra(IntentKeys.doneButton, R.drawable.selector_done_text);
            it.putExtra(IntentKeys.topBarDrawable, R.drawable.topbar);
            it.putExtra(IntentKeys.editMode, true);
            it.putExtra(IntentKeys.topbarBackground, R.drawable.topbar);
            it.putExtra(IntentKeys.doneButtonBackground, R.drawable.topbar);
            it.putExtra(IntentKeys.selectedIndex, 0);
            it.putExtra(IntentKeys.extraOptionsEnable, false);
            it.putExtra(IntentKeys.seekbarThumb, R.drawable.thumb);
            it.putExtra(IntentKeys.seekbarHolder, R.drawable.bg_seekbar);
            it.putExtra(IntentKeys.fontSizeBackground, R.drawable.bg_fontsize);
            it.putExtra(IntentKeys.textColorEditTextBackground, R.drawable.textinputfield);
            it.putExtra(IntentKeys.doneButtonOnColorPicker, R.drawable.ic_checked);
            it.putExtra(IntentKeys.titleColor, Color.parseColor("#ffffff"));
            startActivityForResult(it, 300);


        }

    }


    /**
     * Only PathModel and ImageSticker objects get the options dialog. For an unlocked PathModel,
     * option 0 removes the sticker and then frees its frame rect through selectTouchedRect. The
     * path is read before removal so the rect can still be found. A locked PathModel or an
     * ImageSticker is only removed.
     */
    @Override
    public void onImageOptions(final Object image, final StickerTouchHandler.TouchInfo touchInfo, int region) {
        if (image != null) {
            if (image instanceof PathModel || image instanceof ImageSticker) {

                AlertDialog.Builder b = new AlertDialog.Builder(this);

                if (image instanceof PathModel && !((PathModel) image).isLocked()) {
                    final Path pathShape = ((PathModel) image).getPath();

                    b.setItems(
                            getResources().getStringArray(R.array.Options),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        stickerView.removeImage(image);

                                        if (image instanceof PathModel) {

                                            selectTouchedRect(touchInfo, pathShape);
                                        }
                                        stickerView.invalidate();

                                    }
                                }
                            });
                } else {
                    b.setItems(R.array.Options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                stickerView.removeImage(image);
                                stickerView.invalidate();


                            }
                        }
                    });
                }

                AlertDialog dialog = b.create();
                dialog.show();
            }

        }

    }

    /**
     * The delete dialog appears only when edit is true and an image was given. Its single option
     * removes the sticker.
     */
    @Override
    public void onTextOptions(final Object image, StickerTouchHandler.TouchInfo touchInfo, final boolean edit) {
        if (edit) {

            String options[] = new String[1];
            options[0] = getString(R.string.delete);
            if (image != null) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle(R.string.choose_your_option);
                b.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                stickerView.removeImage(image);
                                stickerView.invalidate();
                                break;

                        }

                    }

                });
                AlertDialog dialog = b.create();
                dialog.show();
            }
        }
    }

    /**
     * A null selection clears every text highlight and forgets the selection. A TextArtSticker
     * becomes the selected image. Any other type leaves the current selection as it is.
     */
    @Override
    public void onImageSelected(final Object image, StickerTouchHandler.TouchInfo touchInfo) {

        if (image == null) {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof TextArtSticker) {
                    ((TextArtSticker) stickerView.getImages().get(i)).setSelected(false);
                    stickerView.invalidate();
                }
            }
            selectedImage = null;
        } else {
            if (image instanceof TextArtSticker) {
                selectedImage = image;
                refreshImageSelection();
            }
        }
    }

    /**
     * Called by SaveBitmapTask once the image is written. The file's path is passed to
     * SharingActivity under "imageUrl".
     */
    @Override
    public void onFileReady(File file) {
        Intent intent = new Intent(this, SharingActivity.class);
        intent.putExtra("imageUrl", file.getPath());
        startActivity(intent);
    }
}
