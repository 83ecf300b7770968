package com.km.photocalendar2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows a saved picture (String extra "imageUrl", its file path) and shares it.
 */
public class SharingActivity extends Activity {
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        imageUrl = getIntent().getStringExtra("imageUrl");
        ((ImageView) findViewById(R.id.imageView_saved)).setImageBitmap(BitmapFactory.decodeFile(imageUrl));
    }

    public void onShareClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // A content link the receiving app may read; a file:// link is refused from Android 7.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageUrl));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.lbl_share_img)));
    }

    public void onBackClick(View view) {
        finish();
    }
}
