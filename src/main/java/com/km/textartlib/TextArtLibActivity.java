/*
 * Runs an Android screen where the user styles a line of text in a custom preview view and saves
 * it as an image, returning the file path to the caller. onCreate reads launch extras for
 * orientation, text, background, restore mode and theme colors or drawables, finds the views, and
 * builds the font, shader, color, style and format panels. It then themes them with
 * applyIntentStyles and, when asked, copies settings from the static savedPreview left by an
 * earlier save. Five bottom buttons switch which panel shows, and the panel controls write into
 * previewView. saveArt draws previewView into a bitmap, writes it to external storage, keeps
 * previewView in savedPreview for the next launch and finishes with RESULT_OK.
 */
package com.km.textartlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.InterstitialAds;
import app.ui.color.picker.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class TextArtLibActivity extends Activity{

	/**
	 * The one view every control changes and saveArt renders; on save the instance itself is kept
	 * in the static savedPreview so a later launch can copy its settings.
	 */
	public TextArtLibTextArtView previewView;
	/**
	 * Ranges set in code: text size 0 to 150, or 0 to 75 when the input is hidden; curve 0 to 720;
	 * spacing 0 to maxSpacing; shadow radius and both offsets 0 to 25.
	 */
	private SeekBar textSizeSeekBar,spacingSeekBar,curveSeekBar, radiusSeekBar, distanceXSeekBar, distanceYSeekBar;
	private Typeface artTypeface;
	private EditText textInput;
	private int textColor;
	private TextView hotMetalTab,candyTab,textTab;
	private ListView fontList, styleList;
	private ArrayList<String> fontNames;
	private ArrayList<Integer> shaderImageIds;
	private String[] fontFilePaths;
	/**
	 * Parallel to the sorted fontNames, with one entry set true for the highlighted row; it is
	 * created in loadFontList, so setupFontList and FontListAdapter need that method to have run
	 * first.
	 */
	private boolean[] fontSelected;
	private GridView colorGrid, shaderGrid;
	/**
	 * Last color taken from the text color grid or the shadow color picker.
	 */
	private int paintColor =0;
	private Button fontsButton, formatButton, shaderButton, colorButton,styleButton;
	private ShaderAdapter shaderAdapter;
	private InputMethodManager inputManager;
	/**
	 * Only one of these three flags is true; each category tab click checks its own flag so
	 * pressing the active tab again does not reload the grid.
	 */
	private boolean candySelected = true;
	private boolean hotMetalSelected = false;
	private boolean textSelected = false;
	private View shaderPage;
	private View formatLayout, styleLayout, container;
	private int[] styleIds;
	private boolean isLandscape, useAccentColor, useTabColor;
	/**
	 * Read two ways: the shadow color row gives view id i the entry at i - 1, while the text color
	 * grid shows entry p at position p, with position 0 drawn as the picker icon in both.
	 */
	private String[] paletteColors = {"#e91d62", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2",
			"#019587", "#4baf4f", "#fdc006","#6FEE0F"};
	
	private String[] styleNames,fontDisplayNames;
	/**
	 * Position of the last clicked style row; saveArt stores it in the preview when there is no
	 * earlier savedPreview to take it from.
	 */
	int selectedStylePosition;
	private HashMap<String, String> fontPaths;
	private ImageView backImage, saveImage,photoView;
	/**
	 * Shadow offsets and radius shared by the three shadow seek bars, the shadow color row and the
	 * shadow picker; every one of them passes all four values to applyShadow, so changing one
	 * keeps the others.
	 */
	private float distanceY = 0;
	private float distanceX = 0;
	private float radius = 0;
	/**
	 * Letter spacing equals spacing progress divided by 10, so progress 7 gives 0.7.
	 */
	private float letterSpacing = 0;
	/**
	 * With progress / 10, a maximum of 15 caps letter spacing at 1.5.
	 */
	int maxSpacing = 15;
	/**
	 * curveAngle is curve progress minus 360, so it runs from -360 to 360; curveProgress keeps the
	 * raw 0 to 720 value so a restore can put the slider back where it was.
	 */
	private int curveAngle = 0;
	int curveProgress = 360;
	/**
	 * Drawable resource id from the intent; any value above 0 is tiled over the screen size and
	 * shown behind the text.
	 */
	int backgroundResId;
	private boolean restoreState;
	/**
	 * Replaced in onCreate by the TEXT extra and then by whatever the input field holds.
	 */
	private String previewText = "Hello!!!";
	private Intent intent;
	private LinearLayout titleLayout,fontSizeLayout,mainLayout,tabHost;
	/**
	 * Defaults for tab and icon backgrounds; applyIntentStyles replaces them from the intent
	 * before any tab click can read them.
	 */
	private int upperTabDrawable = R.drawable.text_art_lib_upper_tab,
			subTabBackground = R.drawable.text_art_lib_sub_tab_selected_background,
			bottomIconBackground = R.drawable.text_art_lib_bg_bottomicons,
			unselectedBackgroundColor = Color.BLACK,
			tickMarkDrawable = R.drawable.text_art_lib_ic_tickmark;
	/**
	 * A list color of 0 read from the intent means the matching drawable is used instead of a flat
	 * color.
	 */
	private int accentColor, listNormalBackground = R.drawable.text_art_lib_listview_normal,
			listSelectedBackground = R.drawable.text_art_lib_listview_selected,
			listNormalColor = Color.parseColor("#4a383d"),
			listSelectedColor = Color.BLACK, shadowColor = Color.GREEN;
	private boolean useListNormalColor, useListSelectedColor;
	boolean listItemSelected;
	private Context activityContext;
	private boolean hideTextInput;

	/**
	 * Static, so the tiled background built in one launch stays in the process and is shown again
	 * when a later launch passes no background id.
	 */
	public static Bitmap savedBitmap;
	/**
	 * Static reference to the preview from the last saved session; font list, style list and
	 * restoreSavedArt read its selected positions and settings.
	 */
	public static TextArtLibTextArtView savedPreview;
	/**
	 * Set by saveBitmapToFile only after the image is written; saveArt returns it under the key
	 * textimgurl.
	 */
	private String savedImagePath;
	
	/**
	 * Has the signature an android:onClick layout handler needs; it shows an interstitial when one
	 * is ready and finishes in either case.
	 */
	public void onBackPress(View v)
	{
		if(InterstitialAds.isReady(getApplication())){
			InterstitialAds.showIfReady();
		}
		finish();
	}

	/**
	 * When an interstitial is ready it is shown and super is not called, so the activity stays
	 * open; otherwise the default back handling finishes it.
	 */
	@Override
	public void onBackPressed() {
		if(InterstitialAds.isReady(getApplication())){
			InterstitialAds.showIfReady();
		}
		else{
			super.onBackPressed();
		}

	}
	/**
	 * When the launch said a list item was selected, the caller gets RESULT_CANCELED with
	 * IS_LIST_ITEM_SELECTED set to true; otherwise the screen closes without setting a result.
	 */
	public void onClickBack(View v) {

		if (listItemSelected) {

			Intent intent = new Intent();

			intent.putExtra("IS_LIST_ITEM_SELECTED", listItemSelected);
			setResult(RESULT_CANCELED, intent);
			finish();
		} else
			finish();
	}

	/**
	 * The order of steps matters: views are found before the panels are built, the panels before
	 * applyIntentStyles themes them, and restoreSavedArt runs last so saved values win over intent
	 * defaults.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);



		intent = getIntent();

		isLandscape = intent.getBooleanExtra(IntentKeys.IS_LANDSCAPE, false);
		if (isLandscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.lib_activity_text_art);
		activityContext = this;

		accentColor = getResources().getColor(R.color.colorPrimary);

		textInput = (EditText) findViewById(R.id.editText);

		// May be null when the caller sends no TEXT extra.
		previewText = getIntent().getStringExtra(IntentKeys.TEXT);

		hideTextInput = getIntent().getBooleanExtra(IntentKeys.HIDE_TEXT_INPUT, false);

		if (hideTextInput) {
			textInput.setVisibility(View.GONE);
		}
		else {
			textInput.setVisibility(View.VISIBLE);

			// At this point the field only holds text from the layout; the dummy text set further
			// down replaces it.
			String typedText = textInput.getText().toString();

			if (typedText != null && typedText.length() > 0)
				previewText = typedText;
		}

		if (intent != null) {

			backgroundResId = intent.getIntExtra(IntentKeys.BACKGROUND_RES_ID, 0);

			restoreState = intent.getBooleanExtra(IntentKeys.RESTORE_STATE, false);

			// The watcher is added before the dummy text is set, so that setText runs
			// onTextChanged and copies the dummy text into previewText and the preview; with the
			// input hidden there is no watcher and the preview keeps the TEXT extra.
			if (!hideTextInput)
				addTextWatcher();

			listItemSelected = intent.getBooleanExtra(IntentKeys.LIST_ITEM_SELECTED, false);

		}

		// Used by every tab button to hide the soft keyboard with the clicked view's window token.
		inputManager = (InputMethodManager) getBaseContext().getSystemService(
				INPUT_METHOD_SERVICE);



		previewView = (TextArtLibTextArtView) findViewById(R.id.txtPreview);

		// With the input hidden no watcher will push text, so the TEXT extra is shown as soon as
		// the preview view is found.
		if (hideTextInput)
			refreshPreviewText();


		photoView = (ImageView) findViewById(R.id.imageview_photo);
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		fontSizeLayout = (LinearLayout) findViewById(R.id.text_art_lib_layout_font_size);
		mainLayout = (LinearLayout) findViewById(R.id.text_art_layout_main);
		backImage = (ImageView) findViewById(R.id.lib_btn_back);
		saveImage = (ImageView) findViewById(R.id.lib_btn_save);
		fontsButton = (Button) findViewById(R.id.btnFonts);
		formatButton = (Button) findViewById(R.id.btnFormat);
		shaderButton = (Button) findViewById(R.id.btnShader);
		colorButton = (Button) findViewById(R.id.btnColor);
		fontList = (ListView) findViewById(R.id.lstFonts);
		tabHost = (LinearLayout) findViewById(R.id.tabhost);
		colorGrid = (GridView) findViewById(R.id.gridview_color);
		colorGrid.setCacheColorHint(0);

		// Default typeface until a font row is clicked or a saved session is restored.
		artTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		previewView.setTypeface(artTypeface);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Reads the key color_2 from default shared preferences, white when absent;
		// applyIntentStyles later sets the text color again from the TEXT_COLOR extra.
		textColor = preferences.getInt("color_2", Color.WHITE);

		previewView.setTextColor(textColor);

		styleList = (ListView) findViewById(R.id.listView_style);
		styleLayout = findViewById(R.id.linearLayout_style);
		styleButton = (Button) findViewById(R.id.btnStyle);
		// Only registers click listeners; fields such as shaderGrid that they touch are assigned
		// later in onCreate, before any click can run.
		setupTabButtons();

		// loadFontList must come first because it builds fontNames and sizes fontSelected, both
		// used by setupFontList.
		loadFontList();

		setupFontList();


		// The format panel is the one shown first, so its button starts white and the rest gray.
		formatButton.setTextColor(Color.WHITE);
		fontsButton.setTextColor(Color.GRAY);
		shaderButton.setTextColor(Color.GRAY);
		colorButton.setTextColor(Color.GRAY);
		styleButton.setTextColor(Color.GRAY);
		fontsButton.setBackgroundResource(bottomIconBackground);
		shaderButton.setBackgroundResource(bottomIconBackground);
		colorButton.setBackgroundResource(bottomIconBackground);
		styleButton.setBackgroundResource(bottomIconBackground);
		// Initialize seekbar.
		textSizeSeekBar = (SeekBar) findViewById(R.id.seekBartxtsize);
		textSizeSeekBar.setMax(150);
		textSizeSeekBar.setProgress(50);

		// Keeps the stored slider value in step with the starting progress before the listener is
		// attached.
		previewView.setTextSizeSeekBarValue(50);

		textSizeSeekBar
				.setOnSeekBarChangeListener(new TextSizeSeekBarListener());

		// Smaller size range when the text input is hidden.
		if (hideTextInput) {

			// The listener is attached by now, so this setProgress goes through
			// TextSizeSeekBarListener and sets the preview size to 25.
			textSizeSeekBar.setMax(75);
			textSizeSeekBar.setProgress(25);



		} else {

			textSizeSeekBar.setMax(150);
			textSizeSeekBar.setProgress(50);


		}

		// setupCategoryTabs creates shaderGrid and the category tabs, which applyIntentStyles
		// styles later.
		setupCategoryTabs();
		setupColorGrid();
		setupStyleList();
		setupColorPalette();

		// formatLayout must be found before setupFormatControls, which looks up its seek bars
		// inside it.
		formatLayout = findViewById(R.id.layout_format);
		setupFormatControls();

		textInput.setText(getString(R.string.text_dummy));

		refreshPreviewText();
		
		// Runs after setupFormatControls because it sets thumbs and progress drawables on all six
		// seek bars.
		applyIntentStyles();
		
		// Puts the cursor after the last character of the dummy text.
		textInput.setSelection(textInput.getText().length());
		
		if(restoreState){
			// Copies text, color, shadow, spacing, size, shader, typeface and curve from the
			// earlier savedPreview and moves the sliders to match.
			restoreSavedArt();
		}

		if(InterstitialAds.isReady(getApplication())){
			InterstitialAds.showIfReady();
		}
	}

	@Override
	protected void onDestroy() {
		

		super.onDestroy();
	}

	/**
	 * Saves only when the preview text has at least one non-space character; otherwise it shows a
	 * toast and stays open.
	 */
	public void saveArt(View v) {

		if (previewView.getText() != null
				&& (previewView.getText().toString().trim().length() > 0)) {

			// Draws the preview at its current size into an ARGB_8888 bitmap, then copies the
			// measured-size region for writing.
			Bitmap bitmap = Bitmap.createBitmap(previewView.getWidth(),
					previewView.getHeight(), Config.ARGB_8888);

			Canvas c = new Canvas(bitmap);
			previewView.draw(c);

			saveBitmapToFile(Bitmap.createBitmap(bitmap, 0, 0,
					previewView.getMeasuredWidth(),
					previewView.getMeasuredHeight()));
			// A failed write was toasted; the screen stays open so nothing is returned.
			if (savedImagePath == null)
				return;
			Intent intent = new Intent();
			intent.putExtra("textimgurl", savedImagePath);
			// Font and style positions are copied from the previous savedPreview before it is
			// replaced, so choices made through it carry over to the new one.
			if (savedPreview != null)
			{
				previewView.setSelectedFontPosition(savedPreview.getSelectedFontPosition());
				previewView.setSelectedStylePosition(savedPreview.getSelectedStylePosition());
			}
			else
				previewView.setSelectedStylePosition(selectedStylePosition);
			if(savedPreview != null)
				savedPreview = null;
			// Stores the raw 0 to 720 curve progress so restoreSavedArt can set the curve slider
			// back.
			previewView.setCurveSeekBarValue(curveProgress);
			savedPreview = previewView;
			// The shadow color is kept on the view because the restore reads it from there with
			// getmShadowColor.
			savedPreview.setmShadowColor(shadowColor);
			setResult(Activity.RESULT_OK, intent);

			finish();
		} else {
			Toast.makeText(this, getString(R.string.msg_enter_some_txt),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/**
	 * Marks exactly one font row: the saved position when restoring from a savedPreview, otherwise
	 * index 0, the first name in sorted order.
	 */
	private void setupFontList() {

		if (restoreState && savedPreview != null && previewView != null)
		fontSelected[savedPreview.getSelectedFontPosition()] = true;
		else
		fontSelected[0] = true;

		// previewFonts is true, so each row shows its name in its own typeface.
		FontListAdapter fontAdapter = new FontListAdapter(activityContext,
				R.layout.lib_spinner_row, fontNames, true, fontPaths);
		
		fontList.setAdapter(fontAdapter);
	}

	/**
	 * Builds a new adapter over the current shaderImageIds, so it must run after every
	 * loadShaderImages call for the grid to show the new list.
	 */
	private void setupShaderGrid() {
		shaderAdapter = new ShaderAdapter(this, shaderImageIds);
		shaderGrid.setAdapter(shaderAdapter);
		shaderGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click decodes the chosen drawable and sets it as a BitmapShader with MIRROR
				// tiling on the preview paint; while a shader is set it takes the place of the
				// paint color, which is why the color and style controls clear it.
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						shaderImageIds.get(position));
				BitmapShader shader = new BitmapShader(image, TileMode.MIRROR,
						TileMode.MIRROR);
				previewView.getPaint().setShader(shader);
				previewView.invalidate();
			}
		});
	}

	/**
	 * Each of the five buttons shows its own panel and hides the rest, makes its text white and
	 * the others gray, takes the accent color or upperTabDrawable, gives the others the unselected
	 * color or bottomIconBackground, and hides the keyboard.
	 */
	private void setupTabButtons() {

		// Initialize color tab. Apply color to TextView
		colorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGrid.setVisibility(View.GONE);

				colorGrid.setVisibility(View.VISIBLE);

				formatLayout.setVisibility(View.GONE);

				styleList.setVisibility(View.GONE);

				styleLayout.setVisibility(View.GONE);

				fontList.setVisibility(View.GONE);

				tabHost.setVisibility(View.GONE);

				formatButton.setTextColor(Color.GRAY);

				fontsButton.setTextColor(Color.GRAY);

				shaderButton.setTextColor(Color.GRAY);

				colorButton.setTextColor(Color.WHITE);

				styleButton.setTextColor(Color.GRAY);

				// useAccentColor and useTabColor are set by applyIntentStyles from whether the
				// intent gave a nonzero color.
				if (useAccentColor)
					colorButton.setBackgroundColor(accentColor);
				else
					colorButton.setBackgroundResource(upperTabDrawable);

				if (useTabColor) {

					formatButton.setBackgroundColor(unselectedBackgroundColor);
					styleButton.setBackgroundColor(unselectedBackgroundColor);
					fontsButton.setBackgroundColor(unselectedBackgroundColor);
					shaderButton.setBackgroundColor(unselectedBackgroundColor);
				} else {

					formatButton.setBackgroundResource(bottomIconBackground);
					styleButton.setBackgroundResource(bottomIconBackground);
					fontsButton.setBackgroundResource(bottomIconBackground);
					shaderButton.setBackgroundResource(bottomIconBackground);

				}

				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});

		// Initialize fonts tab. Set font to TextView
		fontsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGrid.setVisibility(View.GONE);

				colorGrid.setVisibility(View.GONE);

				styleList.setVisibility(View.GONE);

				formatLayout.setVisibility(View.GONE);

				styleLayout.setVisibility(View.GONE);

				fontList.setVisibility(View.VISIBLE);

				tabHost.setVisibility(View.GONE);

				fontsButton.setTextColor(Color.WHITE);

				formatButton.setTextColor(Color.GRAY);

				shaderButton.setTextColor(Color.GRAY);

				colorButton.setTextColor(Color.GRAY);

				styleButton.setTextColor(Color.GRAY);

				if (useAccentColor)
					fontsButton.setBackgroundColor(accentColor);
				else
					fontsButton.setBackgroundResource(upperTabDrawable);

				if (useTabColor) {

					colorButton.setBackgroundColor(unselectedBackgroundColor);
					styleButton.setBackgroundColor(unselectedBackgroundColor);
					formatButton.setBackgroundColor(unselectedBackgroundColor);
					shaderButton.setBackgroundColor(unselectedBackgroundColor);
				} else {

					colorButton.setBackgroundResource(bottomIconBackground);
					styleButton.setBackgroundResource(bottomIconBackground);
					formatButton.setBackgroundResource(bottomIconBackground);
					shaderButton.setBackgroundResource(bottomIconBackground);

				}

				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});

		// Initialize shader tab. Set shader to TextView
		shaderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGrid.setVisibility(View.VISIBLE);

				colorGrid.setVisibility(View.GONE);

				fontList.setVisibility(View.GONE);

				// The shader panel is the only one that also shows tabHost, which holds the candy,
				// hot metal and text category tabs.
				tabHost.setVisibility(View.VISIBLE);

				styleList.setVisibility(View.GONE);

				formatLayout.setVisibility(View.GONE);

				styleLayout.setVisibility(View.GONE);

				
				
				fontsButton.setTextColor(Color.GRAY);

				shaderButton.setTextColor(Color.WHITE);

				formatButton.setTextColor(Color.GRAY);

				colorButton.setTextColor(Color.GRAY);

				styleButton.setTextColor(Color.GRAY);

				
				

				if (useAccentColor)
					shaderButton.setBackgroundColor(accentColor);
				else
					shaderButton.setBackgroundResource(upperTabDrawable);

				if (useTabColor) {

					colorButton.setBackgroundColor(unselectedBackgroundColor);
					styleButton.setBackgroundColor(unselectedBackgroundColor);
					formatButton.setBackgroundColor(unselectedBackgroundColor);
					fontsButton.setBackgroundColor(unselectedBackgroundColor);
				} else {

					colorButton.setBackgroundResource(bottomIconBackground);
					styleButton.setBackgroundResource(bottomIconBackground);
					formatButton.setBackgroundResource(bottomIconBackground);
					fontsButton.setBackgroundResource(bottomIconBackground);

				}

				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});

		styleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGrid.setVisibility(View.GONE);

				colorGrid.setVisibility(View.GONE);

				// The style panel needs both the list and its surrounding layout visible.
				styleList.setVisibility(View.VISIBLE);

				styleLayout.setVisibility(View.VISIBLE);

				fontList.setVisibility(View.GONE);

				tabHost.setVisibility(View.GONE);

				formatLayout.setVisibility(View.GONE);

				fontsButton.setTextColor(Color.GRAY);

				formatButton.setTextColor(Color.GRAY);

				shaderButton.setTextColor(Color.GRAY);

				colorButton.setTextColor(Color.GRAY);

				styleButton.setTextColor(Color.WHITE);

				if (useAccentColor)
					styleButton.setBackgroundColor(accentColor);
				else
					styleButton.setBackgroundResource(upperTabDrawable);

				if (useTabColor) {

					colorButton.setBackgroundColor(unselectedBackgroundColor);
					shaderButton.setBackgroundColor(unselectedBackgroundColor);
					formatButton.setBackgroundColor(unselectedBackgroundColor);
					fontsButton.setBackgroundColor(unselectedBackgroundColor);
				} else {

					colorButton.setBackgroundResource(bottomIconBackground);
					shaderButton.setBackgroundResource(bottomIconBackground);
					formatButton.setBackgroundResource(bottomIconBackground);
					fontsButton.setBackgroundResource(bottomIconBackground);

				}

				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});



		formatButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				formatLayout.setVisibility(View.VISIBLE);

				shaderGrid.setVisibility(View.GONE);

				colorGrid.setVisibility(View.GONE);

				styleList.setVisibility(View.GONE);

				styleLayout.setVisibility(View.GONE);

				fontList.setVisibility(View.GONE);

				tabHost.setVisibility(View.GONE);

				fontsButton.setTextColor(Color.GRAY);

				formatButton.setTextColor(Color.WHITE);

				shaderButton.setTextColor(Color.GRAY);

				colorButton.setTextColor(Color.GRAY);

				styleButton.setTextColor(Color.GRAY);

				if (useAccentColor)
					formatButton.setBackgroundColor(accentColor);
				else
					formatButton.setBackgroundResource(upperTabDrawable);

				if (useTabColor) {

					colorButton.setBackgroundColor(unselectedBackgroundColor);
					shaderButton.setBackgroundColor(unselectedBackgroundColor);
					styleButton.setBackgroundColor(unselectedBackgroundColor);
					fontsButton.setBackgroundColor(unselectedBackgroundColor);
				} else {

					colorButton.setBackgroundResource(bottomIconBackground);
					shaderButton.setBackgroundResource(bottomIconBackground);
					styleButton.setBackgroundResource(bottomIconBackground);
					fontsButton.setBackgroundResource(bottomIconBackground);

				}

				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});

	}

	/**
	 * Curve progress 360 is angle 0; for example progress 450 gives curveAngle 90 and progress 0
	 * gives -360.
	 */
	private void setupFormatControls() {

		curveSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_curve);
		curveSeekBar.setMax(720);
		// Set before the listener is attached, so this starting value does not call
		// applyCurvingAngle.
		curveSeekBar.setProgress(360);

		if (hideTextInput) {

			// With the input hidden the curve slider and its label are both removed from view.
			curveSeekBar.setVisibility(View.GONE);
			findViewById(R.id.curve).setVisibility(View.GONE);

		}
	
		curveSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						curveProgress = progress;
						curveAngle = progress - 360;
						applyCurvingAngle(curveAngle);
					}
				});

		
		
		spacingSeekBar = (SeekBar) formatLayout.findViewById(R.id.seekbar_spacing);
		// TextView.setLetterSpacing exists from API 21, so below that the spacing slider and its
		// title are hidden and never get a listener.
		if (Build.VERSION.SDK_INT >= 21) {

			spacingSeekBar.setMax(maxSpacing);

			spacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Syncs the slider with the stored spacing when a drag starts, for example 0.7
					// becomes progress 7.
					spacingSeekBar.setProgress(Math.round(letterSpacing * 10));
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					letterSpacing = progress / 10f;
					applyLetterSpacing(letterSpacing);
				}
			});
		
		}
		else{

			formatLayout.findViewById(R.id.textView_spacing_title).setVisibility(View.GONE);
			formatLayout.findViewById(R.id.seekbar_spacing).setVisibility(View.GONE);
		
		}



		radiusSeekBar = (SeekBar) formatLayout
				.findViewById(R.id.seekbar_radius);
		// Shadow radius and offsets are whole numbers from 0 to 25 stored as floats.
		radiusSeekBar.setMax(25);

		distanceXSeekBar = (SeekBar) formatLayout
				.findViewById(R.id.seekbar_distance_x);
		distanceXSeekBar.setMax(25);

		distanceYSeekBar = (SeekBar) formatLayout
				.findViewById(R.id.seekbar_distance_y);
		distanceYSeekBar.setMax(25);

		radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Updates only this field and passes the other shared values unchanged, so moving
				// one slider keeps the other two settings and the color.
				radius = progress;
				applyShadow(radius, distanceX, distanceY, shadowColor);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		distanceXSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						distanceX = progress;
						applyShadow(radius, distanceX, distanceY, shadowColor);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});

		distanceYSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						distanceY = progress;
						applyShadow(radius, distanceX, distanceY, shadowColor);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});

	}

	private void setupStyleList() {

		// styleIds and styleNames are parallel, seven entries each, and a row's position is the
		// case number passed to applyShadowPreset.
		styleIds = new int[] { R.style.soft_shadow, R.style.soft_shadow_below,
				R.style.glowing_text1, R.style.glowing_text2,
				R.style.spooky_text1, R.style.spooky_text2, R.style.outer_shadow };
		styleNames = new String[] { getString(R.string.soft_shadow),
				getString(R.string.soft_shadow_below),
				getString(R.string.glowing_text_1),
				getString(R.string.glowing_text_2),
				getString(R.string.spooky_text_1),
				getString(R.string.spooky_text_2),
				getString(R.string.outer_shadow) };
		StyleAdapter styleAdapter = new StyleAdapter(this);
		styleList.setAdapter(styleAdapter);
		// Scrolls the list to the style saved in the earlier session.
		if(savedPreview != null)
		styleList.setSelection(savedPreview.getSelectedStylePosition());
		// Empty listener; StyleAdapter handles selection through a click listener on each row's
		// label.
		styleList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		
		
	}

	/**
	 * Inflates the shader page once, guarded by shaderPage being null, loads the candy images into
	 * its grid and adds it at index 0 of the container.
	 */
	private void setupCategoryTabs() {

		
		candyTab = (TextView) findViewById(R.id.candyTab);
		hotMetalTab = (TextView) findViewById(R.id.hotMetalTab);
		textTab = (TextView) findViewById(R.id.textTab);

		

	if (shaderPage == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			shaderPage = inflater.inflate(R.layout.lib_page, null);
			shaderGrid = (GridView) shaderPage.findViewById(R.id.gridShader);
			candyTab.setBackgroundResource(subTabBackground);
			// Category number 1 selects the candy array in loadShaderImages; the hot metal and
			// text tabs use 2 and 3.
			loadShaderImages(1);
			setupShaderGrid();

		container = findViewById(R.id.container);
		((ViewGroup) container).addView(shaderPage, 0, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

	candyTab.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Runs only when candy is not already active, then marks it active, clears the other
			// two flags, restyles the three tabs and reloads the grid.
			if (!candySelected) {

				candySelected = true;
				hotMetalSelected = false;
				textSelected = false;

				if (useAccentColor)
					candyTab.setBackgroundColor(accentColor);
				else
					candyTab.setBackgroundResource(subTabBackground);

				if (useTabColor) {

					hotMetalTab
						.setBackgroundColor(unselectedBackgroundColor);
					textTab.setBackgroundColor(unselectedBackgroundColor);
				} else {

					hotMetalTab
						.setBackgroundResource(bottomIconBackground);
					textTab.setBackgroundResource(bottomIconBackground);
				}

				loadShaderImages(1);
				setupShaderGrid();

			}

		}
	});

	hotMetalTab.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!hotMetalSelected) {

				candySelected = false;
				hotMetalSelected = true;
				textSelected = false;

				if (useAccentColor)
					hotMetalTab.setBackgroundColor(accentColor);
				else
					hotMetalTab.setBackgroundResource(subTabBackground);

				if (useTabColor) {

					candyTab.setBackgroundColor(unselectedBackgroundColor);
					textTab.setBackgroundColor(unselectedBackgroundColor);
				} else {
					candyTab.setBackgroundResource(bottomIconBackground);
					textTab.setBackgroundResource(bottomIconBackground);
				}
				loadShaderImages(2);
				setupShaderGrid();
			}

		}
	});

	textTab.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!textSelected) {
				candySelected = false;
				hotMetalSelected = false;
				textSelected = true;

				if (useAccentColor)
					textTab.setBackgroundColor(accentColor);
				else
					textTab.setBackgroundResource(subTabBackground);

				if (useTabColor) {

					candyTab.setBackgroundColor(unselectedBackgroundColor);
					hotMetalTab
						.setBackgroundColor(unselectedBackgroundColor);
				} else {

					candyTab.setBackgroundResource(bottomIconBackground);
					hotMetalTab
						.setBackgroundResource(bottomIconBackground);

				}
				loadShaderImages(3);
				setupShaderGrid();
			}

		}
	});

}




	/**
	 * Builds paletteColors.length + 1 square swatches: view 0 opens the shadow color picker and
	 * view i shows paletteColors[i - 1], so id 3 picks the entry at index 2.
	 */
	private void setupColorPalette() {

		int colorViewSize = (int) getResources().getDimension(
				R.dimen.color_view_size);

		LinearLayout colorCanvas = (LinearLayout) findViewById(R.id.linearLayout_color);

		

		if (colorCanvas != null) {
			// Clears earlier swatches so a repeat call does not add a second row.
			colorCanvas.removeAllViewsInLayout();
		}

		for (int i = 0; i < paletteColors.length + 1; i++) {

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					colorViewSize, colorViewSize);

			layoutParams.setMargins(5, 5, 5, 5);
			
			ImageView color = new ImageView(TextArtLibActivity.this);

			color.setLayoutParams(layoutParams);

				if (i == 0)
					color.setImageResource(R.drawable.text_art_lib_selector_color_pallete);
				else
					color.setBackgroundColor(Color.parseColor(paletteColors[i - 1]));

				// The view id doubles as the palette index that the click handler reads back with
				// getId.
				color.setId(i);
				color.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int colorIndex = v.getId();

						if (colorIndex == 0) {

							showShadowColorPicker();

						} else {
							// Sets the shared shadow color and re-applies it with the current
							// radius and offsets.
							shadowColor = Color
									.parseColor(paletteColors[colorIndex - 1]);

							applyShadow(radius, distanceX, distanceY,
									shadowColor);
						}
					}
				});

				colorCanvas.addView(color);
			} 
		}
	
	/**
	 * Starts from the name-to-path map returned by FontLoader.loadFontPaths; in an English locale
	 * it adds the parallel font_names and font_path resource arrays, with put replacing any path
	 * under an existing name.
	 */
	private void loadFontList() {

		fontNames = new ArrayList<String>();

		fontPaths = FontLoader.loadFontPaths();

		boolean selectedLangEnglish = Locale.getDefault().getLanguage()
					.equals("en");

		if (selectedLangEnglish) {

			fontDisplayNames = activityContext.getResources().getStringArray(R.array.font_names);
			fontFilePaths = activityContext.getResources().getStringArray(R.array.font_path);

			for (int j = 0; j < fontDisplayNames.length; j++) {

				fontPaths.put(fontDisplayNames[j], fontFilePaths[j]);

			}


		}

		// Names on the fixed exclusion list and names with an empty path are left out of the list.
		Iterator<String> iter = fontPaths.keySet().iterator();
		while (iter.hasNext()) {
			String fontDisplayName = iter.next();
			String fontPath = fontPaths.get(fontDisplayName);

			if (!(fontDisplayName.equalsIgnoreCase("3Dumb")
					|| fontDisplayName
							.equalsIgnoreCase("AndroidClock-Large Regular")

					|| fontDisplayName.equalsIgnoreCase("MIUI EX Bold")
					|| fontDisplayName.equalsIgnoreCase("MIUI EX Light")
					|| fontDisplayName.equalsIgnoreCase("MIUI EX Normal") || TextUtils
							.isEmpty(fontPath))) {

				fontNames.add(fontDisplayName);

			}

		}

		// HashMap keys come back in no fixed order, so sorting gives a stable alphabetical list
		// whose indexes match fontSelected.
		Collections.sort(fontNames);

		// Finds the row whose path equals, ignoring case, the saved view's getInitialFontName
		// value and writes that index back into savedPreview.
		if (savedPreview != null) {
			int count = 0;
			for (String fontName : fontNames) {

				String path = fontPaths.get(fontName);

				if (path.equalsIgnoreCase(savedPreview.getInitialFontName()))

					savedPreview.setSelectedFontPosition(count);
				count++;

			}
		} else if (previewView != null) {
			previewView.setSelectedFontPosition(0);
		}

			// One flag per listed font, all false until setupFontList marks one.
			fontSelected = new boolean[fontNames.size()];
		}


	/**
	 * Copies settings from the static savedPreview onto the new preview; it does nothing when
	 * either view is null.
	 */
	private void restoreSavedArt(){
		
		if(savedPreview != null && previewView != null){
			
			// With the input visible, the text watcher also fires here and pushes the same text
			// into previewText and the preview.
			textInput.setText(savedPreview.getText());
			
			previewView.setText(savedPreview.getText());

			applyCurvingAngle(savedPreview.getCurvingAngle());

			int savedTextColor = savedPreview.getCurrentTextColor();

			previewView.getPaint().setColor(savedTextColor);

			previewView.setTextColor(savedTextColor);

			// The TextView shadow getters need API 16, so older devices restore no shadow.
			if (Build.VERSION.SDK_INT >= 16){

			applyShadow(savedPreview.getShadowRadius(),
					savedPreview.getShadowDx(), savedPreview.getShadowDy(),
					savedPreview.getmShadowColor());

			shadowColor = savedPreview.getmShadowColor();

			// Each setProgress runs that bar's listener, which updates its field and re-applies
			// the shadow, so after the three calls the fields hold the saved values cut to whole
			// numbers, for example a radius of 2.5 becomes 2.
			radiusSeekBar.setProgress((int) savedPreview.getShadowRadius());
			distanceXSeekBar.setProgress((int) savedPreview.getShadowDx());
			distanceYSeekBar.setProgress((int) savedPreview.getShadowDy());
			
			}
			
			if (Build.VERSION.SDK_INT >= 21)
 			{

				applyLetterSpacing(savedPreview.getLetterSpacing());
				// Slider progress is spacing times 10, rounded, so 0.35 becomes 4.
				spacingSeekBar.setProgress(Math.round(savedPreview.getLetterSpacing() * 10));
			}
			previewView.setTextSize(savedPreview.getTextSizeSeekBarValue());
			// Shares the saved paint's shader object rather than building a new one.
			previewView.getPaint().setShader(
					savedPreview.getPaint().getShader());
			previewView.setTypeface(savedPreview.getTypeface());

			previewView.invalidate();

			// Moving the slider runs TextSizeSeekBarListener, which sets the same size and stored
			// value again.
			textSizeSeekBar.setProgress(savedPreview.getTextSizeSeekBarValue());

			// Progress 360 already means angle 0, so the curve slider is moved only for a nonzero
			// saved angle.
			if (savedPreview.getCurvingAngle() != 0) {

				curveSeekBar.setProgress(savedPreview.getCurveSeekBarValue());
			
				
			}
		}
	}
	
	
	/**
	 * For each themable part it reads an extra and falls back to a built-in drawable: an accent or
	 * unselected color of 0 means drawables are used, and -1 as a drawable id means the default
	 * one.
	 */
	private void applyIntentStyles() {

		upperTabDrawable = intent.getIntExtra(IntentKeys.UPPER_TAB_DRAWABLE, -1);

		accentColor = intent.getIntExtra(IntentKeys.ACCENT_COLOR, 0);

		// When an accent color is given, upperTabDrawable may stay -1, but it is then never used
		// because useAccentColor is true.
		if (accentColor == 0) {
			useAccentColor = false;
			if (upperTabDrawable == -1)
				upperTabDrawable = R.drawable.text_art_lib_upper_tab;
		} else
			useAccentColor = true;

		bottomIconBackground = intent.getIntExtra(
				IntentKeys.BOTTOM_ICON_DRAWABLE, -1);

		unselectedBackgroundColor = intent.getIntExtra(
				IntentKeys.UNSELECTED_COLOR, 0);

		if (unselectedBackgroundColor == 0) {
			useTabColor = false;
			if (bottomIconBackground == -1)
				bottomIconBackground = R.drawable.text_art_lib_bg_bottomicons;
		} else
			useTabColor = true;

		subTabBackground = intent.getIntExtra(IntentKeys.SUB_TAB_DRAWABLE,
				R.drawable.text_art_lib_sub_tab_selected_background);

		backImage.setImageResource(intent.getIntExtra(IntentKeys.BACK_IMAGE,
				R.drawable.text_art_lib_selector_back));

		saveImage.setImageResource(intent.getIntExtra(IntentKeys.SAVE_IMAGE,
				R.drawable.text_art_lib_buttondone));

		tickMarkDrawable = intent.getIntExtra(IntentKeys.TICK_MARK_DRAWABLE,
				 R.drawable.text_art_lib_ic_tickmark);

		listNormalBackground = intent.getIntExtra(IntentKeys.LIST_NORMAL_DRAWABLE,
				R.drawable.text_art_lib_listview_normal);

		listNormalColor = intent.getIntExtra(IntentKeys.LIST_NORMAL_COLOR,0);

		if (listNormalColor == 0) {
			useListNormalColor = false;
			if (listNormalBackground == -1)
				listNormalBackground = R.drawable.text_art_lib_listview_normal;
		}
		else
			useListNormalColor = true;

		listSelectedBackground = intent.getIntExtra(
				IntentKeys.LIST_SELECTED_DRAWABLE,
				R.drawable.text_art_lib_listview_selected);

		listSelectedColor = intent.getIntExtra(IntentKeys.LIST_SELECTED_COLOR,0);

		if (listSelectedColor == 0) {
			useListSelectedColor = false;
			if (listSelectedBackground == -1)
				listSelectedBackground = R.drawable.text_art_lib_listview_selected;
		}
		else
			useListSelectedColor = true;


		int textInputColor = intent.getIntExtra(IntentKeys.INPUT_BG_COLOR, -1);
		int textInputDrawable = intent.getIntExtra(
				IntentKeys.INPUT_BG_DRAWABLE, -1);

		// For the input, title and font size panels a color of -1 means no color was given; then
		// the drawable extra is used, or the default drawable when that is also -1.
		if (textInputColor == -1) {

			if (textInputDrawable == -1)
				textInput
						.setBackgroundResource(R.drawable.text_art_lib_inputtextfield);
			else
				textInput.setBackgroundResource(textInputDrawable);

		} else
			textInput.setBackgroundColor(textInputColor);

		int titleColor = intent.getIntExtra(IntentKeys.TITLE_BG_COLOR, -1);
		int titleDrawable = intent.getIntExtra(IntentKeys.TITLE_BG_DRAWABLE,
				-1);

		if (titleColor == -1) {

			if (titleDrawable == -1)
				titleLayout
						.setBackgroundResource(R.drawable.text_art_lib_bg_bottomicons);
			else
				titleLayout.setBackgroundResource(titleDrawable);

		}

		else
			titleLayout.setBackgroundColor(titleColor);

		int fontSizeLayoutColor = intent.getIntExtra(
				IntentKeys.FONT_SIZE_BG_COLOR, -1);
		int fontSizeLayoutDrawable = intent.getIntExtra(
				IntentKeys.FONT_SIZE_BG_DRAWABLE, -1);

		if (fontSizeLayoutColor == -1) {

			if (fontSizeLayoutDrawable == -1)
				fontSizeLayout
						.setBackgroundResource(R.drawable.text_art_lib_bg_fontsize_txtart);
			else
				fontSizeLayout.setBackgroundResource(fontSizeLayoutDrawable);

		} else
			fontSizeLayout.setBackgroundColor(fontSizeLayoutColor);

		// A background id builds a new tiled bitmap and stores it in the static field; with no id
		// the bitmap from an earlier launch is reused; with neither, a plain color from
		// PHOTO_BG_COLOR, black by default, is shown.
		if (backgroundResId > 0) {

			savedBitmap = createTiledBackground(backgroundResId);

			photoView.setImageBitmap(savedBitmap);
		} else if (savedBitmap != null) {

			photoView.setImageBitmap(savedBitmap);

		} else {
			int photoViewColor = intent.getIntExtra(IntentKeys.PHOTO_BG_COLOR,
					Color.BLACK);

			photoView.setBackgroundColor(photoViewColor);

		}

		// Overrides the color read from shared preferences in onCreate.
		int textcolor = intent.getIntExtra(IntentKeys.TEXT_COLOR,
				Color.WHITE);

		previewView.setTextColor(textcolor);

		// The format button was styled in onCreate with field defaults, so it is styled again with
		// the theme just resolved.
		if (useAccentColor)
			formatButton.setBackgroundColor(accentColor);
		else
			formatButton.setBackgroundResource(upperTabDrawable);

		// call functions for unselected background.
		if (useTabColor) {

			shaderButton.setBackgroundColor(unselectedBackgroundColor);
			colorButton.setBackgroundColor(unselectedBackgroundColor);
			styleButton.setBackgroundColor(unselectedBackgroundColor);
			fontsButton.setBackgroundColor(unselectedBackgroundColor);

		} else {

			shaderButton.setBackgroundResource(bottomIconBackground);
			colorButton.setBackgroundResource(bottomIconBackground);
			styleButton.setBackgroundResource(bottomIconBackground);
			fontsButton.setBackgroundResource(bottomIconBackground);

		}

		// Candy is the category active at start, so it gets the selected look and the other two
		// the unselected one.
		if (useAccentColor)
			candyTab.setBackgroundColor(accentColor);
		else
			candyTab.setBackgroundResource(subTabBackground);

		if (useTabColor) {

			hotMetalTab.setBackgroundColor(unselectedBackgroundColor);
			textTab.setBackgroundColor(unselectedBackgroundColor);

		} else {

			hotMetalTab.setBackgroundResource(bottomIconBackground);
			textTab.setBackgroundResource(bottomIconBackground);

		}

		int thumbDrawable = intent.getIntExtra(IntentKeys.THUMB_DRAWABLE,
				R.drawable.text_art_lib_thumb);

		int progressDrawable = intent.getIntExtra(
				IntentKeys.PROGRESS_DRAWABLE,
				R.drawable.text_art_lib_progress);

		// getDrawable is called once per bar so each SeekBar gets its own Drawable object rather
		// than sharing one.
		textSizeSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
		curveSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
		spacingSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
		radiusSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
		distanceXSeekBar.setThumb(getResources().getDrawable(thumbDrawable));
		distanceYSeekBar.setThumb(getResources().getDrawable(thumbDrawable));

		textSizeSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));
		curveSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));
		spacingSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));
		radiusSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));
		distanceXSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));
		distanceYSeekBar.setProgressDrawable(getResources().getDrawable(
				progressDrawable));

		// Set main background drawable.
		int mainBgId = intent.getIntExtra(IntentKeys.MAIN_BG_DRAWABLE, 0);

		if (mainBgId > 0) {

			mainLayout.setBackgroundResource(mainBgId);

		}
	}

	/**
	 * Position 0 opens the text color picker; any other position p takes paletteColors[p], so
	 * position 2 uses the entry at index 2.
	 */
	private void setupColorGrid() {

		ColorPaletteAdapter colorAdapter = new ColorPaletteAdapter(this);
		colorGrid.setAdapter(colorAdapter);
		colorGrid.setOnItemClickListener(new OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					showTextColorPicker();
				}

				else {

					paintColor = Color.parseColor(paletteColors[position]);
					// The shader is cleared first because while set it would be drawn in place of
					// the new color.
					previewView.getPaint().setShader(null);
					previewView.getPaint().setColor(paintColor);
					// The color is set on both the paint and the view so the next draw does not
					// bring the old text color back.
					previewView.setTextColor(paintColor);

					previewView.invalidate();

				}

			}
		});

	}

	/**
	 * Pushes the current previewText into the preview view and asks for a redraw.
	 */
	private void refreshPreviewText() {
		previewView.setText(previewText);
		previewView.invalidate();
	}

		/**
		 * On each edit, reads the whole field again and pushes it to the preview; the before and
		 * after callbacks do nothing.
		 */
		private void addTextWatcher() {

		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String newText = textInput.getText().toString();

				if (newText != null)
					previewText = newText;

				refreshPreviewText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// Method to apply tiled drawable to background.
		protected Bitmap createTiledBackground(int id) {

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		Point size = getDisplaySize(windowManager.getDefaultDisplay());

		int screenWidth = size.x;
		int screenHeight = size.y;

		Rect rect = new Rect(0, 0, screenWidth, screenHeight);

		BitmapDrawable tile = (BitmapDrawable) getResources()
				.getDrawable(id);
		tile.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

		Bitmap tiledBitmap = null;

		try {
			tiledBitmap = Bitmap.createBitmap(rect.width(), rect.height(),
					Config.ARGB_8888);
		} catch (OutOfMemoryError error) {

			Toast.makeText(activityContext,
					getString(R.string.msg_low_memory_on_TextArtActivity),
					Toast.LENGTH_SHORT).show();

			return null;
		}

		Canvas canvas = new Canvas(tiledBitmap);

		tile.setBounds(rect);
		tile.draw(canvas);

		return tiledBitmap;

	}

	/**
	 * Uses Display.getSize, and on devices without it falls back to the older getWidth and
	 * getHeight calls.
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}



		/**
		 * Category 1 is candy, 2 hot metal and 3 text; any other number falls back to candy.
		 */
		private void loadShaderImages(int whichTab) {

		// A new list is made each call, so an adapter built earlier keeps its old list until
		// setupShaderGrid builds a new one.
		shaderImageIds = new ArrayList<Integer>();

		TypedArray imgsArray;

		switch (whichTab) {
		case 1:
			imgsArray = getResources().obtainTypedArray(R.array.image_ids_candy);
			break;
		case 2:
			imgsArray = getResources()
					.obtainTypedArray(R.array.image_ids_hot_metal);
			break;
		case 3:
			imgsArray = getResources().obtainTypedArray(R.array.image_ids_text);
			break;

		default:
			imgsArray = getResources()
					.obtainTypedArray(R.array.image_ids_candy);
		}

		for (int i = 0; i < imgsArray.length(); i++) {

			// Entries that are not resources fall back to the candy1 drawable.
			shaderImageIds.add(imgsArray.getResourceId(i,
					R.drawable.candy1));

		}
		// Sorting by resource id value sets the grid order, not the order of the resource array.
		Collections.sort(shaderImageIds);
		// The TypedArray is recycled once its ids are copied out.
		imgsArray.recycle();
	}



	/**
	 * Maps a style row position to radius, dx and dy in the current shadowColor, for example case
	 * 1 gives 1.5, 3, -3, placing the shadow above and to the right. It does not touch the radius
	 * or offset fields, so the next shadow slider move replaces the preset with slider values.
	 */
	private void applyShadowPreset(int which) {

		switch (which) {

		case 0:
			previewView.setShadowLayer(1.5f, 3f, 3f,
					shadowColor);

			break;

		case 1:
			previewView.setShadowLayer(1.5f, 3f, -3f,
					shadowColor);
			break;

		case 2:
			previewView.setShadowLayer(10f, 0f, 0f,
					shadowColor);

			break;

		case 3:
			previewView.setShadowLayer(15f, 0f, 0f,
					shadowColor);
			break;

		case 4:
			previewView.setShadowLayer(2f, 0f, 0f,
					shadowColor);
			break;

		case 5:

			previewView.setShadowLayer(7f, 5f, 9f,
					shadowColor);
			break;

		case 6:
			previewView.setShadowLayer(20f, 0f, 0f,
					shadowColor);

			break;

		default:
			previewView.setShadowLayer(1.5f, 3f, 3f,
					shadowColor);

			break;

		}

		previewView.invalidate();

	}

	/**
	 * Writes into a TextArt folder on external storage, adding an empty .nomedia file, the usual
	 * sign for media scanners to skip the folder, and names each file MyArt_ plus the current
	 * milliseconds.
	 */
	private void saveBitmapToFile(Bitmap bmp) {

		String storagePath = Environment.getExternalStorageDirectory()
				.toString();

		File dir = new File(storagePath + "/TextArt/");

		dir.mkdirs();

		try {

			File noMedia = new File(dir, ".nomedia");
			noMedia.createNewFile();

		} catch (IOException e) {

			e.printStackTrace();
		}

		String fileName = "MyArt_"
				+ System.currentTimeMillis() + ".jpg";

		File file = new File(dir, fileName);

		// A name taken the same millisecond as an earlier save would replace that file.
		if (file.exists())
			file.delete();

		try (FileOutputStream outStream = new FileOutputStream(file)) {

			// PNG is lossless, so the quality value 90 is not used.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, outStream);

			outStream.flush();

			outStream.close();

			// Only set after a successful write; while it is null, saveArt returns nothing.
			savedImagePath = file.getPath();

		} catch (Exception e) {

			// Any write failure is shown as a long toast with the exception message.
			Toast.makeText(activityContext, e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}


	/**
	 * Opens the picker at the color stored by ColorStore; on OK it saves the new color there,
	 * clears any shader, and re-applies the shadow with the current radius and offsets, while
	 * cancel changes nothing.
	 */
	public void showShadowColorPicker() {

		final ColorPickerDialog dialog = new ColorPickerDialog(this,
				ColorStore.getShadowColor(activityContext));

		dialog.setTitle(getString(R.string.pick_a_color));
		dialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						paintColor = dialog.getColor();

						ColorStore.saveShadowColor(activityContext,
								paintColor);

						previewView.getPaint().setShader(null);
						shadowColor = paintColor;
						applyShadow(radius, distanceX, distanceY, shadowColor);

					}
				});
		dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
		dialog.show();
	}

	/**
	 * Same flow for the text color: the picked color is saved through ColorStore, the shader is
	 * cleared, and both the paint and the text color are set.
	 */
	public void showTextColorPicker() {

		final ColorPickerDialog dialog = new ColorPickerDialog(this,
				ColorStore.getTextColor(this));

		dialog.setTitle(getString(R.string.pick_a_color));
		dialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						int pickedColor = dialog.getColor();

						ColorStore.saveTextColor(activityContext,
								pickedColor);

						previewView.getPaint().setShader(null);
						previewView.getPaint().setColor(pickedColor);
						previewView.invalidate();
						previewView.setTextColor(pickedColor);


					}
				});
		dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
		dialog.show();
	}

	
	/**
	 * Sets the shadow on the preview and redraws; the sliders, palette, picker and restore all go
	 * through here.
	 */
	public void applyShadow(float radius, float dx, float dy, int color) {

		previewView.setShadowLayer(radius, dx, dy, color);
		previewView.invalidate();

	}
	/**
	 * Letter spacing is set only on API 21 and later; the redraw happens on every version.
	 */
	public void applyLetterSpacing(float value) {
		if (Build.VERSION.SDK_INT >= 21){
			previewView.setLetterSpacing(value);}
		previewView.invalidate();

	}

	public void applyCurvingAngle(int angle) {

		previewView.setCurvingAngle(angle);

		previewView.invalidate();
	}


	/**
	 * Lists the seven text styles; the highlighted row is savedPreview's selected style, so with
	 * no savedPreview no row is highlighted.
	 */
	public class StyleAdapter extends BaseAdapter {

		

		LayoutInflater inflater;
		StyleViewHolder holder;

		public StyleAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return styleIds.length;

		}

		@Override
		public Object getItem(int position) {

			return styleIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildStyleView(position, convertView, parent);
		}

		public View buildStyleView(final int pos, View row,
				ViewGroup parent) {

			// A fresh holder is made each call but replaced by the row's tag whenever a recycled
			// row is passed in.
			holder = new StyleViewHolder();
			

			if (row == null) {
				row = inflater.inflate(R.layout.lib_spinner_row, null);

				holder.label = (TextView) row
						.findViewById(R.id.textViewFont);

				holder.checkBox = (CheckBox) row
						.findViewById(R.id.fontcheckbox);

				row.setTag(holder);
			} else {

				holder = (StyleViewHolder) row.getTag();
			}
			
			// The tick mark can be changed from the intent, so it is set on every bind.
			holder.checkBox.setButtonDrawable(getResources().getDrawable(tickMarkDrawable)); 
			
			holder.label.setTag(Integer.valueOf(pos));

			if (savedPreview != null
					&& pos == savedPreview.getSelectedStylePosition()) {

				if (useListSelectedColor)
					row.setBackgroundColor(listSelectedColor);
				else
					row.setBackgroundResource(listSelectedBackground);
				holder.label.setTextColor(Color.WHITE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(true);

			} else {
				if (useListNormalColor)
					row.setBackgroundColor(listNormalColor);
				else
					row.setBackgroundResource(listNormalBackground);
				holder.label.setTextColor(Color.WHITE);
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);

			}


			// A label click clears the shader, records the position in selectedStylePosition and
			// in savedPreview when there is one, applies the preset shadow, and redraws the list
			// so the highlight moves.
			holder.label.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					previewView.getPaint().setShader(null);
					applyShadowPreset(selectedStylePosition = pos);

					if (savedPreview != null)
						savedPreview.setSelectedStylePosition(pos);

					notifyDataSetChanged();
				}
			});

			
			holder.label.setTextAppearance(TextArtLibActivity.this,
					styleIds[pos]);

			// setTextAppearance can change the text color from the style, so white is set again
			// after it.
			holder.label.setTextColor(Color.WHITE);

			holder.label.setText(styleNames[pos]);

		

			return row;
		}

	}
	static class StyleViewHolder {
		TextView label;
		CheckBox checkBox;
	}
	/**
	 * One swatch per palette entry, a new ImageView on every call; cells are 80 pixels on
	 * landscape screens under 800 by 480, 100 on portrait screens under 480 by 800, and 185
	 * otherwise, so a 720 by 1280 portrait screen gets 185.
	 */
	private class ColorPaletteAdapter extends BaseAdapter {

		public ColorPaletteAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return paletteColors.length;
		}

		@Override
		public Object getItem(int position) {
			return paletteColors[position];
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ImageView imageView = new ImageView(TextArtLibActivity.this);
			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;

				if (isLandscape) {
					if (width < 800 && height < 480)
						imageView.setLayoutParams(new GridView.LayoutParams(
								80, 80));

					else
						imageView.setLayoutParams(new GridView.LayoutParams(
								185, 185));

				} else {
					if (width < 480 && height < 800)

						imageView.setLayoutParams(new GridView.LayoutParams(
								100, 100));

					else
						imageView.setLayoutParams(new GridView.LayoutParams(
								185, 185));

				}
			imageView.setPadding(5, 5, 5, 5);
			if (pos == 0)
				imageView.setImageResource(R.drawable.text_art_lib_selector_color_pallete);
			else
				imageView.setBackgroundColor(Color
						.parseColor(paletteColors[pos]));
			return imageView;

	}
	}
	/**
	 * Font rows are highlighted from fontSelected; a label click loads the font for that name,
	 * falling back to the path stored under 2Dumb when the name has none.
	 */
	public class FontListAdapter extends ArrayAdapter<String> {
		private Activity activity;
		/**
		 * Holds the same list that is passed to the ArrayAdapter superclass.
		 */
		private ArrayList<String> fontNames;
		LayoutInflater inflater;
		FontViewHolder holder;
		boolean previewFonts;

		public FontListAdapter(Context context, int id,
				ArrayList<String> fontNames, boolean previewFonts,
				HashMap<String, String> fontPaths) {
			super(context, id, fontNames);
			activity = (Activity) context;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.fontNames = fontNames;
			this.previewFonts = previewFonts;
		}

		public View buildFontView(final int pos, View row, ViewGroup parent) {
			holder = new FontViewHolder();
			final String fontName = fontNames.get(pos);

			if (row == null) {
				row = inflater.inflate(R.layout.lib_spinner_row, null);

				holder.label = (TextView) row
						.findViewById(R.id.textViewFont);

				holder.checkBox = (CheckBox) row
						.findViewById(R.id.fontcheckbox);

				row.setTag(holder);
			} else {

				holder = (FontViewHolder) row.getTag();
			}
			holder.label.setTag(Integer.valueOf(pos));

			holder.checkBox.setTag(Integer.valueOf(pos));

			holder.checkBox.setButtonDrawable(getResources().getDrawable(tickMarkDrawable));



			if (fontSelected[pos]) {

				if (useListSelectedColor)
					row.setBackgroundColor(listSelectedColor);
				else
					row.setBackgroundResource(listSelectedBackground);

				holder.label.setTextColor(Color.WHITE);
				holder.checkBox.setVisibility(View.VISIBLE);

			} else {
				if (useListNormalColor)
					row.setBackgroundColor(listNormalColor);
				else
					row.setBackgroundResource(listNormalBackground);
				holder.label.setTextColor(Color.WHITE);
				holder.checkBox.setVisibility(View.GONE);

			}

			
			holder.checkBox.setChecked(fontSelected[pos]);

			holder.label.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					
					String path = fontPaths.get(fontName);

					if (path == null) {

						path = fontPaths.get("2Dumb");
					}

					// The preview and saved positions change only when FontLoader returns a
					// typeface, but the row highlight moves to the clicked row either way.
					Typeface tf = FontLoader.loadTypeface(activityContext, path);

					if (tf != null) {

						previewView.setTypeface(tf);
						previewView.setSelectedFontPosition(pos);

						if (savedPreview != null)
							savedPreview.setSelectedFontPosition(pos);
					}

					// Clears every other flag so exactly one row stays highlighted.
					for (int i = 0; i < fontSelected.length; i++) {
						if (i == pos)
							fontSelected[i] = true;
						else
							fontSelected[i] = false;

					}
					
					
					notifyDataSetChanged();
				}
			});

			


			// Creates the row's typeface from assets on every bind; a RuntimeException from
			// createFromAsset leaves tf null, so the label uses the default typeface.
			if (previewFonts) {
				String fontPath = fontPaths.get(fontName);
				Typeface tf = null;

				try {
					tf = Typeface.createFromAsset(getAssets(), fontPath);
				} catch (final RuntimeException e) {

				}
				
			
				holder.label.setTypeface(tf);
				holder.label.setText(fontName.trim());
			}
			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return buildFontView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return buildFontView(position, convertView, parent);
		}

	}

	static class FontViewHolder {
		TextView label;
		CheckBox checkBox;
	}
	
	/**
	 * Reuses a recycled ImageView when one is passed in, sizing only new ones with the same screen
	 * rules as the color grid and cropping each image to fill its cell.
	 */
	public class ShaderAdapter extends BaseAdapter {

		

		private Activity activity;
		private ArrayList<Integer> imageIds;

		public ShaderAdapter(Context context, ArrayList<Integer> imgIds) {
			activity = (Activity) context;
			imageIds = imgIds;

		}

		@Override
		public int getCount() {
			return imageIds.size();
		}

		@Override
		public Object getItem(int position) {
			return imageIds.get(position);
		}

		public long getItemId(int id) {
			return 0;
		}

		public View getView(int pos, View view, ViewGroup parent) {
			ImageView imageView;
			
			if (view == null) {
				imageView = new ImageView(activity);
				int width = getResources().getDisplayMetrics().widthPixels;
				int height = getResources().getDisplayMetrics().heightPixels;
					if (isLandscape) {
						if (width < 800 && height < 480)
							imageView.setLayoutParams(new GridView.LayoutParams(
									80, 80));

						else
							imageView.setLayoutParams(new GridView.LayoutParams(
									185, 185));

					} else {
						if (width < 480 && height < 800)

							imageView.setLayoutParams(new GridView.LayoutParams(
									100, 100));

						else
							imageView.setLayoutParams(new GridView.LayoutParams(
									185, 185));

					}
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setPadding(5, 5, 5, 5);
			} else {
				imageView = (ImageView) view;
			}
			imageView.setImageResource(imageIds.get(pos));
			return imageView;
		}
	}
	/**
	 * Uses the progress value directly as the text size and also stores it on the view, so saveArt
	 * and restoreSavedArt can put the slider back.
	 */
	private class TextSizeSeekBarListener implements OnSeekBarChangeListener {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				previewView.setTextSize(progress);
				previewView.setTextSizeSeekBarValue(progress);
				previewView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		}

	}
