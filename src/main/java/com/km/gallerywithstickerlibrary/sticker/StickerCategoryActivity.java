/*
 * Shows a grid of sticker categories and relays the stickers the user picks back to its own
 * caller. onCreate reads the orientation and top-bar resources from the launching intent.
 * loadCategories then builds the grid from StickerCache right away, or starts a StickerLoader
 * download whose onCategoriesLoaded callback fills the cache and then builds the grid. A tap
 * starts StickerSelectionActivity for result with code 1001, and onActivityResult forwards its
 * "StickerpathList" with RESULT_OK and finishes. The network-error toast is created in onCreate
 * before any path that can show it, and is cancelled in onStop unless the screen is closing.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.InterstitialAds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.km.gallerywithstickerlibrary.R;

import java.util.ArrayList;

/**
 * @Desc Main Sticker activity shows the stickers categories at start
 */
public class StickerCategoryActivity extends Activity implements StickerLoader.StickerLoadListener {

    // Widgets
    private GridView categoryGrid;
    /**
     * Its callbacks come back to this activity as the StickerLoadListener; created in onCreate
     * before loadCategories needs it.
     */
    private StickerLoader stickerLoader;
    private CategoryAdapter categoryAdapter;
    /**
     * Built once in onCreate with the white loading drawable and handed to every icon request in
     * CategoryAdapter.getView.
     */
    private RequestOptions loadingPlaceholder;
    private boolean landscape;
    private ImageView backImage;
    private LinearLayout topBar;
    /**
     * Drawable ids from the launching intent, 0 when absent; they are passed unchanged to
     * StickerSelectionActivity so both screens share the same top-bar look.
     */
    private int backButtonRes;
    private int doneButtonRes;
    private int topBarRes;
    /**
     * One reusable network-error toast, shown from several failure paths.
     */
    private Toast toast;

    /**
     * Checks the network is available or not
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that exists but is not
        // connected also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the selection screen started in setupGrid with code 1001 are handled;
        // a cancelled selection arrives without RESULT_OK and leaves this grid open so another
        // category can be picked.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // Any exception here is ignored, and this screen stays open.
            try {
                ArrayList<String> stickerList = data.getStringArrayListExtra("StickerpathList");

                // A null list means nothing usable came back; the toast is shown and this screen
                // closes without setResult, so its caller receives RESULT_CANCELED.
                if (stickerList != null) {
                    Intent intent = new Intent();
                    intent.putExtra("StickerpathList", stickerList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    toast.show();
                    finish();
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * onBackPressed
     *
     * @param v
     */
    public void onBackPress(View v) {
        // Click handler for the back image: unlike onBackPressed it always finishes, after showing
        // the interstitial if one is ready.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back key press either shows a ready interstitial and stays on this screen, or falls
        // back to the default finish; one press never does both.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Get screen orientation boolean flag
        landscape = getIntent().getBooleanExtra(
                "sticker_lib_orientation", false);

        // Orientation is locked for the whole screen; the same flag picks the grid column count in
        // setupGrid.
        if (landscape)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.gallery_lib_activity_sticker_category);

        // Created before loadCategories because that call may show it and finish at once when
        // offline.
        toast = createToast();

        loadingPlaceholder = new RequestOptions();
        loadingPlaceholder.placeholder(R.drawable.gallery_lib_loading_white);

        backButtonRes = getIntent().getIntExtra(
                "back_button", 0);

        doneButtonRes = getIntent().getIntExtra(
                "done_button", 0);

        topBarRes = getIntent().getIntExtra(
                "top_bar", 0);

        backImage = (ImageView) findViewById(R.id.imageviewback);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        stickerLoader = new StickerLoader();


        // May finish the activity at once when the cache is empty and there is no network; the
        // lines below still run in that case.
        loadCategories(); // Load the categories

        // The top bar is restyled only when both back and done ids were passed; the done id is not
        // shown here but signals that a custom look was supplied.
        if (backButtonRes != 0 && doneButtonRes != 0) {
            backImage.setImageResource(backButtonRes);
            topBar.setBackgroundResource(topBarRes);
        }

        // Show Ads if ready
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    @Override
    protected void onStop() {
        // Cancels a pending or visible network toast so it does not outlive this screen, unless the
        // screen is closing, when the toast tells the user why.
        if (!isFinishing()) {
            toast.cancel();
        }
        super.onStop();
    }

