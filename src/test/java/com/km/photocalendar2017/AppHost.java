package com.km.photocalendar2017;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.km.gallerywithstickerlibrary.gallery.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import standin.gallery.GalleryStandInServer;

/**
 * The start command's host (see README): runs the app under Robolectric with the stand-in server
 * from stubs/, launches the manifest's launcher activity and saves a picture of its screen to
 * target/home-screen.png. Not part of the test suite: run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        GalleryStandInServer server = new GalleryStandInServer(0).start();
        System.setProperty(NetworkUtils.SERVER_PROPERTY, server.address());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("App started: " + launcher.getName() + "; its screen is saved to " + file
                + "; stand-in server at " + server.address());
        server.stop();
    }
}
