/*
 * Runs a picker screen with up to three tabs: photos from the device, a Flickr keyword search, and
 * preset background categories loaded from the web. Each tab's view is inflated the first time it
 * is selected and inserted into the container. After that, switching tabs only flips views between
 * VISIBLE and GONE, so a tab keeps its loaded content. Every path that picks an image ends in
 * onImageResult, which returns the path, plus a Flickr page link when there is one, and closes the
 * screen. The search and the full-size download run in two AsyncTasks that share searchText,
 * photoPageUrl and flickrPhotos with the activity.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.InterstitialAds;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.gallery.flickr.FlickrPhoto;
import com.km.gallerywithstickerlibrary.gallery.flickr.PhotoGridAdapter;
import com.km.gallerywithstickerlibrary.gallery.listener.ImageResultListener;
import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;
import com.km.gallerywithstickerlibrary.gallery.web.LocalGalleryLoader;
import com.km.gallerywithstickerlibrary.gallery.web.WebImageGalleryView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryTabActivity extends Activity implements ImageResultListener,
        ImageSelectionListener {
    /**
     * Results go through this field rather than a direct call. Both onImageSelected and
     * PhotoDownloadTask.onPostExecute call onImageResult through it.
     */
    private ImageResultListener resultListener = this;
    /**
     * From setupTabs on, exactly one of these three flags is true. Each tab's click handler
     * ignores a tap on the tab that is already selected.
     */
    private boolean galleryTabSelected = false;
    private boolean webSearchSelected = false;
    private boolean topBackgroundSelected = false;
    /**
     * This is the dialog for the full-size download. The grid's item-click handler creates it and
     * PhotoDownloadTask dismisses it. FlickrSearchTask uses its own separate dialog.
     */
    private ProgressDialog progressDialog;

    private TextView topBackgroundTab;
    /**
     * Set when a grid item is tapped, just before its download starts. It is later returned as the
     * "licence" extra.
     */
    private String photoPageUrl;
    private boolean flickrEnabled;
    private boolean topBackgroundEnabled;

    /**
     * Drawable ids taken from the Intent extras. Each one falls back to a library drawable when
     * its extra is absent.
     */
    private int searchIconRes;
    private int selectedTabRes;
    private int bgRes;
    private int selectedTopBgRes;
    /**
     * Picks the requested orientation. It is also passed to LocalGalleryLoader.
     */
    private boolean landscape;

    private LinearLayout bottomIconsLayout;
    /**
     * The four category buttons of the top-background tab. Only the tapped one is drawn with
     * selectedTopBgRes.
     */
    private Button natureButton, forestButton, tajButton, waterfallButton;
    private ImageView searchButton;

    private TextView titleText;

    private View containerView;
    private View singleSelectionView;
    private View topBackgroundView;
    private View flickrView;

    private GridView photoGrid;
    private TextView textWarn;
    private EditText searchEditText;
    private PhotoGridAdapter photoAdapter;
    /**
     * Replaced by each successful search. The grid click handler looks up the tapped entry by its
     * position in this list, so the list must be the one given to the current adapter.
     */
    private ArrayList<FlickrPhoto> flickrPhotos = new ArrayList<FlickrPhoto>();

    private LinearLayout galleryPhotoLayout;

    /**
     * Set from the trimmed search field just before each FlickrSearchTask starts. The task then
     * reads it on its background thread.
     */
    String searchText = null;
    private String title;
    private TextView textWarnSecond;
    private WebImageGalleryView remotePhotoLoader;
    private TextView galleryTab;
    private TextView webSearchTab;
    private RelativeLayout remotePhotoLayout;
    /**
     * The name of the category loaded last. It starts as "forest" when the top-background tab is
     * first built.
     */
    String category;

    @Override
    public void onBackPressed() {
        // When an ad can be shown, pressing back shows it if one is ready; the screen closes on
        // back either way.
        if (InterstitialAds.canShowAds(getApplication())) {
            InterstitialAds.showIfReady();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_lib_activity_gallery_tab);

        // Read first so the orientation is requested before the rest of the screen is set up.
        landscape = getIntent().getBooleanExtra(GalleryIntentKeys.landscape, false);
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleText = (TextView) findViewById(R.id.gallery_lib_txtTitle);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(GalleryIntentKeys.titleOfScreen);
            titleText.setText(title);

            // Both tabs stay hidden unless the caller passes true.
            flickrEnabled = intent.getBooleanExtra(GalleryIntentKeys.flickrEnable, false);
            topBackgroundEnabled = intent.getBooleanExtra(GalleryIntentKeys.topBackgroundEnable, false);

            searchIconRes = intent.getIntExtra(GalleryIntentKeys.flickrSearchIcon, R.drawable.gallery_lib_selector_btn_search);
            selectedTabRes = intent.getIntExtra(GalleryIntentKeys.selectedIconForGalleryTab, R.drawable.gallery_lib_tab_selected);
            bgRes = intent.getIntExtra(GalleryIntentKeys.bgImageOfTopBackground, R.drawable.gallery_lib_bg_topbackground);
            selectedTopBgRes = intent.getIntExtra(GalleryIntentKeys.selectedIconForTopBackgroundTab, R.drawable.gallery_lib_top_background_selected);

        }

        // Must run after the extras are read: setupTabs shows or hides tabs from flickrEnabled and
        // topBackgroundEnabled, and it marks the gallery tab with selectedTabRes.
        setupTabs();

        // The same ad check also runs when the screen opens, not only on back.
        if (InterstitialAds.canShowAds(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the category tab and hides the other two tab views.
     */
    private void showTopBackgroundTab() {

        // The first visit builds the view and loads the default category. Later visits only make
        // the view visible again, so the loaded photos and the highlighted button are kept.
        if (topBackgroundView == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            topBackgroundView = inflater.inflate(R.layout.gallery_lib_activity_topbackground,
                    null);

            remotePhotoLayout = (RelativeLayout) topBackgroundView.findViewById(R.id.layout_remote_photo);
            bottomIconsLayout = (LinearLayout) topBackgroundView.findViewById(R.id.bottomicons);
            // Applies the caller's background drawable, or the library default, to the button
            // strip.
            bottomIconsLayout.setBackgroundResource(bgRes);

            natureButton = (Button) topBackgroundView.findViewById(R.id.imageButtonNature);
            forestButton = (Button) topBackgroundView.findViewById(R.id.imageButtonForest);
            tajButton = (Button) topBackgroundView.findViewById(R.id.imageButtonTaj);
            waterfallButton = (Button) topBackgroundView.findViewById(R.id.imageButtonWaterFall);

            // Highlights forest as the starting choice, which matches the category loaded below.
            updateCategoryButtons();

            natureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = "nature";
                    // remotePhotoLoader is assigned further down, which happens before any tap can
                    // reach this listener.
                    remotePhotoLoader.loadCategory(category);
                    // Highlighting goes by the clicked view's id, so it always matches the button
                    // that was tapped.
                    highlightCategoryButton(v.getId());
                }
            });

            forestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = "forest";
                    remotePhotoLoader.loadCategory(category);
                    highlightCategoryButton(v.getId());
                }
            });

            tajButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = "taj";
                    remotePhotoLoader.loadCategory(category);
                    highlightCategoryButton(v.getId());
                }
            });

            waterfallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = "waterfall";
                    remotePhotoLoader.loadCategory(category);
                    highlightCategoryButton(v.getId());
                }
            });

            // The loader gets the photo layout and this activity. The activity implements both
            // listener interfaces.
            remotePhotoLoader = new WebImageGalleryView(GalleryTabActivity.this, remotePhotoLayout,
                    this);

            // Loads forest first so the content matches the button that updateCategoryButtons
            // highlighted.
            category = "forest";
            remotePhotoLoader.loadCategory(category);

            // Each tab view is added at index 0 at full size. Tab views are hidden rather than
            // removed, so the container holds at most one instance of each.
            containerView = findViewById(R.id.container);
            ((ViewGroup) containerView).addView(topBackgroundView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            topBackgroundView.setVisibility(View.VISIBLE);
        }

        // The other tab views may not exist yet, so each one is null-checked before it is hidden.
        if (singleSelectionView != null) {
            singleSelectionView.setVisibility(View.GONE);
        }

        if (flickrView != null) {
            flickrView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the Flickr search tab and hides the other two tab views, building the search UI the
     * first time.
     */
    private void showWebSearchTab() {
        if (flickrView == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            flickrView = inflater.inflate(R.layout.gallery_lib_flickrgrid,
                    null);

            photoGrid = (GridView) flickrView.findViewById(R.id.gridView);
            textWarn = (TextView) flickrView.findViewById(R.id.textWarn);
            textWarnSecond = (TextView) flickrView.findViewById(R.id.textWarn2);

            searchEditText = (EditText) flickrView.findViewById(R.id.txtViewSearch);

            searchButton = (ImageView) flickrView.findViewById(R.id.btnSearch);
            // Uses the caller's icon, or the library's search selector by default.
            searchButton.setImageResource(searchIconRes);

            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The text is trimmed, so a query made only of spaces counts as empty and is
                    // refused with a prompt.
                    searchText = searchEditText.getText().toString().trim();
                    if (searchText != null && searchText.length() > 0) {
                        // Connectivity is checked before a task is created. With no connection,
                        // only a toast is shown.
                        if (isNetworkAvailable()) {
                            // A new task is created for each search, because an AsyncTask instance
                            // can run only once.
                            new FlickrSearchTask(GalleryTabActivity.this).execute();
                        } else {
                            Toast.makeText(getBaseContext(), getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.msg_enter_some_text_for_search), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Like the button, the GO key shows a prompt instead of searching for empty
                    // text. Returning false lets the default editor action run as well.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        searchText = searchEditText.getText().toString().trim();
                        if (searchText.length() == 0) {
                            Toast.makeText(getBaseContext(), getString(R.string.msg_enter_some_text_for_search), Toast.LENGTH_SHORT).show();
                        } else if (isNetworkAvailable()) {
                            new FlickrSearchTask(GalleryTabActivity.this).execute();
                        } else {
                            Toast.makeText(getBaseContext(), getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });

            // Inserted in the same way as the other tab views, behind any existing children.
            containerView = findViewById(R.id.container);
            ((ViewGroup) containerView).addView(flickrView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            flickrView.setVisibility(View.VISIBLE);
        }

        if (singleSelectionView != null) {
            singleSelectionView.setVisibility(View.GONE);
        }

        if (topBackgroundView != null) {
            topBackgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the starting look: forest gets the selected background and the other three are
     * transparent. This has the same effect as highlightCategoryButton with the forest button's
     * id.
     */
    private void updateCategoryButtons() {
        forestButton.setBackgroundResource(selectedTopBgRes);
        natureButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        tajButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        waterfallButton.setBackgroundColor(getResources().getColor(R.color.transparent));

        forestButton.setTextColor(getResources().getColor(R.color.black_color));
        natureButton.setTextColor(getResources().getColor(R.color.black_color));
        tajButton.setTextColor(getResources().getColor(R.color.black_color));
        waterfallButton.setTextColor(getResources().getColor(R.color.black_color));
    }

    /**
     * Returns true only when there is an active network and it reports being connected. It is
     * checked before every search.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Shows the device-photo tab and hides the other two. This is also the tab shown when the
     * screen opens.
     */
    private void showGalleryTab() {
        if (singleSelectionView == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            singleSelectionView = inflater.inflate(R.layout.gallery_lib_singleselection_gallery,
                    null);

            galleryPhotoLayout = (LinearLayout) singleSelectionView.findViewById(R.id.layoutGalleryPhoto);
            // The loader instance is not stored. It receives the photo layout, this activity as
            // listener, and the orientation flag.
            new LocalGalleryLoader(getBaseContext(), galleryPhotoLayout, GalleryTabActivity.this, landscape);

            // Inserted in the same way as the other tab views, at index 0 and full size.
            containerView = findViewById(R.id.container);
            ((ViewGroup) containerView).addView(singleSelectionView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            singleSelectionView.setVisibility(View.VISIBLE);
        }

        if (flickrView != null) {
            flickrView.setVisibility(View.GONE);
        }

        if (topBackgroundView != null) {
            topBackgroundView.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the three tab headers, applies the enable flags, builds the gallery tab, and attaches
     * the tab-switch handlers.
     */
    private void setupTabs() {
        galleryTab = (TextView) findViewById(R.id.gallery_lib_galleryTab);
        webSearchTab = (TextView) findViewById(R.id.gallery_lib_webSearchTab);
        topBackgroundTab = (TextView) findViewById(R.id.gallery_lib_topBackgroundTab);

        if (flickrEnabled) {
            webSearchTab.setVisibility(View.VISIBLE);
        } else {
            webSearchTab.setVisibility(View.GONE);
        }

        if (topBackgroundEnabled) {
            topBackgroundTab.setVisibility(View.VISIBLE);
        } else {
            topBackgroundTab.setVisibility(View.GONE);
        }

        // The gallery header is hidden when it would be the only tab. For example, with both
        // extras false no tab headers show, and only the gallery content is visible.
        if (webSearchTab.getVisibility() == View.GONE && topBackgroundTab.getVisibility() == View.GONE) {
            galleryTab.setVisibility(View.GONE);
        } else {
            galleryTab.setVisibility(View.VISIBLE);
        }

        // The gallery tab is the starting selection, so its flag is set before its view is built.
        galleryTabSelected = true;
        showGalleryTab();

        galleryTab.setBackgroundResource(selectedTabRes);
        galleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tab that is already selected does nothing. Otherwise the flags, the
                // header backgrounds and the visible view all switch together.
                if (!galleryTabSelected) {
                    galleryTabSelected = true;
                    webSearchSelected = false;
                    topBackgroundSelected = false;
                    galleryTab.setBackgroundResource(selectedTabRes);
                    webSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    topBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    showGalleryTab();
                }
            }
        });

        webSearchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same pattern as the gallery tab: select this header, clear the other two,
                // then show or build the search view.
                if (!webSearchSelected) {
                    galleryTabSelected = false;
                    webSearchSelected = true;
                    topBackgroundSelected = false;
                    webSearchTab.setBackgroundResource(selectedTabRes);
                    galleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    topBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    showWebSearchTab();
                }
            }
        });

        topBackgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same pattern for the category tab. Its view and first category load are
                // created on the first tap only.
                if (!topBackgroundSelected) {
                    galleryTabSelected = false;
                    webSearchSelected = false;
                    topBackgroundSelected = true;
                    topBackgroundTab.setBackgroundResource(selectedTabRes);
                    galleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    webSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                    showTopBackgroundTab();
                }
            }
        });
    }

    /**
     * A non-null path ends the screen with RESULT_OK and a "path" extra. A "licence" extra is
     * added only when a page URL is given. A null path only sets RESULT_CANCELED and leaves the
     * screen open, so the user can pick again.
     */
    @Override
    public void onImageResult(String result, String photoPageUrl) {

        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("path", result);
            if (photoPageUrl != null) {
                intent.putExtra("licence", photoPageUrl);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
        }

    }

    /**
     * Images from the other loaders carry no page link, so null is passed and no "licence" extra
     * is added.
     */
    @Override
    public void onImageSelected(String path) {
        resultListener.onImageResult(path, null);
    }

    /**
     * Runs one Flickr search: it fetches JSON off the UI thread, then fills the grid and attaches
     * the tap-to-download handler on the UI thread.
     */
    public class FlickrSearchTask extends AsyncTask<Void, Void, Void> {

        JSONObject response;
        Context context;
        /**
         * This dialog belongs to the task and is separate from the activity's download dialog of
         * the same name.
         */
        ProgressDialog progressDialog;

        public FlickrSearchTask(Context context) {
            this.context = context;
        }

        // Executed in background thread, doesn't modify UI
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The query asks for safe-search results as plain JSON, limited to licence ids 4,
                // 5 and 8 (%2C is an encoded comma). searchText is URL-encoded, so "red fox" is
                // sent as "red+fox".
                URL url = new URL(NetworkUtils.route("https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text="
                        + URLEncoder.encode(searchText)
                        + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8"));
                URLConnection connection = url.openConnection();

                StringBuilder responseBuilder = new StringBuilder();
                // Lines are joined without newlines before parsing. Line breaks in the input are
                // lost.
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String strLine = null;
                while ((strLine = br.readLine()) != null) {
                    responseBuilder.append(strLine);
                }
                br.close();

                // On any network or parse failure, response stays null and onPostExecute
                // dismisses the dialog and says the images could not be fetched.
                response = new JSONObject(responseBuilder.toString());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts, and
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(context, "", getString(R.string.msg_searching_flickr));
        }

        // Back in UI thread, update UI
        @Override
        protected void onPostExecute(Void input) {
            super.onPostExecute(input);
            // The dialog is dismissed before any result handling, so it closes on both success and
            // failure.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                try {
                    // A response without the expected "photos" object or "photo" array goes to the
                    // catch below and shows the fetch-failed toast.
                    JSONObject photos = response.getJSONObject("photos");
                    JSONArray array = photos.getJSONArray("photo");
                    // The parsed list is stored in the field, because the click handler below
                    // reads entries from it by position.
                    flickrPhotos = parsePhotos(array);
                    showPhotos(flickrPhotos);

                    // An empty result array shows the second warning text. The grid is still
                    // shown, and it is empty.
                    if (array.length() == 0) {
                        textWarnSecond.setVisibility(View.VISIBLE);
                    } else {
                        textWarnSecond.setVisibility(View.GONE);
                    }
                    // A new listener is attached after each search and replaces the previous one.
                    photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // The activity's dialog field is used, not the task's own, so that
                            // PhotoDownloadTask can dismiss it later.
                            GalleryTabActivity.this.progressDialog = new ProgressDialog(context);

                            GalleryTabActivity.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            GalleryTabActivity.this.progressDialog.setMessage(getString(R.string.msg_download_flickr_photo));
                            GalleryTabActivity.this.progressDialog.show();

                            PhotoDownloadTask photoDownloadTask = new PhotoDownloadTask();
                            photoPageUrl = "https://www.flickr.com/photos/" + flickrPhotos.get(position).getOwner()
                                    + "/"
                                    + flickrPhotos.get(position).getId() + "/";
                            photoDownloadTask.execute(flickrPhotos.get(position).getLargeImageUrl());
                        }
                    });

                    photoGrid.setVisibility(View.VISIBLE);
                    // The first warning text is hidden once a search has succeeded.
                    textWarn.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Toast.makeText(context, getString(R.string.lable_fetching_image), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.lable_fetching_image), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ArrayList<FlickrPhoto> parsePhotos(JSONArray array) {
        ArrayList<FlickrPhoto> photos = new ArrayList<FlickrPhoto>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject photo = array.getJSONObject(i);

                String imgUrl = "https://farm" + photo.getString("farm") + ".staticflickr.com/"
                        + photo.getString("server") + "/" + photo.getString("id") + "_"
                        + photo.getString("secret") + "_q.jpg";

                String fullImage = "https://farm" + photo.getString("farm") + ".staticflickr.com/"
                        + photo.getString("server") + "/" + photo.getString("id") + "_"
                        + photo.getString("secret") + "_c.jpg";

                String photoId = photo.getString("id");
                String ownerId = photo.getString("owner");

                // The title, the _q URL and the _c URL go to the constructor in that order. The id
                // and owner are set afterwards for the page link.
                FlickrPhoto f = new FlickrPhoto(photo.getString("title"), imgUrl, fullImage);
                f.setId(photoId);
                f.setOwner(ownerId);
                photos.add(f);
            }
        } catch (JSONException e) {
            return null;
        }
        return photos;
    }

    /**
     * Each call creates a new adapter, so the grid shows only the latest results.
     */
    public void showPhotos(ArrayList<FlickrPhoto> photos) {
        photoAdapter = new PhotoGridAdapter(this, R.layout.gallery_lib_flickrrow, photos);
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Downloads the chosen image and saves it. savedPath is null if the download, decode or save
     * fails, and onImageResult then reports a cancel.
     */
    private class PhotoDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Written on the background thread by doInBackground and saveBitmap. onPostExecute reads
         * it instead of the task's return value.
         */
        String savedPath = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The single parameter is the URL that the grid click handler passed to execute.
                URL url = new URL(NetworkUtils.route(params[0]));

                // A stream that cannot be decoded gives a null bitmap. Nothing is saved, and
                // savedPath stays null.
                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());

                if (bitmap != null) {
                    saveBitmap(bitmap);
                }
            } catch (Exception e) {
                savedPath = null;
            }
            // The return value is not used; the outcome is in savedPath.
            return null;
        }

        /**
         * Every download writes to the same fbsource.png at the external storage root, so each new
         * pick replaces the file from the previous one.
         */
        private void saveBitmap(Bitmap bitmap) throws IOException {
            savedPath = Environment.getExternalStorageDirectory().toString()
                    + "/fbsource.png";

            File imageFile = new File(savedPath);

            // Creates the parent directories if they don't exist, so the stream can be opened.
            imageFile.getParentFile().mkdirs();

            FileOutputStream fos = new FileOutputStream(imageFile);

            // PNG is lossless, so the quality value 90 is ignored. A false return clears
            // savedPath, and the caller then treats the pick as cancelled.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                savedPath = null;
            }
            fos.close();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog that the grid click handler showed before starting this task.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // photoPageUrl was set in the click handler before execute, so it belongs to the photo
            // that was just downloaded.
            resultListener.onImageResult(savedPath, photoPageUrl);
        }

    }

    /**
     * Resets all four buttons to a transparent background, then gives only the matching one the
     * selected background. Text stays black in every case. An id that matches none of the four
     * leaves all of them unhighlighted.
     */
    private void highlightCategoryButton(int buttonId) {
        forestButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        natureButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        tajButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        waterfallButton.setBackgroundColor(getResources().getColor(R.color.transparent));

        forestButton.setTextColor(getResources().getColor(R.color.black_color));
        natureButton.setTextColor(getResources().getColor(R.color.black_color));
        tajButton.setTextColor(getResources().getColor(R.color.black_color));
        waterfallButton.setTextColor(getResources().getColor(R.color.black_color));

        if (buttonId == R.id.imageButtonForest) {
            forestButton.setBackgroundResource(selectedTopBgRes);
            forestButton.setTextColor(getResources().getColor(R.color.black_color));
        } else if (buttonId == R.id.imageButtonNature) {
            natureButton.setBackgroundResource(selectedTopBgRes);
            natureButton.setTextColor(getResources().getColor(R.color.black_color));
        } else if (buttonId == R.id.imageButtonTaj) {
            tajButton.setBackgroundResource(selectedTopBgRes);
            tajButton.setTextColor(getResources().getColor(R.color.black_color));
        } else if (buttonId == R.id.imageButtonWaterFall) {
            waterfallButton.setBackgroundResource(selectedTopBgRes);
            waterfallButton.setTextColor(getResources().getColor(R.color.black_color));
        }
    }

}
