/*
 * Lets the user place picture and vector stickers over a photo, recolor the vector ones and save
 * the result. The photo is loaded only after the sticker view has been laid out, so it can be
 * decoded to the view's size. The pager pages call back with a picked resource id, which becomes
 * an ImageSticker or an EditableSticker added to the StickerView. Touch callbacks from the view
 * drive selection: a drag selects an editable sticker, its edit icon opens the color strip, and
 * swatch clicks recolor the sticker held in selectedItem. Saving clears the selection, writes the
 * view's bitmap in the background and opens SharingActivity from onFileReady.
 */
package com.km.photocalendar2017.stickers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.photocalendar2017.R;
import com.km.photocalendar2017.SharingActivity;
import com.km.photocalendar2017.calendardata.FileCallback;
import com.km.photocalendar2017.svg.StickerData;
import com.km.photocalendar2017.svg.StickerPath;
import com.km.photocalendar2017.svg.StickerRepository;
import com.km.photocalendar2017.stickers.model.BaseSticker;
import com.km.photocalendar2017.stickers.model.EditableSticker;
import com.km.photocalendar2017.stickers.model.ImageSticker;
import com.km.photocalendar2017.stickers.page.StickerPageFragment;
import com.km.photocalendar2017.stickers.page.StickerPagerAdapter;
import com.km.photocalendar2017.stickers.page.StickerPanelHelper;
import com.km.photocalendar2017.stickers.view.StickerView;
import com.km.photocalendar2017.util.AnalyticsHelper;
import com.km.photocalendar2017.util.BitmapUtils;
import com.km.photocalendar2017.util.Marker;
import com.km.photocalendar2017.util.SaveBitmapTask;
import com.km.photocalendar2017.util.SelectionListener;
import app.ads.InterstitialAds;

import java.io.File;
import java.util.List;

/**
 * Acts as listener for the pager pages (StickerPageListener), for the save task (FileCallback) and
 * for the color swatches (SelectionListener).
 */
public class NewYearStickerActivity extends AppCompatActivity implements Marker, StickerPageFragment.StickerPageListener, FileCallback, SelectionListener {

