/*
 * Shows a grid of twelve month images and, when one is tapped, opens the next screen for that
 * month. The boolean extra read in onCreate decides both which image array fills the grid and
 * where a tap leads. With the extra set, the month icons open AddPhotoActivity with the month's
 * index and name. Without it, a two-column grid of month stickers opens CalendarOnPhotoActivity,
 * passing on the photo path and calendar type this activity was started with, plus a landscape
 * flag measured from the photo file. An interstitial ad is shown, if ready, on creation, on back
 * and on the toolbar's up arrow.
 */
package com.km.photocalendar2017;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.InterstitialAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.photocalendar2017.calendardata.IntentExtras;

public class SelectMonthActivity extends AppCompatActivity {

    /**
     * Listed in calendar order, because the tapped grid position is used directly as the index
     * into IntentExtras.MONTH_NAMES.
     */
    private int[] iconIds = {R.drawable.ic_jan, R.drawable.ic_feb, R.drawable.ic_mar, R.drawable.ic_apr, R.drawable.ic_may, R.drawable.ic_jun, R.drawable.ic_jul, R.drawable.ic_aug, R.drawable.ic_sept, R.drawable.ic_oct, R.drawable.ic_nov, R.drawable.ic_dec};
    /**
     * Stickers shown in the default mode; the tapped index is forwarded unchanged as the
     * "position" extra to CalendarOnPhotoActivity.
     */
    public static int[] stickerIds = {R.drawable.sticker_jan, R.drawable.sticker_feb, R.drawable.sticker_mar, R.drawable.sticker_apr, R.drawable.sticker_may,
            R.drawable.sticker_jun, R.drawable.sticker_july, R.drawable.sticker_aug, R.drawable.sticker_sept, R.drawable.sticker_oct, R.drawable.sticker_nov, R.drawable.sticker_dec};
    private ImageLoader imageLoader;
    /**
     * Set once in onCreate and read later by the grid's click listener, so both the adapter choice
     * and the tap target follow the same flag.
     */
    private boolean fromAddPhoto;

    @Override
    public void onBackPressed() {
        // The ad check runs before super.onBackPressed, which finishes the activity.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_month);
        imageLoader = ImageLoader.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.txt_select_month);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        // Defaults to false when the extra is absent, so the sticker mode is what a caller gets
        // without the flag.
        fromAddPhoto = getIntent().getBooleanExtra(IntentExtras.EXTRA_FROM_ADD_PHOTO, false);

        GridView gridview = (GridView) findViewById(R.id.gridView);
        if (fromAddPhoto) {
            gridview.setAdapter(new MonthImageAdapter(iconIds));
        } else {
            gridview.setAdapter(new MonthImageAdapter(stickerIds));
            // Only the sticker grid forces two columns; the icon grid keeps the column count from
            // the layout.
            gridview.setNumColumns(2);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // For example, tapping the third cell gives position 2, which sends MONTH_NAMES[2]
                // as "month" and a title built as "Calendar Of " plus that name plus " Month".
                if (fromAddPhoto) {
                    Intent intent = new Intent(SelectMonthActivity.this, AddPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("month", IntentExtras.MONTH_NAMES[position]);
                    intent.putExtra("MonthName", "Calendar Of " + IntentExtras.MONTH_NAMES[position] + " Month");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SelectMonthActivity.this, CalendarOnPhotoActivity.class);
                    // Both values come from this activity's own intent and are passed through
                    // unchanged to the next screen.
                    String url = getIntent().getStringExtra("url");
                    String calType = getIntent().getStringExtra("TYPE");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // without loading pixels. A 4000x3000 photo gives landscape true, while square
                    // or portrait images give false, as does a file that cannot be decoded, since
                    // both sizes are then -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(url, options);
                    if (options.outWidth > options.outHeight) {
                        // It's a landscape picture
                        intent.putExtra("isLandscape", true);
                    } else {
                        intent.putExtra("isLandscape", false);
                    }

                    intent.putExtra("url", url);
                    intent.putExtra("position", position);
                    intent.putExtra("TYPE", calType);
                    startActivity(intent);
                }
            }
        });

        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shows a ready ad and then finishes, but the call still falls through to the
        // superclass result.
        if (item.getItemId() == android.R.id.home) {
            if (InterstitialAds.isReady(getApplication())) {
                InterstitialAds.showIfReady();
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Grid items carry no data object or id; the click listener relies on the position alone.
     */
    private class MonthImageAdapter extends BaseAdapter {

        private int[] images;

        public MonthImageAdapter(int[] images) {
            this.images = images;
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call, and convertView is never reused.
            final View monthView = getLayoutInflater().inflate(R.layout.adapter_month, null);
            final ImageView imgMonth = (ImageView) monthView.findViewById(R.id.imgMonth);
            imageLoader.displayImage("drawable://" + images[position], imgMonth);
            return monthView;
        }
    }
}
