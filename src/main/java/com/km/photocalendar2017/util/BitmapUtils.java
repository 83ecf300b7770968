/*
 * Decodes image files at reduced size and turns them upright by their EXIF orientation. loadBitmap
 * resolves a file path, reads only the bounds, lets computeSampleSizeOriented pick a sample size
 * that allows for a sideways photo, decodes, and hands the result to rotateByExif.
 * loadScaledBitmap reads bounds and pixels through two streams from the content resolver, sizes
 * with computeSampleSize raised by half, and rotates the bitmap itself. scaleBitmap resizes an
 * already decoded bitmap.
 */
package com.km.photocalendar2017.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtils {

    public enum BitmapScaleType {FIT}

    /**
     * Scales a bitmap in memory. FIT keeps the aspect ratio and makes the bitmap as large as fits
     * in width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, BitmapScaleType type) {
        // The smaller ratio makes both sides fit: 400x200 into 100x100 gives scale 0.25 and a
        // 100x50 result; Math.max keeps each side at least one pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    @SuppressWarnings("deprecation")
    public static Bitmap loadBitmap(Context context, int screenWidth, int screenHeight, boolean isUri, Uri uri, String path) {

        String filePath = path;
        int orientation = 0;

        // An explicit path wins; otherwise it comes from the MediaStore DATA column for a content
        // Uri or from the Uri's own path.
        if (path == null) {

            if (isUri) {
                String[] fileColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, fileColumn, null, null, null);

                // No cursor or an empty one leaves filePath null.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            } else
                filePath = uri.getPath();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        try {
            // Orientation read here only steers the sample size; rotateByExif reads the EXIF data
            // again to turn the pixels.
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            // A null filePath throws NullPointerException here, not IOException.
            e.printStackTrace();
        }

        options.inSampleSize = computeSampleSizeOriented(options, screenWidth, screenHeight, orientation);

        // Cleared so the second decode returns pixels at the chosen inSampleSize.
        options.inJustDecodeBounds = false;

        Bitmap tempBitmap = BitmapFactory.decodeFile(filePath, options);
        tempBitmap = rotateByExif(tempBitmap, filePath);

        return tempBitmap;
    }

    public static Bitmap rotateByExif(Bitmap bitmap, String filePath) {

        Bitmap rotatedBitmap = bitmap;
        // Any exception, such as from a null path or a null bitmap, returns the input unchanged.
        try {
            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            float rotationAngle = 0f;

            // Only the three plain rotations map to an angle; mirrored or transposed orientations
            // leave 0 and skip the copy.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90f;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180f;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270f;


            Matrix matrix = new Matrix();

            if (rotationAngle != 0f) {

                matrix.postRotate(rotationAngle);

                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);

                // The input is recycled once the rotated copy exists, so callers must use only the
                // returned bitmap.
                bitmap.recycle();
            }
        } catch (Exception e) {
        }

        return rotatedBitmap;
    }

    public static int computeSampleSizeOriented(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int targetWidth;
        int targetHeight;

        // For a 90 or 270 degree photo the target is swapped, since the stored pixels lie
        // sideways: 4000x3000 stored and shown at 1080x1920 compares width 4000 with 1920 and
        // height 3000 with 1080, giving ratios 2 and 3 and a sample size of 2.
        if (((height > reqWidth) || (width > reqHeight)) && ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270))) {
            targetWidth = reqHeight;
            targetHeight = reqWidth;
        } else {
            targetWidth = reqWidth;
            targetHeight = reqHeight;
        }

        if (height > targetHeight || width > targetWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            final int widthRatio = Math.round((float) width / (float) targetWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Snaps down to 16, 8, 4 or 2: 12 becomes 8 and 3 becomes 2, while 0, 1 and 2 pass
        // unchanged.
        if (inSampleSize >= 16) {
            inSampleSize = 16;
        } else if (inSampleSize >= 8) {
            inSampleSize = 8;
        } else if (inSampleSize >= 4) {
            inSampleSize = 4;
        } else if (inSampleSize > 2) {
            inSampleSize = 2;
        }

        return inSampleSize;
    }

    /**
     * Returns null when the file is missing, cannot be decoded or memory runs out.
     */
    public static Bitmap loadScaledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        InputStream input = null;
        Bitmap newBitmap = null;

        // The path becomes a file Uri so it can be opened through the content resolver.
        Uri uri = toFileUri(path);
        Matrix matrix = new Matrix();
        int orientation = 0;
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (Exception e) {
            // Unreadable EXIF data means no rotation.
            rotation = 0;
        }
        matrix.postRotate(rotation);
        try {
            input = context.getContentResolver().openInputStream(uri);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);

            options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
            // Raised by half and truncated, so 1 stays 1, 2 becomes 3 and 3 becomes 4, giving a
            // smaller bitmap than computeSampleSize alone.
            options.inSampleSize = (int) (options.inSampleSize * 1.5f);

            // The first stream has been consumed by the bounds pass, so it is closed and a fresh one
            // is opened; the last one reaches closeQuietly.
            IoUtils.closeQuietly(input);
            input = context.getContentResolver().openInputStream(uri);

            options.inJustDecodeBounds = false;
            newBitmap = BitmapFactory.decodeStream(input, null, options);

            // decodeStream returns null for data it cannot decode; that null is returned as is.
            if (rotation != 0 && newBitmap != null) {
                newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(),
                        matrix, true);
            }
            return newBitmap;
        } catch (FileNotFoundException e) {
            Log.e("retro", "file " + path + " not found");
            return null;
        } catch (OutOfMemoryError e) {
            // newBitmap is non-null here only when memory ran out during the rotation copy, after
            // the decode had succeeded.
            if (newBitmap != null) {
                newBitmap.recycle();
            }
            System.gc();
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int width, int height) {

        int sampleSize;
        int sourceHeight = options.outHeight;
        int sourceWidth = options.outWidth;

        if (sourceHeight > height || sourceWidth > width) {

            // The shorter source side sets the first guess: a landscape source divides height by
            // the requested height, any other divides width by width.
            if (sourceWidth > sourceHeight) {
                sampleSize = Math.round((float) sourceHeight
                        / (float) height);
            } else {
                sampleSize = Math.round((float) sourceWidth
                        / (float) width);
            }
            // Raises the sample until the decoded pixel count is at most twice width times height;
            // 3000x4000 asked at 1000x500 starts at 3, gives 1,333,333 pixels over the 1,000,000
            // bound and ends at 4. A first guess rounded to 0 makes the float division infinite,
            // so the loop lifts it to at least 1.
            while (((float) (sourceWidth * sourceHeight))
                    / ((float) (sampleSize * sampleSize)) > ((float) ((width
                    * height * 2)))) {
                sampleSize++;
            }
        } else {
            sampleSize = 1;
        }
        return sampleSize;
    }
}
