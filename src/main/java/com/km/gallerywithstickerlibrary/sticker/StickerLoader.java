/*
 * Downloads a JSON document and turns it into categories or stickers for a StickerLoadListener.
 * fetchStickerJson checks connectivity, records the listener and key, and runs DownloadTask.
 * DownloadTask shows a LoadingDialog, reads the body in the background and hands it to onResponse.
 * onResponse picks the parser by key: "Index" yields categories for onCategoriesLoaded, and any
 * other key yields stickers for onStickersLoaded. The listener and categoryKey are stored on the
 * instance, so each loader serves one request at a time and a new call replaces them.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import com.km.gallerywithstickerlibrary.gallery.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loading those JSON data from server
 */
public class StickerLoader {
    /**
     * Set in fetchStickerJson before the task starts; onResponse reads it to pick the parser and
     * label the result.
     */
    private String categoryKey;
    private StickerLoadListener listener;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    private LoadingDialog processDialog;
    DownloadTask downloadTask;

    /**
     * Custom stickers loading listener
     */
    public interface StickerLoadListener {
        void onCategoriesLoaded(ArrayList<StickerCategory> categories);

        void onStickersLoaded(String category, ArrayList<Sticker> stickers);

        void onNoNetwork();

        void onLoadFailed();
    }

    /**
     * Parses the stickers of one category
     *
     * @param json
     * @return sticker arraylist
     */
    private ArrayList<Sticker> parseStickers(String json) {
        ArrayList<Sticker> stickers = new ArrayList<>();
        try {

            JSONObject obj = new JSONObject(json);
            // A root without "base" yields an empty list, so no callback follows.
            if (obj.has("base")) {
                JSONArray stickerArray = obj.getJSONArray("stickers");

                for (int index = 0; index < stickerArray.length(); index++) {
                    JSONObject stickerObj = stickerArray.getJSONObject(index);
                    Sticker sticker = new Sticker();
                    // Items without "url" are still added, with null image and thumbnail URLs.
                    if (stickerObj.has("url")) {

                        // Both URLs are base + url, e.g. base "B/" and url "s1.png" give
                        // "B/s1.png".
                        sticker.setImageUrl(obj.getString("base") + stickerObj.getString("url"));
                        sticker.setThumbnailUrl(obj.getString("base") + stickerObj.getString("url"));
                    }

                    stickers.add(sticker);
                }
            }
        } catch (Exception e) {
            // A malformed document stops parsing, and the stickers read before the error are still
            // returned.
            e.printStackTrace();
        }
        return stickers;
    }

    /**
     * Downloads the JSON at jsonUrl and reports it to the listener under categoryKey
     */
    public void fetchStickerJson(Context context, StickerLoadListener listener, String categoryKey, String jsonUrl) {
        this.listener = listener;
        if (isNetworkAvailable(context)) {
            try {
                // An empty address or key returns without any listener callback.
                if (TextUtils.isEmpty(jsonUrl) || TextUtils.isEmpty(categoryKey)) {
                    return;
                }
                downloadTask = new DownloadTask(context, listener);
                // The key is stored before execute so onResponse reads this request's key.
                this.categoryKey = categoryKey;
                downloadTask.execute(jsonUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline this is reported synchronously, and no task or dialog is started.
            this.listener.onNoNetwork();
        }
    }

    /**
     * Check if network available
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void onResponse(Context context, StickerLoadListener listener, String json) {
        this.listener = listener;
        // "Index" matches ignoring case; any other key, such as a category name, is parsed as
        // stickers.
        if (categoryKey.equalsIgnoreCase("Index")) {
            ArrayList<StickerCategory> categories = parseCategories(json);
            // Empty results send no callback, so the listener hears nothing for an empty or
            // unreadable document.
            if (categories != null && categories.size() > 0) {
                this.listener.onCategoriesLoaded(categories);
            }
        } else {
            ArrayList<Sticker> stickerPacks = parseStickers(json);
            if (stickerPacks != null && stickerPacks.size() > 0) {
                this.listener.onStickersLoaded(categoryKey,stickerPacks);
            }
        }
    }

    /***
     * Parse categories and add it to arraylist
     *
     * @param response
     * @return category arraylist
     */
    public static ArrayList<StickerCategory> parseCategories(String response) {

        ArrayList<StickerCategory> allCategories = new ArrayList<StickerCategory>();
        try {

            JSONObject obj = new JSONObject(response);
            // The imagebase values come from the root and are copied into every category.
            if (obj.has("base")) {
                JSONArray categories = obj.getJSONArray("categories");

                for (int index = 0; index < categories.length(); index++) {
                    JSONObject catObj = categories.getJSONObject(index);
                    StickerCategory currentCat = new StickerCategory();
                    if (catObj.has("icon"))
                        currentCat.setIcon(catObj.getString("icon"));
                    if (catObj.has("name"))
                        currentCat.setName(catObj.getString("name"));
                    if (catObj.has("url"))
                        currentCat.setUrl(catObj.getString("url"));
                    currentCat.setBase(obj.getString("base"));
                    if (obj.has("imagebase1"))
                        currentCat.setLegacyImageBase(obj.getString("imagebase1"));
                    if (obj.has("imagebase2"))
                        currentCat.setImageBase(obj.getString("imagebase2"));

                    allCategories.add(currentCat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allCategories;
    }

    /**
     * One instance per fetch, because an AsyncTask can run only once.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;

        public DownloadTask(Context context, StickerLoadListener listener) {
            this.context = context;
            // Also sets the outer listener, the same one fetchStickerJson just stored.
            StickerLoader.this.listener = listener;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            String result = null;
            try {
                URL url = new URL(NetworkUtils.route(sUrl[0]));
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream input = new BufferedInputStream(connection.getInputStream(),
                        8192);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((count = input.read(data)) != -1) {
                    final int readLimit = 1024 * 1024; // 1 MB
                    // The limit is checked before each chunk is added. A body of exactly 1,048,576
                    // bytes is kept in full, but once that many bytes are read, any further chunk
                    // makes the method return an empty string, which the parsers turn into an
                    // empty list.
                    if (total >= readLimit) {
                        input.close();
                        return "";
                    }
                    total += count;
                    bytes.write(data, 0, count);
                }

                input.close();
                // Decoded once at the end, so a character split between two chunks stays whole.
                result = bytes.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // The result stays null, and onPostExecute reports onLoadFailed on the UI thread.
            }
            return result;
        }



        protected void onPreExecute() {
            super.onPreExecute();

            // The context must be an Activity; both callers pass themselves.
            processDialog = new LoadingDialog(((Activity) context));

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before dispatch, so listeners that start or finish screens
            // do so with it already gone.
            if (processDialog != null)
                processDialog.dismissDialog();

            // A null result occurs only after a failure, reported here like the other callbacks.
            if (result != null) {
                onResponse(context, listener, result);
            } else {
                listener.onLoadFailed();
            }

            super.onPostExecute(result);
        }
    }

}
