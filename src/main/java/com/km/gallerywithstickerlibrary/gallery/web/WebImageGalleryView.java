/*
 * Shows a grid of downloadable background images for a chosen category and turns a tapped image
 * into a local file for the selection listener. loadCategory stores the category and starts
 * WebImageLoadTask, which checks connectivity, maps the category to a JSON listing and parses it
 * with parseImageList into a base URL plus relative image and thumbnail paths. Back on the UI
 * thread, the task either fills the grid through WebImageAdapter or shows a message in place of
 * the grid. A tap joins baseUrl with the item's full-image path and passes it to downloadImage,
 * which loads the bitmap behind a modal progress dialog, saves it as a PNG and reports the path.
 * The click handler depends on imageItems and baseUrl, and these change only when a non-empty
 * result reaches the grid.
 */
package com.km.gallerywithstickerlibrary.gallery.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.R;
import com.km.gallerywithstickerlibrary.gallery.ImageSearchResult;
import com.km.gallerywithstickerlibrary.gallery.NetworkUtils;
import com.km.gallerywithstickerlibrary.gallery.ServiceHandler;
import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebImageGalleryView {

    private Context context;
    private ImageSelectionListener listener;
    private ProgressDialog progressDialog;
    private GridView gridView;
    private String category;
    private RelativeLayout container;
    private TextView messageView;
    /**
     * onPostExecute replaces this list, and the click handler indexes it by grid position, so it
     * must stay the same list the current adapter shows.
     */
    private ArrayList<WebImageItem> imageItems = new ArrayList<WebImageItem>();

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;



    /**
     * The adapter's constructor sets this prefix; thumbnails and full images are both built as
     * baseUrl plus a relative path from the listing.
     */
    private String baseUrl;

    public WebImageGalleryView(Context context, RelativeLayout container, ImageSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.container = container;

        progressDialog =new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading_image));
        // The dialog cannot be dismissed by the user while a download runs; only the loading
        // callbacks in downloadImage close it.
        progressDialog.setCancelable(false);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The loader drawable is used both while loading and on failure, so a failed thumbnail
        // looks the same as one still in progress.
        builder.showImageOnLoading(R.drawable.gallery_lib_loader);
        builder.showImageOnFail(R.drawable.gallery_lib_loader);
        // With memory and disk caching on, thumbnails that scroll back into view and images tapped
        // again are not fetched over the network again.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();

        imageLoader = ImageLoader.getInstance();


        gridView = (GridView) container.findViewById(R.id.gridview_web_images);
        messageView = (TextView) container.findViewById(R.id.textview_msg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the active-network state is checked here, not the reachability test that
                // the load task runs.
                if (isNetworkAvailable()) {
                    String url = baseUrl + imageItems.get(position).image;
                    downloadImage(url);
                } else {
                    Toast.makeText(WebImageGalleryView.this.context,
                            WebImageGalleryView.this.context.getString(R.string.lable_check_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A fetch for "forest" starts as soon as the view is constructed, before the caller can
        // choose another category.
        loadCategory("forest");
    }

    /**
     * Makes a blocking network call, so it must run off the UI thread and is called from
     * doInBackground. It returns null when no response arrives. If the JSON fails after res is
     * created, res is returned with base possibly set but images still null, and onPostExecute
     * rejects that.
     */
    private ImageSearchResult parseImageList(String url) {
        ImageSearchResult res = null;
        ArrayList<WebImageItem> images = new ArrayList<WebImageItem>();
        ServiceHandler sh = new ServiceHandler();
        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                res = new ImageSearchResult();

                // base url
                res.base = jsonObj.getString("base");

                // image nodes
                JSONArray img = jsonObj.getJSONArray("images");
                // Each entry must have both "image" and "thumbnail"; a missing key throws
                // JSONException, which discards the whole list rather than skipping the entry.
                for (int i = 0; i < img.length(); i++) {
                    JSONObject c = img.getJSONObject(i);

                    String imgUrl = c.getString("image");
                    String thumbnail = c.getString("thumbnail");

                    WebImageItem webImage = new WebImageItem();

                    webImage.image = imgUrl;
                    webImage.thumbnail = thumbnail;

                    images.add(webImage);
                }

                res.images = images;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        return res;
    }

    /**
     * Each call starts a new task, which reads category later on a worker thread; a name outside
     * the four mapped ones yields a null result and the message view.
     */
    public void loadCategory(String category) {
        this.category = category;

        WebImageLoadTask task = new WebImageLoadTask();
        task.execute();

    }


    private class WebImageLoadTask extends AsyncTask<Void, Void, ImageSearchResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ImageSearchResult doInBackground(Void... params) {

            ImageSearchResult res = null;

            boolean isConnected = NetworkUtils.isNetworkConnected(context);
            // Both a connected network state and a passing internet check are needed before any
            // listing is requested; otherwise res stays null.
            if (isConnected && NetworkUtils.isInternetAvailable()) {
                try {
                    if (category.equalsIgnoreCase("forest")) {
                        res = parseImageList("https://cdn.example/backgrounds/topbackgrounds/forests.json");
                    } else if (category.equalsIgnoreCase("nature")) {
                        res = parseImageList("https://cdn.example/backgrounds/topbackgrounds/nature.json");
                    } else if (category.equalsIgnoreCase("taj")) {
                        res = parseImageList("https://cdn.example/backgrounds/topbackgrounds/tajmahal.json");
                    } else if (category.equalsIgnoreCase("waterfall")) {
                        res = parseImageList("https://cdn.example/backgrounds/topbackgrounds/waterfall.json");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            return res;
        }

        @Override
        protected void onPostExecute(ImageSearchResult searchResult) {

            // Only a result with a base and at least one image replaces the grid; an empty images
            // array is treated the same as a failure.
            if (searchResult != null && searchResult.base != null && searchResult.images != null
                    && searchResult.images.size() > 0) {
                String base = searchResult.base;
                imageItems = searchResult.images;
                WebImageAdapter adapter = new WebImageAdapter(context,
                        base, imageItems);

                gridView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                gridView.setAdapter(adapter);
            } else {
                // The message depends on connectivity at this moment, so when the network is up
                // but the listing failed or was empty, the fetching text is shown instead of the
                // internet warning.
                if (isNetworkAvailable()) {
                    messageView.setText(context.getString(R.string.lable_fetching_image));
                } else {
                    messageView.setText(context.getString(R.string.lable_check_internet));
                }

                messageView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
            super.onPostExecute(searchResult);
        }
    }

    public class WebImageAdapter extends BaseAdapter {
        ArrayList<WebImageItem> items;
        Context context;
        LayoutInflater inflater;


        public WebImageAdapter(Context context, String base, ArrayList<WebImageItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.items = items;
            // Building an adapter rewrites the outer baseUrl, which the click handler also uses to
            // build full-image URLs.
            baseUrl = base;

        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                // A new cell is inflated only when no recycled view is offered; a recycled cell
                // keeps its ImageView and simply gets a new thumbnail request.
                convertView = inflater.inflate(R.layout.gallery_lib_item_web_image, null);

            }
            final  ImageView  imageView = (ImageView) convertView.findViewById(R.id.imageview_web_image);
            String path=baseUrl + items.get(position).thumbnail;

            // On each successful load, the fade-in animation is attached to the cell's ImageView
            // and started.
            imageLoader.displayImage(path, imageView,displayOptions, new SimpleImageLoadingListener(){

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
                    imageView.setAnimation(animation);
                    animation.start();
                }
            });

            return convertView;
        }

        @Override
        public WebImageItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, because the items have no ids of their own.
            return position;
        }
    }

    /**
     * Loads the full image without a target view; the listener below drives both the dialog and
     * the hand-off to the selection listener.
     */
    protected void downloadImage(String path) {

            imageLoader.loadImage(path, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The dialog appears when loading begins; the cancelled, failed and complete
                    // callbacks each dismiss it.
                    progressDialog.show();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressDialog.dismiss();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressDialog.dismiss();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // Every pick writes to the same file path, so a new selection overwrites
                        // the previous file.
                        String rawFilePath = Environment.getExternalStorageDirectory().toString()
                                + "/fbsource.png";
                        File f = new File(rawFilePath);
                        f.getParentFile().mkdirs();
                        FileOutputStream out = null;
                        boolean saved = false;
                        try {
                            out = new FileOutputStream(f);
                            // PNG is lossless, so Bitmap.compress ignores the quality value of 90;
                            // saved is true only if compress reports success and close did not
                            // throw.
                            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The listener gets the path only once the picture is written; if the file
                        // could not be opened or written, the user stays on the grid.
                        if (saved) {
                            listener.onImageSelected(rawFilePath);
                        }

                    } else {
                        // A null bitmap means the data could not be decoded, so the user is told
                        // the format is unsupported and no path is reported.
                        Toast.makeText(WebImageGalleryView.this.context,
                                WebImageGalleryView.this.context.getString(R.string.text_photo_format_not_supported),
                                Toast.LENGTH_LONG).show();
                    }

                    // The dialog is dismissed after both the saved branch and the toast branch.
                    progressDialog.dismiss();
                }
            });
        }

    /**
     * Reports only whether the system has an active, connected network; it does not test whether a
     * server can actually be reached.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectMgr =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
