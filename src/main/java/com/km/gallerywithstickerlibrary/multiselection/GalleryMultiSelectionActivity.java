/*
 * Hosts the photo picker: it reads the orientation, single or multi-selection mode, photo count
 * limits, title and done-button drawable from the launching intent, then hands its views and
 * limits to MultiSelectionAdapter. A pick comes back to the caller as RESULT_OK, either through
 * returnImagePath for a single path or through returnImageList for a list, and both then finish
 * the activity. The static finishCode lets other code ask this screen to close: onCreate resets it
 * to 0 and onResume checks it. An interstitial ad is shown on create, and on back, when one is
 * ready.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;

import app.ads.InterstitialAds;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class GalleryMultiSelectionActivity extends Activity {
    private MultiSelectionAdapter selectionAdapter;
    private HListView thumbnailList;
    private LinearLayout photoLayout, bottomBar;
    private TextView counterView;
    private TextView hintText;
    private int minCount;
    private int maxCount;
    private String title;
    private int doneButtonResId;


    /**
     * Being static, this value is shared by every instance; a value of -1 at onResume closes the
     * screen.
     */
    public static int finishCode;

    /**
     * Puts the single chosen path under the "path" extra.
     */
    public void returnImagePath(String imagePath) {
        Intent i = new Intent();
        i.putExtra("path", imagePath);
        setResult(Activity.RESULT_OK, i);
        finish();
    }


    public void onClickCloseHint(View v) {

        hintText.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean landscape = getIntent().getBooleanExtra(GalleryIntentKeys.landscape, false);

        // The orientation is requested before setContentView, so the layout is inflated for the
        // requested orientation.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.gallery_lib_multiselection_activity);

        thumbnailList = (HListView) findViewById(R.id.hListView1);
        photoLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
        bottomBar = (LinearLayout) findViewById(R.id.scollBottom);
        hintText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
        counterView = (TextView) findViewById(R.id.textview_photo_counter);


        boolean multiSelection = getIntent().getBooleanExtra(GalleryIntentKeys.multiSelection, false);
        // If the caller omits the extras, the limits default to a maximum of 10 and a minimum of
        // 1.
        maxCount = getIntent().getIntExtra(GalleryIntentKeys.maxPhoto, 10);
        minCount = getIntent().getIntExtra(GalleryIntentKeys.minPhoto, 1);
        title = getIntent().getStringExtra(GalleryIntentKeys.titleOfScreen);
        hintText.setText(title);
        doneButtonResId = getIntent().getIntExtra(GalleryIntentKeys.selectorForMultiselectionDoneBtn,R.drawable.selector_done_btn);

        selectionAdapter = new MultiSelectionAdapter(this, photoLayout, thumbnailList, bottomBar, minCount, maxCount, landscape,doneButtonResId);
        selectionAdapter.setMultiSelection(multiSelection);
        // In single-selection mode the bottom bar is hidden, because there is no list to confirm
        // with the done button.
        if (!multiSelection) {
            findViewById(R.id.scollBottom).setVisibility(View.GONE);
        }



        finishCode = 0;

        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When an ad is ready, back shows it, finishes without setting a result and consumes the
        // key; otherwise the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (InterstitialAds.isReady(getApplication())) {
                InterstitialAds.showIfReady();
                finish();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The adapter is refreshed before finishCode is checked, so the refresh also runs when the
        // screen is about to close.
        selectionAdapter.refresh();
        if (finishCode == -1) {
            finish();
        }
        super.onResume();
    }


    public void updateCounter(int count) {
        // Any count of 1 or less uses the singular string, so 0 gives "0" followed by the singular
        // text and 3 gives "3" followed by the plural text.
        counterView.setText(count <= 1 ? count + getString(R.string.photo_is_selected) :
                count + getString(R.string.photos_are_selected));
    }

    public void returnImageList(ArrayList<String> imageList) {
        Intent i = new Intent();
        // The list is sent as a Serializable extra under "image_list", the key callers read, while
        // single picks use the "path" key in returnImagePath.
        i.putExtra("image_list", imageList);
        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
