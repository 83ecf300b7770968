package com.km.photocalendar2017.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.km.photocalendar2017.CalendarOnPhotoActivity;
import com.km.photocalendar2017.calendardata.FileCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a picture as a JPEG into the camera folder in the background, has the media scanner add
 * it to the gallery, then hands the file to the callback on the UI thread (nothing when writing
 * fails).
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, File> {

    private final Context context;
    private final Bitmap bitmap;
    private final FileCallback callback;

    public SaveBitmapTask(Context context, Bitmap bitmap, FileCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... params) {
        File folder = CalendarOnPhotoActivity.getCameraDirectory();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File destination = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            MediaScannerConnection.scanFile(context, new String[]{destination.getPath()}, null, null);
        } catch (Exception ex) {
            return null;
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return destination;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            callback.onFileReady(file);
        }
    }
}
