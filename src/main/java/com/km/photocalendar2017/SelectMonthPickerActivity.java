/*
 * Lets the user pick a month from a spinner and a background image from a grid, then opens the
 * editing screen. The calendar type extra selects which image set fills the grid. The spinner only
 * records the chosen month index in selectedMonth, which the grid's tap handler reads later. For
 * the scenic type, a tap opens AddPhotoActivity with the month name and the chosen image. For the
 * other types, it opens CalendarOnPhotoActivity with the image id, the type and a fixed landscape
 * flag. onClick separately opens AddPhotoActivity for the month index stored in the clicked view's
 * tag. Ready interstitial ads are shown on creation, on back and on the up arrow.
 */
package com.km.photocalendar2017;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.InterstitialAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.photocalendar2017.calendardata.CalendarType;
import com.km.photocalendar2017.calendardata.IntentExtras;

public class SelectMonthPickerActivity extends AppCompatActivity {

    /**
     * Starts at the int default of 0, matching setSelection(0), so a grid tap before the spinner
     * is touched uses the first month.
     */
    private int selectedMonth;
    private Spinner monthSpinner;
    private ArrayAdapter<String> monthAdapter;
    private String calendarType;
    /**
     * Scenic images are the fallback, kept when the type extra matches none of the four checks
     * below.
     */
    private int[] imageIds = IntentExtras.SCENIC_IMAGES;
    private ImageLoader imageLoader;

    @Override
    public void onBackPressed() {
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }

        super.onBackPressed();
    }

    /**
     * The view's tag must parse as an integer index into MONTH_NAMES. For example, a tag of "4"
     * sends MONTH_NAMES[4] and the title "Calendar Of " plus that name plus " Month".
     */
    public void onClick(View view) {
        Intent intent = new Intent(this, AddPhotoActivity.class);
        int pos = Integer.parseInt(view.getTag().toString());
        intent.putExtra("position", pos);
        intent.putExtra("month", IntentExtras.MONTH_NAMES[pos]);
        intent.putExtra("MonthName", "Calendar Of " + IntentExtras.MONTH_NAMES[pos] + " Month");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_picker);

        imageLoader = ImageLoader.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.txt_select_month);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        monthSpinner = (Spinner) findViewById(R.id.spinner_states);

        // Creating adapter for spinner
        monthAdapter = new ArrayAdapter<String>(this, R.layout.spineritem, R.id.textSpinner, IntentExtras.MONTH_NAMES);

        // attaching data adapter to spinner
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(0);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is the month index; it is only stored here and is consumed
                // when a grid image is tapped.
                selectedMonth = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        GridView gridView = (GridView) findViewById(R.id.gridView);
        // The TYPE extra must be present, because equals is called on it directly here and again
        // in the tap handler and adapter.
        calendarType = getIntent().getStringExtra("TYPE");

        // Each type check is independent, so the image set used is the last one whose name
        // matches.
        if (calendarType.equals(CalendarType.CHRISRIAN.toString())) {
            imageIds = IntentExtras.CHRISTIAN_IMAGES;
        }
        if (calendarType.equals(CalendarType.HINDU.toString())) {
            imageIds = IntentExtras.HINDU_IMAGES;
        }
        if (calendarType.equals(CalendarType.ISLAMIC.toString())) {
            imageIds = IntentExtras.ISLAMIC_IMAGES;
        }
        if (calendarType.equals(CalendarType.SCENIC.toString())) {
            imageIds = IntentExtras.SCENIC_IMAGES;
        }

        gridView.setAdapter(new PickerImageAdapter(imageIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // In the scenic branch "position" carries the image index, while in the other
                // branch it carries the month. For example, with the spinner on index 3 and grid
                // cell 5 tapped, scenic sends position 5, month MONTH_NAMES[3] and imageBG
                // imageIds[5]. Other types send position 3 and drawableID imageIds[5].
                if (calendarType.equals(CalendarType.SCENIC.toString())) {
                    Intent intent = new Intent(SelectMonthPickerActivity.this, AddPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("month", IntentExtras.MONTH_NAMES[selectedMonth]);
                    intent.putExtra("imageBG", imageIds[position]);
                    intent.putExtra("MonthName", "Calendar Of " + IntentExtras.MONTH_NAMES[selectedMonth] + " Month");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(SelectMonthPickerActivity.this, CalendarOnPhotoActivity.class);
                    // This reads the same extra as calendarType and forwards it unchanged.
                    String calType = getIntent().getStringExtra("TYPE");
                    intent.putExtra("drawableID", imageIds[position]);
                    intent.putExtra("TYPE", calType);
                    intent.putExtra("position", selectedMonth);
                    // The flag is always true here, since the background is a bundled drawable
                    // rather than a measured file.
                    intent.putExtra("isLandscape", true);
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
        if (item.getItemId() == android.R.id.home) {
            if (InterstitialAds.isReady(getApplication())) {
                InterstitialAds.showIfReady();
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PickerImageAdapter extends BaseAdapter {

        private int[] images;

        public PickerImageAdapter(int[] images) {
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

        /**
         * The cell layout depends on the calendar type, and a new cell is inflated on every call
         * without reusing convertView.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View monthView = null;
            if (calendarType.equals(CalendarType.SCENIC.toString())) {
                monthView = getLayoutInflater().inflate(R.layout.adapter_month, null);
            } else {
                monthView = getLayoutInflater().inflate(R.layout.adapter_images, null);
            }

            final ImageView imgMonth = (ImageView) monthView.findViewById(R.id.imgMonth);
            imgMonth.setImageResource(images[position]);
            imageLoader.displayImage("drawable://" + images[position], imgMonth);

            return monthView;
        }
    }
}
