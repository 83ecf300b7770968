/*
 * Shows a grid of thumbnails and opens StickerActivityPath with the full image for the tapped
 * cell. The static CalendarAssets.showMonths flag picks the data set: month thumbnails with names,
 * or frame thumbnails without. onCreate publishes the choice into CalendarAssets.thumbnails, and
 * onItemClick indexes the matching image array by grid position, so the thumbnail and image arrays
 * must line up.
 */
package com.km.photocalendar2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.km.photocalendar2017.adapter.FrameAdapter;
import com.km.photocalendar2017.calendardata.CalendarAssets;

import app.ads.InterstitialAds;

public class FrameSelectionsActivity extends Activity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private FrameAdapter adapter;
    private TextView titleView;

    @Override
    public void onBackPressed() {
        // showIfReady() is called only when isReady(...) returns true, then the default back handling runs.
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selections);
        gridView = findViewById(R.id.gridView_frames);
        titleView = findViewById(R.id.topbuttons);
        // The flag decides both the thumbnails and the title shown.
        if (CalendarAssets.showMonths) {
            CalendarAssets.thumbnails = CalendarAssets.monthThumbs;
            titleView.setText(R.string.text_photo_calendar_2019);
            adapter = new FrameAdapter(this, CalendarAssets.thumbnails, CalendarAssets.monthNames);

        } else {
            CalendarAssets.thumbnails = CalendarAssets.frameThumbs;
            titleView.setText(R.string.text_photo_newyear_2019);
            adapter = new FrameAdapter(this, CalendarAssets.thumbnails);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        if (InterstitialAds.isReady(getApplication())) {
            InterstitialAds.showIfReady();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // The flag is read again here, so it must not change between onCreate and the tap, or
        // positions would index the other array.
        if (CalendarAssets.showMonths) {
            i.putExtra("frame", CalendarAssets.monthImages[position]);
            i.setClass(this, StickerActivityPath.class);
            startActivity(i);
        } else {
            i.putExtra("frame", CalendarAssets.frameImages[position]);
            i.setClass(this, StickerActivityPath.class);
            startActivity(i);
        }
    }
}