    /**
     * Initializes and setup the adapter and grid view
     */
    private void setupGrid() {
        // Called either synchronously from loadCategories on a cache hit or from
        // onCategoriesLoaded after a download, so the grid is wired only once categories exist.
        categoryGrid = (GridView) findViewById(R.id.gridStickersCategory);

        if (landscape)
            categoryGrid.setNumColumns(3);
        else
            categoryGrid.setNumColumns(2);

        // The adapter and the click handler both read StickerCache.categories, so a grid position
        // is the same index in that list.
        categoryAdapter = new CategoryAdapter(this, StickerCache.categories);
        categoryGrid.setAdapter(categoryAdapter);

        // Pass the selected category's info to the next activity
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The name becomes the key the selection screen looks up in
                // StickerCache.stickersByCategory, and jsonPath is base followed by url, e.g. base
                // "B/" and url "c.json" give "B/c.json".
                String filename = StickerCache.categories.get(position).getName();
                String jsonPath = StickerCache.categories.get(position).getBase()
                        + StickerCache.categories.get(position).getUrl();

                Intent intent = new Intent(StickerCategoryActivity.this,
                        StickerSelectionActivity.class);

                intent.putExtra(
                        "back_button",
                        backButtonRes);

                intent.putExtra(
                        "done_button",
                        doneButtonRes);

                intent.putExtra(
                        "top_bar",
                        topBarRes);

                intent.putExtra(
                        "sticker_lib_orientation",
                        landscape);

                intent.putExtra(
                        "filename",
                        filename);

                intent.putExtra(
                        "jsonPath",
                        jsonPath);

                // onActivityResult checks for code 1001 before forwarding the chosen stickers.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Adapter for all the sticker categories
     *
     */
    public class CategoryAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        /**
         * Holds the very list passed in, not a copy.
         */
        ArrayList<StickerCategory> categories;

        public CategoryAdapter(Context c, ArrayList<StickerCategory> arrayList) {
            context = c;
            inflater = LayoutInflater.from(context);
            categories = arrayList;
        }

        public int getCount() {
            return categories.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        // Creates or reuses a row for each category
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused on scroll; every view is rebound below so a
            // recycled row shows the current category.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_lib_sticker_row_category_item, null);
            }
            ImageView iconImage = (ImageView) convertView.findViewById(R.id.imageView1);
            TextView iconName = (TextView) convertView.findViewById(R.id.textviewStickername);
            iconName.setText(categories.get(position).getName());
            RequestManager requestManager = Glide.with(context);
            requestManager.applyDefaultRequestOptions(loadingPlaceholder);
            // The icon is requested from base + icon, and a second request built from imageBase +
            // icon is passed into it; both use the same icon name with different roots from the
            // index JSON.
            RequestBuilder<Drawable> requestBuilder = requestManager.load(categories.get(position).getBase() + categories.get(position).getIcon());
            requestBuilder.thumbnail(Glide.with(context).load((categories.get(position).getImageBase()) + categories.get(position).getIcon()));
            requestBuilder.into(iconImage);
            return convertView;
        }
    }

    /**
     * Loads the categories from the cache or downloads them from the server
     */
    private void loadCategories() {

        // check if data available from cache
        if (StickerCache.categories != null && StickerCache.categories.size() > 0) {
            // A non-empty cache skips the network entirely, so categories downloaded once are
            // reused for the life of the process.
            setupGrid();
        } else {
            // fetch from server
            if (!isNetworkAvailable()) {
                // Offline with nothing cached means there is nothing to display, so the screen
                // shows the toast and closes.
                toast.show();
                finish();
            } else {
                // The "Index" key tells StickerLoader.onResponse to parse the reply as the
                // category index and answer through onCategoriesLoaded.
                stickerLoader.fetchStickerJson(this, this,
                        "Index", "https://cdn3.stickers.example/stickers/v1/start1.json");
            }
        }
    }

    /**
     * Creates the network error toast
     */
    @SuppressLint("ShowToast")
    private Toast createToast() {
        // Made without show so it can be shown later; @SuppressLint silences the lint warning for
        // that, and the toast is centered on screen.
        Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    @Override
    public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {
        // The cache is replaced before setupGrid because the adapter and click handler read
        // StickerCache.categories, not this argument.
        StickerCache.categories = categories;
        setupGrid();
    }

    @Override
    public void onStickersLoaded(String categoryKey, ArrayList<Sticker> stickers) {
    }

    @Override
    public void onNoNetwork() {
        // The toast and finish happen only when the device is offline at callback time; if the
        // network is up, the activity stays open with no grid.
        if (!isNetworkAvailable()) {
            toast.show();
            finish();
        }
    }

    @Override
    public void onLoadFailed() {
        // Same offline check as onNoNetwork: a failed download while connected leaves this screen
        // open without categories.
        if (!isNetworkAvailable()) {
            toast.show();
            finish();
        }
    }
}