    /**
     * The sticker whose edit icon was touched last. Swatch clicks recolor it only when it is
     * an EditableSticker.
     */
    private Object selectedItem;
    private Toolbar toolbar;
    private StickerView stickerView;
    /**
     * The photo decoded to the view's size. The activity keeps it and recycles it in onDestroy.
     */
    private Bitmap bitmap;
    private Intent launchIntent;
    /**
     * Palette from R.array.colors_sticker. onItemSelected indexes it by swatch id, which is the
     * swatch's position in the strip.
     */
    private int[] colors;
    /**
     * The strip of color swatches. It is hidden by a back press and by any drag start.
     */
    private HorizontalScrollView colorListView;
    private String imageUri;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // A back press while the color strip is shown only closes the strip; the next press
        // leaves, after the interstitial if one is ready.
        if (colorListView.isShown()) {
            colorListView.setVisibility(View.GONE);
        } else {
            if (InterstitialAds.isReady(getApplication()))
                InterstitialAds.showIfReady();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        launchIntent = getIntent();
        setContentView(R.layout.activity_newyear_sticker);
        colorListView = findViewById(R.id.horizontalScrollView_colors_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.app_name) + "</font>"));
        initViews();
        initColorPalette();
        if (InterstitialAds.isReady(getApplication()))
            InterstitialAds.showIfReady();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_year_sticker_activity, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees the photo's pixel memory; the field is nulled so nothing draws a recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Take appropriate action for each action item click
        switch (item.getItemId()) {

            case R.id.action_save:
                // The save runs asynchronously. onFileReady is called back with the written file.
                // The picture holds the stickers without a selection's frame and buttons.
                clearSelection();
                Bitmap bitmapForSave = stickerView.getFinalBitmapForSave();
                new SaveBitmapTask(NewYearStickerActivity.this, bitmapForSave, NewYearStickerActivity.this).execute();
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.detach(NewYearStickerActivity.this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, as onPause detaches it.
        AnalyticsHelper.attach(NewYearStickerActivity.this);
    }

    /** Clears the selection of every editable sticker. */
    private void clearSelection() {
        // Walks every sticker the view holds; picture stickers have no selection and are skipped.
        for (Object sticker : stickerView.getImages()) {
            if (sticker instanceof EditableSticker) {
                ((EditableSticker) sticker).setSelected(false);
            }
        }
    }

    private void initViews() {

        stickerView = findViewById(R.id.stickerView);
        // The view reports a width and height of 0 until its first layout, so loading the photo
        // waits for the global layout pass.
        final ViewTreeObserver vto = stickerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once so the photo is loaded only once, even though layout passes
                // repeat.
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (launchIntent != null) {
                    imageUri = launchIntent.getStringExtra("imguri");

                    try {
                        // Decodes the photo at the view's measured size, so a large image is not
                        // held at full resolution.
                        bitmap = BitmapUtils.loadBitmap(NewYearStickerActivity.this, stickerView.getWidth(), stickerView.getHeight(), true, null, imageUri);
                        if (bitmap != null) {
                            stickerView.setBitmap(bitmap);
                            stickerView.invalidate();
                        }
                    } catch (OutOfMemoryError e) {
                        // On running out of memory any held bitmap is dropped and the user is
                        // told; the view is left without a photo.
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                            System.gc();
                        }
                        Toast.makeText(NewYearStickerActivity.this, getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        stickerView.setStickerViewListener(new StickerView.StickerViewListener() {

            @Override
            public void onTouchStart() {

            }

            @Override
            public void onStickerEdit(Object item, boolean fromTouch) {
                // Stored even when fromTouch is false, so later swatch clicks act on this sticker.
                selectedItem = item;
                // The edit icon of an already selected editable sticker opens the color strip. It
                // marks the sticker's current color and clears the selection outline.
                if (fromTouch) {
                    if (item instanceof EditableSticker) {
                        EditableSticker editableSticker = ((EditableSticker) item);
                        if (editableSticker.isSelected()) {
                            StickerPanelHelper.highlightSwatch(editableSticker.getColor(), findViewById(R.id.linearLayout_color_container), NewYearStickerActivity.this);
                            colorListView.setVisibility(View.VISIBLE);
                            editableSticker.setSelected(false);
                            stickerView.invalidate();
                        }
                    }
                }
            }

            @Override
            public void onStickerTap(Object item, BaseSticker.StickerAnchor anchor) {
                // A tap asks for deletion only for picture stickers; editable stickers are removed
                // through their close icon in onStickerRemove.
                if (item instanceof ImageSticker) {
                    confirmDelete(item);
                }
            }

            @Override
            public void onStickerRemove(Object item, boolean fromTouch) {
                confirmDelete(item);
            }

            @Override
            public void onStickerDragStart(Object item, BaseSticker.StickerAnchor anchor) {
                // Any drag start closes the color strip, so a swatch click cannot recolor a
                // sticker the user has moved on from.
                colorListView.setVisibility(View.GONE);
                if (item != null) {

                    // Every selection is cleared first, so at most one editable sticker stays
                    // selected after the drag starts.
                    clearSelection();
                    if (item instanceof EditableSticker) {
                        EditableSticker editableSticker = ((EditableSticker) item);
                        if (!editableSticker.isSelected()) {
                            editableSticker.setSelected(true);
                        }
                    }

                } else {
                    // A touch beside every sticker deselects them all.
                    clearSelection();
                }
                // Redrawn in both branches so the selection frame appears or disappears at once.
                stickerView.invalidate();
            }

        });

        tabLayout = findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.stickers));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.new_year));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager pager = findViewById(R.id.pager);
        // The page count comes from the two tabs added above, so the adapter is asked only for
        // positions 0 and 1.
        StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Swipes move the tab highlight here, and the tab listener below moves the pager on tab
        // taps, keeping the two in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initColorPalette() {
        colors = getResources().getIntArray(R.array.colors_sticker);
        LinearLayout colorLayout = findViewById(R.id.linearLayout_color_container);
        // The activity is both context and SelectionListener, so swatch clicks come back to
        // onItemSelected.
        StickerPanelHelper.populateColorSwatches(this, colorLayout, this, colors);
    }

    @Override
    public void onItemSelected(int id) {
        // Nothing changes until an editable sticker has been stored by onStickerEdit. For example,
        // the fourth swatch sends id 3 and the sticker gets colors[3].
        if (selectedItem instanceof EditableSticker) {
            EditableSticker editableSticker = ((EditableSticker) selectedItem);
            editableSticker.setColor(colors[id]);
            stickerView.invalidate();
        }
    }

    @Override
    public void onBitmapStickerPicked(int id) {
        addBitmapSticker(id);
    }

    private void addBitmapSticker(int id) {
        // Decoded anew for each pick, so every sticker owns its own bitmap.
        Bitmap stickerImage = BitmapFactory.decodeResource(getResources(), id);
        ImageSticker sticker = new ImageSticker(stickerImage, getResources());
        stickerView.addSticker(sticker);
        // Top-left corner that centers the sticker. For example, a 1080x1920 view and a 200x100
        // image give a start of (440, 910).
        int[] start = new int[]{
                stickerView.getWidth() / 2 - (stickerImage.getWidth() / 2),
                stickerView.getHeight() / 2 - (stickerImage.getHeight() / 2)
        };
        stickerView.applyToStickers(this, true, start);
        stickerView.invalidate();
    }

    @Override
    public void onSvgStickerPicked(int id) {
        addSvgSticker(id);
    }

    /**
     * Only forwards to buildSvgSticker.
     */
    private void addSvgSticker(int id) {
        buildSvgSticker(id);
    }

    private void buildSvgSticker(int id) {
        // The vector data is loaded by resource id; its width and height set the sticker's size,
        // truncated to int.
        StickerData data = StickerRepository.load(this, id);
        List<StickerPath> paths = data.getPaths();

        EditableSticker sticker = new EditableSticker((int) data.getWidth(), (int) data.getHeight(), paths, getResources());
        sticker.setEditIcon(BitmapFactory.decodeResource(getResources(), R.drawable.edit));
        sticker.setCloseIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close));
        // The selection frame of every editable sticker uses this one fixed color.
        sticker.setBorderColor(Color.parseColor("#7b1fa2"));

        stickerView.addSticker(sticker);
        // Same centering as for picture stickers, computed before truncation. For example, a
        // 1080-wide view and a 301.5-wide sticker give 540 - 150.75 = 389.25, which becomes 389.
        int[] start = new int[]{
                (int) (stickerView.getWidth() / 2 - (data.getWidth() / 2)),
                (int) (stickerView.getHeight() / 2 - (data.getHeight() / 2))
        };
        stickerView.applyToTopSticker(this, start);
        stickerView.invalidate();
    }

    private void confirmDelete(final Object item) {

        // The item is only removed when the user confirms; dismissing the dialog keeps it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.title_delete_image);
        builder.setMessage(R.string.do_you_want_to_delete)
                .setCancelable(true)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The removal is chosen by the item's runtime type; other types
                                // are ignored.
                                if (item instanceof ImageSticker) {
                                    ImageSticker imageSticker = (ImageSticker) item;
                                    stickerView.removeSticker(imageSticker);
                                } else if (item instanceof EditableSticker) {
                                    EditableSticker editableSticker = ((EditableSticker) item);
                                    // An editable sticker is removed only while still selected. A
                                    // opened color strip clears the selection, so a deletion that
                                    // follows one does nothing.
                                    if (editableSticker.isSelected()) {
                                        stickerView.removeSticker(editableSticker);
                                    }
                                }
                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog; the sticker stays.
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onFileReady(File file) {
        Intent sharingIntent = new Intent(this, SharingActivity.class);
        // The extra carries the saved file's path for the sharing screen.
        sharingIntent.putExtra("imageUrl", file.getPath());
        startActivity(sharingIntent);
    }
}
