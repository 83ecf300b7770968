/*
 * Shows a photo as the background of a StickerView and lays a frame sticker over it. The user can
 * add image and text stickers, and the composed picture can be saved as a JPEG. The background
 * comes either from the drawable id in "drawableID", decoded at once, or from the file path in
 * "url", decoded in a background task. Both paths scale the image to fit the display, centre it,
 * record frameRect, and then add the frame at index "position" of SelectMonthActivity.stickerIds.
 * Sticker results return through onActivityResult. SaveImageTask crops transparent borders, writes
 * the file, registers it with MediaStore and opens SharingActivity.
 */
package com.km.photocalendar2017;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.InterstitialAds;

import com.km.autobackgroundremover_native.AutoBgRemoverNdkClass;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.photocalendar2017.listeners.PositionListener;
import com.km.photocalendar2017.stickersutils.ImageStickerUtil;
import com.km.photocalendar2017.stickersutils.PathStickerUtil;
import com.km.photocalendar2017.stickersutils.StickerGestureDetector;
import com.km.photocalendar2017.stickersutils.StickerView;
import com.km.photocalendar2017.util.BitmapUtils;
import com.km.photocalendar2017.util.CustomProvider;
import com.km.photocalendar2017.util.IoUtils;
import com.km.textartlib.IntentKeys;
import com.km.textartlib.TextArtLibActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * onStickerAction receives taps on stickers from the StickerView; onIndexSelected from
 * PositionListener is implemented as a no-op.
 */
