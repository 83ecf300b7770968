package com.km.photocalendar2017;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photocalendar2017.calendardata.IntentExtras;
import com.km.photocalendar2017.stickersutils.ImageStickerUtil;
import com.km.photocalendar2017.stickersutils.StickerView;
import com.km.photocalendar2017.util.BitmapUtils;

import java.util.Arrays;

/**
 * The calendar of the month named in "month" over the background "imageBG"; the user adds a photo
 * from the gallery, then saves and shares as in CalendarOnPhotoActivity. "position" is not the
 * month here: the scenic picker sends the background's index under it.
 */
public class AddPhotoActivity extends CalendarOnPhotoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("drawableID", getIntent().getIntExtra("imageBG", -1));
        getIntent().putExtra("position", Arrays.asList(IntentExtras.MONTH_NAMES).indexOf(getIntent().getStringExtra("month")));
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("MonthName"));
    }

    /**
     * The calendar screen's layout with an add-photo button under it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_add_photo);
    }

    public void onAddPhotoClick(View view) {
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra(GalleryIntentKeys.titleOfScreen, getString(R.string.txt_add_photo));
        startActivityForResult(intent, 500);
    }

    /**
     * The picked photo becomes a sticker half the view's size, centred.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == RESULT_OK && data != null) {
            StickerView stickerView = findViewById(R.id.sticker);
            Bitmap photo = BitmapUtils.loadBitmap(this, stickerView.getWidth(), stickerView.getHeight(), false, null, data.getStringExtra("path"));
            if (photo != null) {
                photo = BitmapUtils.scaleBitmap(photo, stickerView.getWidth() / 2, stickerView.getHeight() / 2, BitmapUtils.BitmapScaleType.FIT);
                stickerView.addSticker(new ImageStickerUtil(photo, getResources()));
                stickerView.applyToStickers(this, true, new int[]{(stickerView.getWidth() - photo.getWidth()) / 2, (stickerView.getHeight() - photo.getHeight()) / 2});
                stickerView.invalidate();
            }
        }
    }
}
