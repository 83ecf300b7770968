/*
 * Checks that sharing a saved photo gives the chooser a content link that the receiving app can
 * read. The test writes a 30 × 20 JPEG into DCIM/Camera and starts SharingActivity with that path
 * as the "imageUrl" extra. It then clicks share and unwraps the chooser intent to inspect the
 * stream link, its read-grant flag and the decoded bytes.
 */
package com.km.photocalendar2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    @Test
    public void shareOffersTheSavedPictureAsAContentLinkTheReceiverMayRead() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // On a device the public folders lie in the external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // The picture goes under the public DCIM folder, in a Camera subfolder, so the test shares
        // a photo from the kind of place a camera app saves to.
        File folder = new File(dcim, "Camera");
        folder.mkdirs();
        File saved = new File(folder, "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // The width of 30 is what the final assertion decodes back, so it shows that the link
            // serves this exact file.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class,
                new Intent().putExtra("imageUrl", saved.getPath())).setup().get();
        activity.findViewById(R.id.button_share).performClick();

        // The chooser intent wraps the actual share intent in EXTRA_INTENT, so the test has to
        // unwrap it before checking the stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Android 7 and later refuse a file:// link leaving the app.
        assertEquals("content", stream.getScheme());
        // Without this flag the receiving app could not open the content link, because it holds no
        // permission of its own.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the link through the application's content resolver shows that the provider
        // behind it actually serves the saved file.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
