/*
 * Tests the launcher screen, MainActivity. Each entry button must open its screen when storage
 * permission is already granted. Otherwise it must request permission with a per-button code and
 * open the screen once the grant arrives. Other tests cover the permanent-refusal snackbar, the
 * sticker picker result, the share chooser with icons only for installed apps, and back closing
 * the drawer before finishing.
 */
package com.km.photocalendar2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photocalendar2017.calendardata.CalendarAssets;
import com.km.photocalendar2017.stickers.NewYearStickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * BUTTONS, CODES and SCREENS are parallel arrays indexed by button, so a new button needs an
     * entry in all three at the same index.
     */
    private static final int[] BUTTONS = {R.id.button_photo_calendar, R.id.button_newyear_frames,
            R.id.button_stickers, R.id.button_calendar_on_photo, R.id.button_religious, R.id.button_scenic};
    private static final int[] CODES = {100, 200, 300, 500, 600, 700};
    private static final Class<?>[] SCREENS = {FrameSelectionsActivity.class, FrameSelectionsActivity.class,
            GalleryTabActivity.class, GalleryTabActivity.class, ReligiousCalendarsHomeActivity.class,
            SelectMonthPickerActivity.class};

    /**
     * Grants read and write storage when granted is true, checks that the manifest's launcher is
     * MainActivity, then builds and resumes it.
     */
    private MainActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private void checkOpened(MainActivity activity, int i) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("button " + i, next);
        assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
        // The first two buttons open the same screen and differ only by the static
        // CalendarAssets.showMonths flag: true for the photo calendar, false for New Year frames.
        if (i == 0 || i == 1) {
            assertEquals(i == 0, CalendarAssets.showMonths);
        }
        if (i == 5) {
            assertEquals("SCENIC", next.getStringExtra("TYPE"));
        }
    }

    @Test
    public void launcherShowsDrawerAndEveryButtonOpensItsScreen() {
        MainActivity activity = start(true);
        assertNotNull(activity.findViewById(R.id.nav_view));
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            checkOpened(activity, i);
        }
    }

    @Test
    public void withoutStorageTheButtonAsksAndAGrantOpensTheScreen() {
        // A fresh activity without storage for each button. After the checks the grant is
        // withdrawn so the next round again starts denied.
        for (int i = 0; i < BUTTONS.length; i++) {
            MainActivity activity = start(false);
            ShadowActivity shadow = shadowOf(activity);
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(CODES[i], request.requestCode);
            // Grants in the shadow application as well as reporting granted results, so the
            // results and any later permission check agree.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            checkOpened(activity, i);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
    }

    @Test
    public void aRefusalForGoodShowsTheMessageWithTheSettingsLink() {
        MainActivity activity = start(false);
        activity.findViewById(R.id.button_scenic).performClick();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial must open nothing. The message is read from the Material snackbar's text view,
        // and its action must open the app details settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permissions_not_granted_rw), message.getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stickerPickerResultOpensStickerScreenWithThePhoto() {
        MainActivity activity = start(true);
        // Request code 400 with a path extra must start NewYearStickerActivity with that path
        // under imguri.
        activity.onActivityResult(400, MainActivity.RESULT_OK, new Intent().putExtra("path", "/sdcard/a.jpg"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewYearStickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", next.getStringExtra("imguri"));
    }

    @Test
    public void shareSendsThePackageLinkAndIconsShowOnlyForInstalledApps() {
        // Only com.whatsapp is installed, so its icon must be visible and the Facebook icon gone.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        MainActivity activity = start(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgView_whatsapp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgView_facebook).getVisibility());

        activity.findViewById(R.id.imgView_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the share_link string followed directly by the package name
        // and a referrer parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                activity.getString(R.string.share_link) + activity.getPackageName() + "&referrer="));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        MainActivity activity = start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation. The first back must close the drawer without
        // finishing; the second must finish.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Fails only if the drawer is open, visible and does not finish closing, so a drawer still
        // sliding shut passes.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) && drawer.isDrawerVisible(GravityCompat.START)
                && !isClosing(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Steps the drawer's scroller and the looper in 16 ms frames, at most 100 times (1.6 s of
     * clock), until the drawer is no longer visible. Returns whether it got there.
     */
    private static boolean isClosing(DrawerLayout drawer) {
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        return !drawer.isDrawerVisible(GravityCompat.START);
    }
}