public class CalendarOnPhotoActivity extends AppCompatActivity implements StickerView.StickerUtilsActionListener,
        PositionListener {

    /**
     * Set in initViews, which onCreate calls before anything else touches it; holds the background
     * and every sticker.
     */
    private StickerView stickerView;
    Display display;
    public ProgressDialog progressDialog;
    /**
     * Written by loadBitmap on the background thread from the EXIF tag: 0, 90, 180 or 270.
     */
    private int imageRotation;
    /**
     * Kept in a field so the delete button of the confirmation dialog can reach the sticker after
     * onStickerAction has returned.
     */
    private Object selectedSticker;
    /**
     * Bounds of the scaled background inside stickerView, in view pixels; null until the
     * background is placed, and addStickerFromResource reads it.
     */
    public Rect frameRect;
    /**
     * Index into SelectMonthActivity.stickerIds; defaults to 0 when the extra is absent.
     */
    int framePosition;
    /**
     * Centring offsets; for example, a 1080-wide view and a 900-wide image give offsetX = 540 -
     * 450 = 90.
     */
    private int offsetX, offsetY;
    /**
     * True only when width exceeds height, so a square image counts as portrait; also forwarded to
     * the text editor.
     */
    private boolean landscape;

    @Override
    public void onBackPressed() {
        // The ad is shown only when one is ready; the default back handling then runs in either
        // case.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the sentinel for "no resource", which selects the file path branch below.
        int id = getIntent().getIntExtra("drawableID", -1);
        final String url = getIntent().getStringExtra("url");
        framePosition = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_sticker_cp);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initViews();
        if (id != -1) {
            final Bitmap scaled;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            // Locks the screen orientation to the image's aspect ratio before the image is scaled.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                landscape = true;
                applyOrientation();
            } else {
                landscape = false;
                applyOrientation();
            }
            // FIT scaling to the display width and height as they are read at this moment.
            scaled = BitmapUtils.scaleBitmap(bitmap,
                    display.getWidth(),
                    display.getHeight(), BitmapUtils.BitmapScaleType.FIT);
            // The view has zero width and height before its first layout, so the centring math has
            // to wait for this callback.
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass; removing the listener first keeps
                    // the frame sticker from being added more than once.
                    stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    stickerView.setBitmap(scaled);
                    offsetX = stickerView.getWidth() / 2 - scaled.getWidth() / 2;
                    offsetY = stickerView.getHeight() / 2 - scaled.getHeight() / 2;
                    frameRect = new Rect(offsetX, offsetY, offsetX + scaled.getWidth()
                            , offsetY + scaled.getHeight());
                    // Must come after frameRect is assigned, because addStickerFromResource sizes
                    // the frame from it.
                    addStickerFromResource(SelectMonthActivity.stickerIds[framePosition]);
                }
            });
            stickerView.invalidate();

        } else {
            // The file branch also waits for layout, since onPostExecute of the loader reads
            // stickerView's size.
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    loadImageAsync(url);
                }
            });
        }

        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    private void applyOrientation() {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns DCIM/Camera when it exists. Otherwise it returns the DCIM subfolder with the most
     * entries, ignoring ".thumbnails" and "Facebook" case-insensitively, and otherwise the public
     * Pictures folder. For example, with Screenshots (12), .thumbnails (50) and Other (30), Other
     * is chosen. The strict comparison keeps the first folder on a tie and never picks an empty
     * one.
     */
    public static File getCameraDirectory() {
        File dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraPath = new File(dcimPath, "Camera");
        if (cameraPath.exists() && cameraPath.isDirectory()) {
            return cameraPath;
        }
        File[] files = dcimPath.listFiles();
        if (files != null && files.length > 0) {
            int bestCount = 0;
            File bestMatch = null;
            // Pick the DCIM folder holding the most files, skipping thumbnails and Facebook
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    if (subFiles != null && subFiles.length > bestCount) {
                        if (!file.getName().equalsIgnoreCase(".thumbnails")) {
                            if (!file.getName().equalsIgnoreCase("Facebook")) {
                                bestCount = subFiles.length;
                                bestMatch = file;
                            }
                        }
                    }
                }
            }
            if (bestMatch != null) {
                return bestMatch;
            }
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 carries a list of sticker image paths from StickerCategoryActivity, which
        // onAddStickerClick starts; 1100 carries the text image produced by
        // TextArtLibActivity, which onAddTextClick starts.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra("StickerpathList");
                    if (paths != null) {
                        for (int i = 0; i < paths.size(); i++) {
                            // Entries for which this returns null are skipped without a message.
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(paths.get(i));
                            if (bitmap != null) {
                                ImageStickerUtil sticker = new ImageStickerUtil(bitmap, getResources());
                                stickerView.addSticker(sticker);
                                // Centres horizontally and places the sticker near the upper
                                // third. With a 1080x1920 view and a 300x300 bitmap, this gives
                                // 540 - 150 = 390 and 640 - 100 = 540.
                                int widthDiff = stickerView.getWidth() / 2 - bitmap.getWidth() / 2;
                                int heightDiff = stickerView.getHeight() / 3 - bitmap.getHeight() / 3;
                                stickerView.applyToStickers(this, true, new int[]{widthDiff, heightDiff});
                            }
                        }
                        // Redraws once after all stickers in the list have been added.
                        stickerView.invalidate();
                    }
                }
                break;
            case 1100:
                if (resultCode == RESULT_OK && data != null) {
                    final String thumbImageURL = data.getStringExtra("textimgurl");
                    if (thumbImageURL != null) {
                        addStickerFromFile(thumbImageURL);
                    }
                }
                break;
        }
    }

    private void initViews() {
        // Cached here; onCreate, loadImageAsync and addStickerFromResource all read this display.
        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        stickerView = findViewById(R.id.sticker);
        stickerView.setOnActionListener(this);
    }

    /**
     * Opens the text editor with its mode and option features disabled and the current orientation
     * passed in; the result comes back under request code 1100 as "textimgurl".
     */
    public void onAddTextClick(View view) {
        Intent intent = new Intent(this, TextArtLibActivity.class);
        intent.putExtra(IntentKeys.KEY_MODE_ENABLED, false);
        intent.putExtra(IntentKeys.KEY_BACK_ICON, R.drawable.ic_back);
        intent.putExtra(IntentKeys.KEY_DONE_ICON, R.drawable.ic_done_draw);
        intent.putExtra(IntentKeys.KEY_TAB_BACKGROUND, R.drawable.tab_selectbackground_selected);
        intent.putExtra(IntentKeys.KEY_TAB_SELECTED_BACKGROUND, R.drawable.tab_selectbackground_selected);
        intent.putExtra(IntentKeys.KEY_OPTION_ENABLED, false);
        intent.putExtra(IntentKeys.KEY_IS_LANDSCAPE, landscape);
        startActivityForResult(intent, 1100);
    }


    public void onAddStickerClick(View view) {
        startActivityForResult(new Intent(this, StickerCategoryActivity.class), 1001);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Inner task that uses the activity's stickerView and progressDialog, so it must run while the
     * activity is alive.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        private String filePath;

        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap original = stickerView.getTextureBitmap();
            try {
                // Copies the composed image into a row-major int array with the stride equal to
                // the width, as the native cropper expects.
                int pixels[] = new int[original.getWidth() * original.getHeight()];
                original.getPixels(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
                int boundBox[] = AutoBgRemoverNdkClass.CropTransparentArea(pixels, original.getWidth(), original.getHeight());
                // The native call returns bounds in the order left, right, up, down.
                int left = boundBox[0];
                int right = boundBox[1];
                int up = boundBox[2];
                int down = boundBox[3];

                // For example, left 90 and right 990 give a width of 900; a non-positive size,
                // such as a fully transparent image, leaves the original untouched.
                int newWidth = right - left;
                int newHeight = down - up;
                if (newWidth > 0 && newHeight > 0) {
                    original = Bitmap.createBitmap(original, left, up, newWidth, newHeight);
                }
            } catch (Exception e) {
                // Keep the uncropped bitmap if cropping fails
            }
            // Runs off the UI thread; a null result signals failure to onPostExecute.
            filePath = saveBitmap(original);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // A dialog is created only when none is stored; it cannot be cancelled, which blocks
            // input while the file is written.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CalendarOnPhotoActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getString(R.string.text_please_wait));
                progressDialog.setMessage(getString(R.string.text_saving_process_in_progress));
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared so the next save builds a fresh dialog.
                progressDialog = null;
            }
            if (filePath != null) {
                Toast.makeText(CalendarOnPhotoActivity.this, getString(R.string.textsuccessfully_saved_to_gallery), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(CalendarOnPhotoActivity.this, SharingActivity.class);
                // Passes the absolute path of the saved file; the ad is checked only after
                // SharingActivity has been started.
                intent.putExtra("imageUrl", filePath);
                startActivity(intent);
                if (InterstitialAds.isReady(getApplication())) {
                    InterstitialAds.showIfReady();
                }
            } else {
                Toast.makeText(CalendarOnPhotoActivity.this, getString(R.string.text_unable_to_save_frame_check_disk_space), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, including unknown ones, so no item falls through to the
        // superclass.
        switch (id) {
            case R.id.action_save:
                // A new task object each time, because an AsyncTask instance can execute only
                // once.
                new SaveImageTask().execute();
                break;
            case android.R.id.home:
                if (InterstitialAds.isReady(getApplication())) {
                    InterstitialAds.showIfReady();
                }
                finish();
                break;
        }
        return true;
    }

    /**
     * Wraps the frame in a PathStickerUtil and places it in frameRect's bottom-right corner, in the
     * sticker view's coordinates. For example, a frameRect from (0, 300) to (900, 1200) and an
     * 800x600 bitmap give 100 and 600. Requires frameRect to be set first.
     */
    private void addStickerFromResource(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        if (bitmap != null) {
            PathStickerUtil stickerUtil = new PathStickerUtil(bitmap, getResources());
            stickerView.addSticker(stickerUtil);
            Point displaySize = getDisplaySize(display);
            int widthDiff = frameRect.right - bitmap.getWidth();
            int heightDiff = frameRect.bottom - bitmap.getHeight();
            RectF stickerRect =
                    new RectF(
                            displaySize.x / 2,
                            displaySize.y / 2,
                            bitmap.getWidth(),
                            bitmap.getHeight());
            stickerView.applyToStickers(this, true, new int[]{widthDiff, heightDiff});
            stickerView.invalidate();
        }
    }


    /**
     * Places the sticker the same way as case 1001: centred horizontally and near the upper third.
     */
    private void addStickerFromFile(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            ImageStickerUtil sticker = new ImageStickerUtil(bitmap, getResources());
            stickerView.addSticker(sticker);
            int widthDiff = stickerView.getWidth() / 2 - bitmap.getWidth() / 2;
            int heightDiff = stickerView.getHeight() / 3 - bitmap.getHeight() / 3;
            stickerView.applyToStickers(this, true, new int[]{widthDiff, heightDiff});
            stickerView.invalidate();
        }
    }


    /**
     * Decodes in the background and then, on the UI thread, sets orientation, scales, centres and
     * adds the frame sticker, like the resource branch of onCreate. Its progressDialog is a
     * separate field of the anonymous task, not the activity's.
     */
    private void loadImageAsync(String path) {
        new AsyncTask<String, Integer, Bitmap>() {

            ProgressDialog progressDialog;

            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    // Any failure, such as a missing file, becomes null, which shows a toast and
                    // finishes the activity.
                    return loadBitmap(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(CalendarOnPhotoActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                progressDialog.dismiss();
                if (bitmap != null) {
                    // The bitmap is already EXIF-rotated here, so a 90 or 270 degree photo is
                    // judged by its upright shape.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        landscape = true;
                    }else {
                        landscape = false;
                    }
                    applyOrientation();
                    Bitmap scaled = BitmapUtils.scaleBitmap(bitmap,
                            display.getWidth(),
                            display.getHeight(), BitmapUtils.BitmapScaleType.FIT);
                    // Safe to size against stickerView here because the task was started from a
                    // layout callback.
                    stickerView.setBitmap(scaled);
                    offsetX = stickerView.getWidth() / 2 - scaled.getWidth() / 2;
                    offsetY = stickerView.getHeight() / 2 - scaled.getHeight() / 2;
                    frameRect = new Rect(offsetX, offsetY, offsetX + scaled.getWidth()
                            , offsetY + scaled.getHeight());
                    addStickerFromResource(SelectMonthActivity.stickerIds[framePosition]);
                    stickerView.invalidate();
                } else {
                    Toast.makeText(CalendarOnPhotoActivity.this, getString(R.string.text_unable_to_load_photo), Toast.LENGTH_LONG).show();
                    // On failure, the ad is checked before the activity finishes.
                    if (InterstitialAds.isReady(getApplication())) {
                        InterstitialAds.showIfReady();
                    }
                    finish();
                }
            }
        }.execute(path);
    }

    /**
     * Falls back to the older width and height getters when getSize is missing at runtime and
     * throws NoSuchMethodError.
     */
    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(Display display) {
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError exception) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Works in two passes: a bounds-only decode to read the size, then a sampled decode, then
     * rotation by the EXIF angle.
     */
    private Bitmap loadBitmap(String location) throws FileNotFoundException {
        Display display = getWindowManager().getDefaultDisplay();
        int screen_width = display.getWidth(), screen_height = display.getHeight();
        File f = new File(location);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream boundsInput = new FileInputStream(f);
        BitmapFactory.decodeStream(boundsInput, null, opts);
        IoUtils.closeQuietly(boundsInput);
        // Reset on every call; when EXIF cannot be read, the image stays unrotated.
        imageRotation = 0;
        try {
            ExifInterface orientation = new ExifInterface(location);
            int orientationCode = orientation.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientationCode == ExifInterface.ORIENTATION_ROTATE_90) {
                imageRotation = 90;
            } else if (orientationCode == ExifInterface.ORIENTATION_ROTATE_180) {
                imageRotation = 180;
            } else if (orientationCode == ExifInterface.ORIENTATION_ROTATE_270) {
                imageRotation = 270;
            }
        } catch (IOException exception) {
        }
        // The variable is reused to hold the shorter screen side, which is the target for both
        // image sides.
        screen_height = screen_width < screen_height ? screen_width : screen_height;
        int width_tmp = opts.outWidth, height_tmp = opts.outHeight;
        int scale = 1;
        // Halve the sample size until either side would drop below the shorter screen side
        while (true) {
            if (width_tmp / 2 < screen_height
                    || height_tmp / 2 < screen_height) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        FileInputStream sampledInput = new FileInputStream(f);
        Bitmap bitmap = BitmapFactory.decodeStream(sampledInput, null, o2);
        IoUtils.closeQuietly(sampledInput);
        // Rotating by 90 or 270 swaps width and height; the pre-rotation bitmap is recycled
        // afterwards.
        if (imageRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(imageRotation);
            Bitmap scaledBitmap = bitmap;
            bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            scaledBitmap.recycle();
        }

        return bitmap;
    }

    @Override
    public void onStickerAction(Object currentSticker, StickerGestureDetector.GestureTouchPoint point) {
        selectedSticker = currentSticker;
        // Only ImageStickerUtil stickers (added photos and text) offer deletion; the
        // PathStickerUtil frame never opens this dialog.
        if (selectedSticker instanceof ImageStickerUtil) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are you Sure want to delete ?");
            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stickerView.removeSticker(selectedSticker);
                    dialog.dismiss();
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        }
    }

    /**
     * Writes a JPEG at quality 100, inserts a MediaStore row with the file path and its
     * modification time as DATE_TAKEN (from Android 10 has the file scanned instead), then notifies observers of the provider URI. Any exception
     * returns null.
     */
    private String saveBitmap(Bitmap bitmap) {
        File folder = getCameraDirectory();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Evaluated left to right, so the two longs are summed numerically before ".jpg" is
        // appended.
        String fileName = System.currentTimeMillis() + 2131755037L + ".jpg";
        File destination = new File(folder, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the media store refuses a file path (DATA); it reads the file.
                MediaScannerConnection.scanFile(this, new String[]{destination.getPath()}, null, null);
            } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, destination.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, destination.lastModified());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            Uri uri = CustomProvider.getFileUri(destination);
            getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            return null;
        }
        return destination.getAbsolutePath();
    }

    /**
     * Required by PositionListener and left empty.
     */
    @Override
    public void onIndexSelected(int index) {
    }


}
