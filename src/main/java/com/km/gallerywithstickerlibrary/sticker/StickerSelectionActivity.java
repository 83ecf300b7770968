/*
 * Shows the stickers of one category as a grid of toggles and returns the chosen image URLs.
 * onCreate reads the category name ("filename") and its JSON address ("jsonPath") from the intent.
 * loadStickers looks the name up in StickerCache.stickersByCategory and either shows the cached
 * list or has fetchStickers download it through StickerLoader. showStickers creates
 * stickerAdapter, which records each toggle's state by grid position. onDoneClick reads those
 * states and sends the image URLs back under "StickerpathList" with RESULT_OK, while empty or
 * failed loads close the screen.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ads.InterstitialAds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.km.gallerywithstickerlibrary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StickerSelectionActivity extends Activity {
	// Storage
     String stickerFileName ;
	 /**
	  * Set from the intent before loadStickers uses it as the download address for an uncached
	  * category.
	  */
	 String jsonPath ;
	 StickerLoader stickerLoader;
	
	// Objects
	ArrayList<Sticker> stickers;
	
	// Widgets
	private GridView stickerGrid;
	/**
	 * Given to every sticker image request in StickerAdapter.getView.
	 */
	private RequestOptions loadingPlaceholder;
	private ImageView backImage, doneImage;
	private int backButtonRes, doneButtonRes, topBarRes;
	private RelativeLayout topBar;

	// Data
	private boolean landscape;
	/**
	 * Network-error toast, shown only when StickerLoader reports no network.
	 */
	private Toast toast;

	/**
	 * onBackPressed
	 * 
	 * @param v
	 */
	public void onBackPress(View v) {
		if (InterstitialAds.isReady(getApplication())) {
			InterstitialAds.showIfReady();
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// A back key press shows a ready interstitial and stays here, otherwise it finishes;
		// onBackPress, used by the back image, always finishes.
		if (InterstitialAds.isReady(getApplication())) {
			InterstitialAds.showIfReady();
		} else {
			super.onBackPressed();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, so it is requested before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Get screen orientation boolean flag
		landscape = getIntent().getBooleanExtra(
				"sticker_lib_orientation", false);

		if (landscape)
			setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.gallery_lib_activity_sticker_selection_list);

		// Placeholder shown while images load
		loadingPlaceholder = new RequestOptions();
		loadingPlaceholder.placeholder(R.drawable.gallery_lib_loading_white);
		// Created before loadStickers, whose no-network callback shows it.
		toast = createToast();

		// Get Intent values
		stickerFileName = getIntent().getStringExtra("filename");
		jsonPath = getIntent().getStringExtra("jsonPath");

		// References
		stickerGrid = (GridView) findViewById(R.id.gridStickersCategory);

		stickerLoader = new StickerLoader();
		// Grid taps do nothing; a sticker is picked only through the toggle button in its cell.
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			
			}
		});

		// Load stickers using JSON

		loadStickers(stickerFileName,jsonPath);
		
		// These lookups run after loadStickers, which on a cache hit may already have built the
		// grid or called finish; they still succeed because the layout is already set.
		backImage = (ImageView) findViewById(R.id.imageviewback);
		doneImage = (ImageView) findViewById(R.id.imageviewDone);
		topBar = (RelativeLayout) findViewById(R.id.topBar);
		
		backButtonRes = getIntent().getIntExtra(
				"back_button", 0);

		doneButtonRes = getIntent().getIntExtra(
				"done_button", 0);

		topBarRes = getIntent().getIntExtra(
				"top_bar", 0);

		// Unlike the category screen, all three ids must be non-zero before any is applied.
		if (backButtonRes != 0 && doneButtonRes != 0 && topBarRes != 0) {
			backImage.setImageResource(backButtonRes);
			doneImage.setImageResource(doneButtonRes);
			topBar.setBackgroundResource(topBarRes);
		}
		if (InterstitialAds.isReady(getApplication())) {
			InterstitialAds.showIfReady();
		}
	}

	/**
	 * Called when clicked done button
	 */
	public void onDoneClick(View view) {
		// Create an ArrayList of sticker Paths and pass this array back to the
		// calling intent to display
		// Until showStickers has built the adapter, as while the stickers still download, nothing
		// is selected.
		ArrayList<Sticker> stickerFiles = stickerAdapter != null ? stickerAdapter.getSelectedStickers() : new ArrayList<Sticker>();
		// One path is added per selected sticker, in grid order; e.g. toggles on at positions 0
		// and 2 of five give two URLs, sticker 0's first.
		ArrayList<String> stickerPaths = new ArrayList<String>();
		// With nothing selected the screen stays open and only asks the user to pick stickers.
		if (stickerFiles.size() > 0) {
			for (int i = 0; i < stickerFiles.size(); i++) {
				stickerPaths.add(stickerFiles.get(i).getImageUrl());
			}
			if (stickerPaths.size() < 1) {
				stickerPaths.clear();
				stickerPaths = null;
			}
			Intent intent = new Intent();
			intent.putExtra("StickerpathList", stickerPaths);
			// StickerCategoryActivity receives this under code 1001 and forwards the same list to
			// its own caller.
			setResult(RESULT_OK, intent);
			if (InterstitialAds.isReady(getApplication())) {
				InterstitialAds.showIfReady();
			}
			finish();
		} else {
			Toast.makeText(this,
					R.string.please_select_stickers,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches all stickers of a category from server
	 * 
	 * @param url
	 */
	private void fetchStickers(String categoryKey, String url) {
		// The category name is the key; StickerLoader parses the reply as stickers unless that
		// name equals "Index" ignoring case.
		stickerLoader.fetchStickerJson(this,
				new StickerLoader.StickerLoadListener() {
					
					@Override
					public void onStickersLoaded(String categoryKey,
							ArrayList<Sticker> stickers) {
						// StickerLoader skips this callback for empty results, so it only arrives
						// with a non-empty list.
						StickerSelectionActivity.this.stickers = stickers;
						HashMap<String, ArrayList<Sticker>> tmpCache = new HashMap<String, ArrayList<Sticker>>();
						tmpCache.put(categoryKey, stickers);
						// Adds a one-entry map for each downloaded category; loadStickers scans
						// these on the next visit, so a category is downloaded at most once per
						// process.
						StickerCache.stickersByCategory.add(tmpCache);
						showStickers();
					}
					
					@Override
					public void onNoNetwork() {
		                toast.show();
						finish();
					}
					
					@Override
					public void onLoadFailed() {
						// Closes without the toast, so the category screen receives
						// RESULT_CANCELED.
						finish();
					}
					
					@Override
					public void onCategoriesLoaded(ArrayList<StickerCategory> categories) {
						
					}
				}, categoryKey, url);
	}

	/**
	 * Get stickers of current category passed in intent
	 * 
	 * @param categoryKey
	 * @param url
	 */
	private void loadStickers(String categoryKey, String url) {
		// Linear scan of the one-entry maps, where the first map holding the category name wins; a
		// miss or an empty cache falls through to a download.
		if (StickerCache.stickersByCategory != null &&
				StickerCache.stickersByCategory.size() > 0) {
			boolean hasData = false;
			for (int i = 0; i < StickerCache.stickersByCategory.size(); i++) {
				HashMap<String, ArrayList<Sticker>> tmpCache = StickerCache.stickersByCategory.get(i);
				if (tmpCache.containsKey(categoryKey)) {
					hasData = true;
					stickers = tmpCache.get(categoryKey);
					break;
				}
			}
			if (hasData) {
				showStickers();
			} else {
				fetchStickers(categoryKey, url);
			}
		} else {
			fetchStickers(categoryKey, url);
		}
	}

	/**
	 * Populate stickers to UI
	 */
	private void showStickers() {
		stickerGrid.setVisibility(View.VISIBLE);
		// A non-empty list gets a fresh adapter, which starts with no stickers checked.
		if (stickers != null && stickers.size() > 0) {
			stickerAdapter = new StickerAdapter(this,stickers);
			stickerGrid.setAdapter(stickerAdapter);
		}
		// A null or empty list leaves nothing to select, so the grid is hidden and the screen
		// closes.
		if (stickers == null || stickers.size() <= 0) {
			stickerGrid.setVisibility(View.INVISIBLE);
			finish();
		}
	}


	/**
	 * Set only by showStickers; onDoneClick reads the selections from it.
	 */
	private StickerAdapter stickerAdapter;

	/**
	 * Adapter for stickers
	 */
	public class StickerAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		/**
		 * Maps position to checked flag; positions never toggled are absent and read as false.
		 */
		SparseBooleanArray checkedStates;
		ArrayList<Sticker> stickerList;

		CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The tag holds the position set in getView, so one shared listener serves every
				// cell.
				checkedStates.put((Integer) buttonView.getTag(), isChecked);
			}
		};

		public StickerAdapter(Context c, ArrayList<Sticker> stickerList) {
			context = c;
			inflater = LayoutInflater.from(context);
			checkedStates = new SparseBooleanArray();
			// Shares the caller's list rather than copying it.
			this.stickerList = stickerList;
		}

		/***
		 * Get the selected stickers
		 * 
		 * @return selectedStickers
		 */
		public ArrayList<Sticker> getSelectedStickers() {
			ArrayList<Sticker> selectedStickers = new ArrayList<Sticker>();
			for (int i = 0; i < stickerList.size(); i++) {
				// SparseBooleanArray.get returns false for missing keys, so only checked positions
				// are collected, in position order.
				if (checkedStates.get(i) == true) {
					selectedStickers.add(stickerList.get(i));
				}
			}
			return selectedStickers;
		}

		public int getCount() {
			return stickerList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		// Creates or reuses a row for each sticker
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			if (row == null) {
				row = inflater.inflate(
						R.layout.gallery_lib_sticker_row_multiphoto_item, null);
			}
			ToggleButton imageToggle = (ToggleButton) row
					.findViewById(R.id.toggleButton1);
			ImageView imageMain = (ImageView) row
					.findViewById(R.id.imageView1);

			// Parsed stickers that lacked "url" have a null image URL and skip the request.
			if(stickerList.get(position).getImageUrl() != null) {
				RequestManager requestManager = Glide.with(context);
				requestManager.applyDefaultRequestOptions(loadingPlaceholder);
				// The image request gets a thumbnail request passed into it; parseStickers sets
				// both URLs to the same value.
				RequestBuilder<Drawable> requestBuilder = requestManager.load(stickerList.get(position).getImageUrl());
				requestBuilder.thumbnail(Glide.with(context).load(stickerList.get(position).getThumbnailUrl()));
				requestBuilder.into(imageMain);
			}

			// Remember the checked state of each sticker
			imageToggle.setTag(position);
			// The tag is set before setChecked on purpose: a recycled toggle still carries
			// checkListener, so setChecked may fire it, and with the new tag it writes this
			// position's own stored state back instead of changing the previous position.
			imageToggle.setChecked(checkedStates.get(position));
			imageToggle.setOnCheckedChangeListener(checkListener);
			return row;
		}
	}

	/**
	 * Creates the network error toast
	 */
	@SuppressLint("ShowToast")
	private Toast createToast() {
		// Made without show so it can be shown later, centered on screen.
		Toast toast = Toast.makeText(this, getString(R.string.check_ntwrk),
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
