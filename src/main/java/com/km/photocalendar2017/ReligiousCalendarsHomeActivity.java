/*
 * Offers a choice of three religious calendar types and opens SelectMonthPickerActivity for the
 * chosen type once write storage is allowed. Each button passes a request code (1003, 1004 or
 * 1005) to requestStoragePermission. That method either starts the picker at once through
 * selectCalendarType or asks for the permission under that code. onRequestPermissionsResult uses
 * the code to pick the type again and checks the live permission state, not grantResults, before
 * opening the picker or pointing to app settings. The mapping from code to type is written out in
 * three places, and all three must match.
 */
package com.km.photocalendar2017;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.InterstitialAds;
import app.ads.NativeAds;

import com.google.android.material.snackbar.Snackbar;
import com.km.photocalendar2017.calendardata.CalendarType;
import com.km.photocalendar2017.calendardata.IntentExtras;

public class ReligiousCalendarsHomeActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The CHRISRIAN type uses code 1003, and the Hindu and Islamic handlers below use 1005 and
     * 1004.
     */
    public void onChristanClick(View view) {
        requestStoragePermission(1003);
    }

    /**
     * Closes this screen and returns to whatever started it.
     */
    public void onClickBack(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religious_calendars_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        InterstitialAds.init(getApplication());

        NativeAds.loadAds(this, (FrameLayout) findViewById(R.id.adViewBottom), 2);
    }

    public void onHinduClick(View view) {
        requestStoragePermission(1005);
    }

    public void onIslamicClick(View view) {
        requestStoragePermission(1004);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Resumes the choice that was made before the permission dialog. Because hasStoragePermission
     * reads the current state, a cancelled request with empty grantResults gets the settings
     * message rather than being skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1003:
                if (hasStoragePermission()) {
                    openMonthPicker(CalendarType.CHRISRIAN);
                } else {
                    // The message stays until it is dismissed, and its action opens the app
                    // settings page so the permission can be granted there.
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.layout_main),
                                    R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openAppSettings(ReligiousCalendarsHomeActivity.this);
                                        }
                                    });
                    snackbar.show();
                }
                break;
            case 1004:
                if (hasStoragePermission()) {
                    openMonthPicker(CalendarType.ISLAMIC);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.layout_main),
                                    R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openAppSettings(ReligiousCalendarsHomeActivity.this);
                                        }
                                    });
                    snackbar.show();
                }

                break;
            case 1005:
                if (hasStoragePermission()) {
                    openMonthPicker(CalendarType.HINDU);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.layout_main),
                                    R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openAppSettings(ReligiousCalendarsHomeActivity.this);
                                        }
                                    });
                    snackbar.show();
                }
                break;

            // For any other code nothing happens here, and the call goes straight to super.
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks the write permission for this process directly. grantResults are not consulted.
     */
    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A result under one of the three codes with data has its path extra forwarded as url,
     * together with the matching TYPE. This mapping from code to type must match
     * selectCalendarType.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1005 && data != null) {
            String fileName = data.getStringExtra("path");
            Intent intent = new Intent(this, SelectMonthPickerActivity.class);
            intent.putExtra(IntentExtras.EXTRA_FROM_ADD_PHOTO, false);
            intent.putExtra("url", fileName);
            intent.putExtra("TYPE", CalendarType.HINDU.toString());
            startActivity(intent);
        }
        if (resultCode == RESULT_OK && requestCode == 1003 && data != null) {
            String fileName = data.getStringExtra("path");
            Intent intent = new Intent(this, SelectMonthPickerActivity.class);
            intent.putExtra(IntentExtras.EXTRA_FROM_ADD_PHOTO, false);
            intent.putExtra("url", fileName);
            intent.putExtra("TYPE", CalendarType.CHRISRIAN.toString());
            startActivity(intent);
        }
        if (resultCode == RESULT_OK && requestCode == 1004 && data != null) {
            String fileName = data.getStringExtra("path");
            Intent intent = new Intent(this, SelectMonthPickerActivity.class);
            intent.putExtra(IntentExtras.EXTRA_FROM_ADD_PHOTO, false);
            intent.putExtra("url", fileName);
            intent.putExtra("TYPE", CalendarType.ISLAMIC.toString());
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On API 23 and up, runtime permission applies. When write access is missing, it either
     * explains first or asks directly under requestCode, and then returns so the picker does not
     * open yet. When access is already granted, or below API 23 where the permission comes with
     * install, it opens the picker straight away.
     */
    private void requestStoragePermission(final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When a rationale is due, the dialog is raised only from the message's
                    // action, under the same requestCode, so the result handler resumes the same
                    // type.
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.layout_main),
                                    R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.done,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ActivityCompat.requestPermissions(
                                                    ReligiousCalendarsHomeActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                        }
                                    });
                    snackbar.show();
                    return;
                }

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
                return;
            }
            selectCalendarType(requestCode);
            return;
        }
        selectCalendarType(requestCode);
    }

    /**
     * Maps a request code to its calendar type and opens the picker. A code that is not listed
     * does nothing.
     */
    private void selectCalendarType(int requestCode) {
        switch (requestCode) {
            case 1003:
                openMonthPicker(CalendarType.CHRISRIAN);
                break;
            case 1005:
                openMonthPicker(CalendarType.HINDU);
                break;

            case 1004:
                openMonthPicker(CalendarType.ISLAMIC);
                break;
        }
    }

    /**
     * The TYPE extra carries the enum's toString form, so the picker has to read that same string.
     */
    private void openMonthPicker(CalendarType calendarType) {
        Intent intent = new Intent(ReligiousCalendarsHomeActivity.this,
                SelectMonthPickerActivity.class);
        intent.putExtra("TYPE", calendarType.toString());
        startActivity(intent);
    }

    /**
     * Same settings shortcut as on the home screen. It opens this app's details page in its own
     * task.
     */
    public static void openAppSettings(Activity context) {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        appSettings.addCategory(Intent.CATEGORY_DEFAULT);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appSettings);
    }
}
