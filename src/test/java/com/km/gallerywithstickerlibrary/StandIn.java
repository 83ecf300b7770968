/*
 * Helpers shared by the gallery and sticker tests. They start GalleryStandInServer on a free
 * loopback port and publish its address in the system property named by
 * NetworkUtils.SERVER_PROPERTY. They also install a MediaStore provider that lists given file
 * paths, and poll the main looper until a condition holds. startServer and stopServer are paired
 * in test setup and teardown, so each test gets its own server and the property is cleared at the
 * end.
 */
package com.km.gallerywithstickerlibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.km.gallerywithstickerlibrary.gallery.NetworkUtils;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import standin.gallery.GalleryStandInServer;

/** Test support: the stand-in server on a free loopback port, a MediaStore with given photos, waiting. */
public class StandIn {
    public static GalleryStandInServer startServer() throws Exception {
        // Port 0 lets the system choose a free port, and address() then reports the port actually
        // bound.
        GalleryStandInServer server = new GalleryStandInServer(0).start();
        System.setProperty(NetworkUtils.SERVER_PROPERTY, server.address());
        return server;
    }

    public static void stopServer(GalleryStandInServer server) {
        System.clearProperty(NetworkUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting background work (tasks, HTTP) go on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds with a 20 ms sleep each, roughly 10 s of sleeping, before
        // failing. The condition is checked right after each idle, so results that background
        // threads post to the main thread have been delivered first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void mediaStoreWith(String... paths) {
        // The field is static because Robolectric creates the provider instance itself. It must be
        // set before setupContentProvider so that query sees these paths.
        Media.paths = paths;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    public static class Media extends ContentProvider {
        static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns only the DATA column, one row per path in the given order. Projection,
            // selection and sort order are ignored, so every query returns all the paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                cursor.addRow(new Object[]{p});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
