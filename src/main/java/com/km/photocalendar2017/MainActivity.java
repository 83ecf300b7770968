/*
 * Serves as the home screen, with a navigation drawer, a row of feature buttons and social share
 * icons. Every feature choice, from the drawer or a button, goes through handleMenuAction with a
 * request code (100, 200, 300, 500, 600 or 700). That method checks the storage permissions, asks
 * for them if needed, and otherwise starts the feature. The same codes come back in
 * onRequestPermissionsResult, which starts the feature once access is granted, and the gallery
 * codes come back again in onActivityResult with the chosen image path. Codes 100 and 200 write
 * the shared static flags in CalendarAssets before opening FrameSelectionsActivity.
 */
package com.km.photocalendar2017;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.InterstitialAds;
import app.ads.NativeAds;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photocalendar2017.calendardata.CalendarAssets;
import com.km.photocalendar2017.calendardata.CalendarType;
import com.km.photocalendar2017.calendardata.IntentExtras;
import com.km.photocalendar2017.stickers.NewYearStickerActivity;

import java.util.List;

/**
 * Extends AppCompatActivity so that the toolbar can be installed as the support action bar in
 * onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Share icons, looked up in onCreate. updateShareButtons shows each one only while its
     * matching package is installed.
     */
    private ImageView facebookView;
    private ImageView twitterView;
    private ImageView whatsappView;
    private ImageView snapchatView;
    /**
     * Used by onBackPressed to close an open drawer before anything else. It is assigned in
     * onCreate, so back handling relies on onCreate having run.
     */
    private DrawerLayout drawerLayout;


    /**
     * Sends a plain-text store link for this app's own package to any target through a chooser.
     * The shareTo methods below differ because each one pins a single package.
     */
    private void shareApp() {
        // Create sharing of the app intent
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String appPackageName = getPackageName();
        shareIntent.setType("text/plain");

        // The link is the share_link resource, then the package name, then a referrer whose inner
        // separators are percent-encoded, so the whole referrer stays one query value.
        String shareStr = getString(R.string.shared_by_dexati) + " " + getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3Dgenericshare";
        // share to any app through the chooser
        shareIntent.putExtra(Intent.EXTRA_TEXT, " " + shareStr);

        // Wrapping the intent in createChooser shows the picker every time, even if the user has
        // set a default app for sharing text.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.lbl_share_img)));
    }

    /**
     * Receives the answer to each storage request raised by handleMenuAction, keyed by the same
     * code, and starts the chosen feature when the first result is granted. Only grantResults[0]
     * is read. For the two-permission request that entry is READ_EXTERNAL_STORAGE, because READ is
     * listed first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A feature's request refused for good (Android asks no more) gets the message with the
        // settings link of 106.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Overwriting requestCode before the switch means that any code, even 300 or 700, is
            // handled by case 106 once the write permission is denied with no rationale left.
            requestCode = 106;
        }
        switch (requestCode) {
            // Photo calendar with month pages. On API 14 or 15 the feature starts even when the
            // result is not a grant.
            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT==14 || Build.VERSION.SDK_INT==15)) {
                    // The flags are set before FrameSelectionsActivity starts, which reads
                    // showMonths. Code 100 sets showMonths true and code 200 sets it false, and
                    // both set enabled false.
                    CalendarAssets.showMonths = true;
                    CalendarAssets.enabled = false;
                    Intent fram = new Intent();
                    fram.setClass(this, FrameSelectionsActivity.class);
                    startActivity(fram);
                }
                break;
            // Same frames screen without month pages. Unlike case 100, this case has no API 14/15
            // exception.
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CalendarAssets.showMonths = false;
                    CalendarAssets.enabled = false;
                    startActivity(new Intent(this, FrameSelectionsActivity.class));
                }
                break;
            // Sticker flow. It opens the gallery, and the picked image comes back under code 400.
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openStickerGalleryPicker();
                }
                break;
            // Reached both by a real 106 and by the rewrite above. Both branches return, so the
            // super call at the end of this method is skipped for this case.
            case 106:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT==14 || Build.VERSION.SDK_INT==15)) {
                    // A grant here only confirms access with a short message. The feature the user
                    // tapped is not started and has to be tapped again.
                    Snackbar.make(findViewById(R.id.LinearLayout1),
                                    R.string.permision_available_rw,
                                    Snackbar.LENGTH_SHORT)
                            .show();
                    return;
                }
                // permission is denied
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.LinearLayout1),
                                R.string.permissions_not_granted_rw,
                                Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.goToPermissionSetting,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openAppSettings(MainActivity.this);
                                    }
                                });
                // The indefinite message stays until it is dismissed. Its action opens this app's
                // settings page, the only place left to grant a permission that Android no longer
                // asks about.
                snackbar.show();
                return;
            // Calendar on a photo. The gallery result comes back to onActivityResult under the
            // same code 500.
            case 500:
                // A denial that Android may still ask again about does nothing here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(500);
                }
                break;
            // Codes 600 and 700 open screens directly, without going through the gallery.
            case 600:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openReligiousCalendars();
                }
                break;
            case 700:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScenicCalendar();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the library gallery for a result and reuses the caller's code as the request code, so
     * onActivityResult can tell the flows apart. The screen title is a fixed literal here, not a
     * string resource.
     */
    private void openGallery(int from) {
        Intent imageGallery = new Intent(this, GalleryTabActivity.class);
        imageGallery.putExtra(GalleryIntentKeys.titleOfScreen, "Select Photo");
        startActivityForResult(imageGallery, from);
    }

    /**
     * Single entry point for every feature choice. On API 11 and up, it starts the feature at once
     * only if both READ and WRITE storage are granted. Otherwise it asks for both under the given
     * requestCode, so the answer resumes the same feature in onRequestPermissionsResult. Below API
     * 11 it skips all checks. The two dispatch switches here must stay in step with each other and
     * with the permission result handler.
     */
    private void handleMenuAction(int requestCode) {
        if (Build.VERSION.SDK_INT >= 11) {
            // check to see we have READ and WRITE permission
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Both permissions are granted, so the feature starts at once. Codes that are not
                // listed fall to default and do nothing.
                switch (requestCode) {
                    case 100:
                        // showMonths is true for the photo calendar and false for new-year frames
                        // (case 200). enabled is cleared in both cases, and both flags must be set
                        // before FrameSelectionsActivity starts.
                        CalendarAssets.showMonths = true;
                        CalendarAssets.enabled = false;
                        Intent fram = new Intent();
                        fram.setClass(this, FrameSelectionsActivity.class);
                        startActivity(fram);
                        break;
                    case 200:
                        CalendarAssets.showMonths = false;
                        CalendarAssets.enabled = false;
                        fram = new Intent();
                        fram.setClass(this, FrameSelectionsActivity.class);
                        startActivity(fram);
                        break;
                    case 300:
                        openStickerGalleryPicker();
                        break;
                    case 500:
                        openGallery(500);
                        break;
                    case 600:
                        openReligiousCalendars();
                        break;
                    case 700:
                        openScenicCalendar();
                        break;
                    default:

                        break;
                }
            } else {
                // A pending rationale for either permission means the user denied before without
                // choosing never to be asked again, so an explanation is shown first.
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // The permission dialog appears only after the user taps the action.
                    // Dismissing the message without tapping leaves the request unsent.
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.LinearLayout1),
                                    R.string.permission_rationale_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.done,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Uses the same permissions and the same requestCode
                                            // as the direct request below, so the result takes an
                                            // identical path.
                                            ActivityCompat.requestPermissions(
                                                    MainActivity.this,
                                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                        }
                                    });
                    snackbar.show();
                } else {
                    // Storage permissions have not been granted yet. Request them directly.
                    ActivityCompat.requestPermissions(
                            MainActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            }
        } else {
            // Below API 11 the same dispatch runs with no permission check.
            switch (requestCode) {
                case 100:
                    CalendarAssets.showMonths = true;
                    CalendarAssets.enabled = false;
                    Intent fram = new Intent();
                    fram.setClass(this, FrameSelectionsActivity.class);
                    startActivity(fram);
                    break;
                case 200:
                    CalendarAssets.showMonths = false;
                    CalendarAssets.enabled = false;
                    fram = new Intent();
                    fram.setClass(this, FrameSelectionsActivity.class);
                    startActivity(fram);
                    break;
                case 300:
                    openStickerGalleryPicker();
                    break;
                case 500:
                    openGallery(500);
                    break;
                case 600:
                    openReligiousCalendars();
                    break;
                case 700:
                    openScenicCalendar();
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Opens the religious calendar menu, which makes its own write-permission check.
     */
    private void openReligiousCalendars() {
        startActivity(new Intent(MainActivity.this, ReligiousCalendarsHomeActivity.class));
    }

    /**
     * Opens the month picker for the scenic type. The TYPE extra is the enum's toString form, the
     * same key and form ReligiousCalendarsHomeActivity uses for its types.
     */
    private void openScenicCalendar() {
        Intent intent = new Intent(MainActivity.this, SelectMonthPickerActivity.class);
        intent.putExtra("TYPE", CalendarType.SCENIC.toString());
        startActivity(intent);
    }

    /**
     * Opens the library gallery with a localized title and three library options turned off, under
     * request code 400, which onActivityResult turns into a sticker screen.
     */
    private void openStickerGalleryPicker() {
        Intent imageGallery = new Intent(MainActivity.this,
                GalleryTabActivity.class);
        imageGallery
                .putExtra(GalleryIntentKeys.titleOfScreen, getString(R.string.select_gallery_image));
        imageGallery.putExtra(GalleryIntentKeys.flickrEnable, false);
        imageGallery.putExtra(GalleryIntentKeys.topBackgroundEnable, false);
        imageGallery.putExtra(GalleryIntentKeys.landscape, false);

        startActivityForResult(imageGallery, 400);
    }

    /**
     * Shows each share icon only when its target package is installed, and otherwise hides it with
     * GONE so the row closes up. onCreate calls it after the four views are found, and calling it
     * before that would dereference null fields.
     */
    public void updateShareButtons() {
        if (isFacebookInstalled()) {
            facebookView.setVisibility(View.VISIBLE);
        } else {
            facebookView.setVisibility(View.GONE);
        }

        if (isTwitterInstalled()) {
            twitterView.setVisibility(View.VISIBLE);
        } else {
            twitterView.setVisibility(View.GONE);
        }

        if (isWhatsappInstalled()) {
            whatsappView.setVisibility(View.VISIBLE);
        } else {
            whatsappView.setVisibility(View.GONE);
        }

        if (isSnapchatInstalled()) {
            snapchatView.setVisibility(View.VISIBLE);
        } else {
            snapchatView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results from the gallery pickers started here. Code 400 leads to a sticker screen
     * and code 500 to a month selection. Other codes, and any result other than RESULT_OK, start
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002
                && resultCode == RESULT_OK) {
            if (data != null) {
                String strPath = data.getStringExtra("path");
                if (strPath == null) {
                    List<String> arr_photoList = data
                            .getStringArrayListExtra("image_list");
                    if (arr_photoList != null) {
                        String fileName = arr_photoList.get(0);
                    }
                }
            }
        }

        // Sticker pick. The single path extra is preferred, and when it is missing, the first
        // entry of image_list is used instead.
        if (requestCode == 400
                && resultCode == RESULT_OK) {
            if (data != null) {
                String strPath = data.getStringExtra("path");
                if (strPath == null) {
                    List<String> arr_photoList = data
                            .getStringArrayListExtra("image_list");
                    if (arr_photoList != null) {
                        strPath = arr_photoList.get(0);

                    }
                }
                openNewYearSticker(strPath);
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Calendar on a photo. Only the path extra is read here, and it goes to
                // SelectMonthActivity as url with EXTRA_FROM_ADD_PHOTO set to false.
                case 500: {
                    if (resultCode == RESULT_OK && data != null) {
                        String strPath = data.getStringExtra("path");
                        Intent intent = new Intent(MainActivity.this, SelectMonthActivity.class);
                        intent.putExtra(IntentExtras.EXTRA_FROM_ADD_PHOTO, false);
                        intent.putExtra("url", strPath);
                        startActivity(intent);

                    }
                    break;

                }
            }
        }
    }

    /**
     * Back closes an open drawer first. With the drawer closed, the ad library's exit dialog takes
     * over when it reports that ads may be shown, and otherwise the activity finishes as usual.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.nav_view))){
            drawerLayout.closeDrawers();
        }else {
            if (InterstitialAds.canShowAds(getApplication())) {
                InterstitialAds.showExitDialog(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Button handlers. Each one passes the same code that the drawer uses for that feature, so
     * both entry points share one permission and start path.
     */
    public void onClickCalendarOnPhoto(View view) {
        handleMenuAction(500);
    }

    public void onClickNewYearFrames(View view) {
        handleMenuAction(200);
    }

    public void onClickPhotoCalendar(View view) {
        handleMenuAction(100);
    }

    public void onClickReligiousCalendar(View view) {
        handleMenuAction(600);
    }

    public void onClickScenicCalendar(View view) {
        handleMenuAction(700);
    }

    public void onClickSticker(View view) {
        handleMenuAction(300);
    }

    /**
     * Sets up the toolbar, ads, drawer and share icons. The four share views must be found before
     * updateShareButtons runs at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_with_nav);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Ads are initialised here, before onBackPressed can ask InterstitialAds whether it may
        // show the exit dialog.
        InterstitialAds.init(getApplication());

        NativeAds.loadAds(this, (FrameLayout) findViewById(R.id.adViewBottom), 2);
        // Initialize the navigation drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's navigation button to the drawer. syncState then draws the
        // indicator for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);

        // Call this method on the ActionBarDrawerToggle object
        toggle.syncState();

        // Set a listener for nav drawer item selection listener
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);

        // Each drawer item closes the drawer and then runs the same handler as its button. Share
        // and privacy policy open without any permission check.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Set item in checked state
                        menuItem.setChecked(true);

                        // Handle navigation view item clicks
                        drawerLayout.closeDrawers();

                        switch (menuItem.getItemId()) {
                            case R.id.itphotocal: {
                                handleMenuAction(100);
                                break;
                            }
                            case R.id.itnewyearframes: {
                                handleMenuAction(200);
                                break;
                            }
                            case R.id.itcalstickers: {
                                handleMenuAction(300);
                                break;
                            }
                            case R.id.nav_share: {
                                shareApp();
                                break;
                            }
                            case R.id.nav_privacy_policy: {
                                // Opens the privacy policy page in whatever app handles a web
                                // link.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calendarapps.example/privacy1android.html"));
                                startActivity(browserIntent);
                                break;
                            }
                            case R.id.itcalendaronphoto: {
                                handleMenuAction(500);
                                break;
                            }
                            case R.id.itreligiouscalendar: {
                                handleMenuAction(600);
                                break;
                            }
                            case R.id.itsceniccalendar: {
                                handleMenuAction(700);
                                break;
                            }
                            default:
                                break;
                        }

                        // Returning true marks the item as handled, so it is shown as selected.
                        return true;
                    }
                }
        );


        facebookView = (ImageView) findViewById(R.id.imgView_facebook);
        twitterView = (ImageView) findViewById(R.id.imgView_twitter);
        whatsappView = (ImageView) findViewById(R.id.imgView_whatsapp);
        snapchatView = (ImageView) findViewById(R.id.imgView_snapchat);

        updateShareButtons();
    }

    /**
     * Shared click handler for the share icons, chosen by view id. The generic share icon opens
     * the chooser, and an unknown id does nothing.
     */
    public void onShareClick(View view) {
        switch (view.getId()) {
            case R.id.imgView_facebook:
                shareToFacebook();
                break;
            case R.id.imgView_twitter:
                shareToTwitter();
                break;
            case R.id.imgView_whatsapp:
                shareToWhatsapp();
                break;
            case R.id.imgView_snapchat:
                shareToSnapchat();
                break;
            case R.id.imgView_share:
                shareApp();
                break;
        }

    }

    /**
     * Reports whether a fixed package is installed. getPackageInfo throws when the package is
     * absent, and any exception is read as not installed. The result is a boxed Boolean, unboxed
     * where it is tested.
     */
    public Boolean isFacebookInstalled() {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true; //Application exists
        } catch (Exception e) {
            return false; //Application does not exist
        }
    }

    /**
     * Same installed-package check as the method above, for a different fixed package.
     */
    public Boolean isSnapchatInstalled() {
        try {
            getPackageManager().getPackageInfo("com.snapchat.android", PackageManager.GET_ACTIVITIES);
            return true; //Application exists
        } catch (Exception e) {
            return false; //Application does not exist
        }
    }

    /**
     * Same installed-package check again, for the package that shareToTwitter targets.
     */
    public Boolean isTwitterInstalled() {
        try {
            getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
            return true; //Application exists
        } catch (Exception e) {
            return false; //Application does not exist
        }
    }

    /**
     * Same installed-package check again, for the package that shareToWhatsapp targets.
     */
    public Boolean isWhatsappInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true; //Application exists
        } catch (Exception e) {
            return false; //Application does not exist
        }
    }


    /**
     * Sends the store link as plain text to one chosen package. It lists every activity that
     * accepts this intent and pins the intent to the first one whose lowercased package name
     * starts with the target. If none matches, the intent stays implicit and the system resolves
     * it like any ACTION_SEND. The other three shareTo methods follow the same steps.
     */
    public void shareToFacebook() {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        String appPackageName = getPackageName();
        intent.setType("text/plain");
        String shareStr = getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D" + getString(R.string.facebook);

        intent.putExtra(Intent.EXTRA_TEXT, " " + shareStr);
        final String appName = "com.facebook.katana";
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
        startActivity(intent);
    }

    /**
     * Same pinning steps as shareToFacebook. The text here is prefixed with the shared-by string
     * and ends with this target's referrer medium.
     */
    public void shareToSnapchat() {
        final Intent intent = new Intent(Intent.ACTION_SEND);

        String appPackageName = getPackageName();

        intent.setType("text/plain");
        String shareStr = getString(R.string.shared_by_dexati) + " " + getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D" + getString(R.string.snapchat);


        intent.putExtra(Intent.EXTRA_TEXT, " " + shareStr);

        final String appName = "com.snapchat.android";
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
        startActivity(intent);
    }

    /**
     * Same pinning steps. The text sent here is only the link with its referrer, with no leading
     * space and no prefix string.
     */
    public void shareToTwitter() {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        String appPackageName = getPackageName();

        intent.setType("text/plain");
        String shareStr = getString(R.string.shared_by_dexati) + " " + getString(R.string.share_link) + appPackageName;


        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D" + getString(R.string.twitter));

        final String appName = "com.twitter.android";
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
        startActivity(intent);
    }

    /**
     * Same pinning steps, with the shared-by prefix and this target's referrer medium.
     */
    public void shareToWhatsapp() {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        String appPackageName = getPackageName();


        intent.setType("text/plain");
        String shareStr = getString(R.string.shared_by_dexati) + " " + getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D" + getString(R.string.whatsapp);

        intent.putExtra(Intent.EXTRA_TEXT, " " + shareStr);

        final String appName = "com.whatsapp";
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
        startActivity(intent);
    }

    /**
     * Opens this app's page in system settings, built from a package: URI. FLAG_ACTIVITY_NEW_TASK
     * starts that page in its own task. The method is static so that listeners can pass the
     * activity in.
     */
    public static void openAppSettings(Activity context) {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        appSettings.addCategory(Intent.CATEGORY_DEFAULT);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appSettings);
    }

    /**
     * Starts the sticker screen with the picked image path in the imguri extra.
     * overridePendingTransition must come right after startActivity so that the fade replaces the
     * default animation.
     */
    private void openNewYearSticker(String path) {
        String fileName = path.toString();

        Intent nt = new Intent(MainActivity.this, NewYearStickerActivity.class);
        nt.putExtra("imguri", fileName);
        startActivity(nt);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
