/*
 * Holds only string constants: the activity's own names first, then aliases for two callers. Each
 * alias that is assigned from a base constant shares its key, so one extra can be written under
 * several names. Changing a base value changes the key for every alias of it.
 */
package com.km.textartlib;

/**
 * Extra names for launching TextArtLibActivity. The callers' own names for an extra the activity
 * reads carry the same string, so their values reach it; the rest have no reader.
 */
public class IntentKeys {

	/**
	 * These values are the actual Intent extra keys; the alias fields below reuse them rather than
	 * repeat the strings.
	 */
	public static final String IS_LANDSCAPE = "is_landscape";
	public static final String TEXT = "text";
	public static final String HIDE_TEXT_INPUT = "hide_text_input";
	public static final String BACKGROUND_RES_ID = "background_res_id";
	public static final String RESTORE_STATE = "restore_state";
	public static final String LIST_ITEM_SELECTED = "list_item_selected";
	public static final String UPPER_TAB_DRAWABLE = "upper_tab_drawable";
	public static final String ACCENT_COLOR = "accent_color";
	public static final String BOTTOM_ICON_DRAWABLE = "bottom_icon_drawable";
	public static final String UNSELECTED_COLOR = "unselected_color";
	public static final String SUB_TAB_DRAWABLE = "sub_tab_drawable";
	public static final String BACK_IMAGE = "back_image";
	public static final String SAVE_IMAGE = "save_image";
	public static final String TICK_MARK_DRAWABLE = "tick_mark_drawable";
	public static final String LIST_NORMAL_DRAWABLE = "list_normal_drawable";
	public static final String LIST_NORMAL_COLOR = "list_normal_color";
	public static final String LIST_SELECTED_DRAWABLE = "list_selected_drawable";
	public static final String LIST_SELECTED_COLOR = "list_selected_color";
	public static final String INPUT_BG_COLOR = "input_bg_color";
	public static final String INPUT_BG_DRAWABLE = "input_bg_drawable";
	public static final String TITLE_BG_COLOR = "title_bg_color";
	public static final String TITLE_BG_DRAWABLE = "title_bg_drawable";
	public static final String FONT_SIZE_BG_COLOR = "font_size_bg_color";
	public static final String FONT_SIZE_BG_DRAWABLE = "font_size_bg_drawable";
	public static final String PHOTO_BG_COLOR = "photo_bg_color";
	public static final String TEXT_COLOR = "text_color";
	public static final String THUMB_DRAWABLE = "thumb_drawable";
	public static final String PROGRESS_DRAWABLE = "progress_drawable";
	public static final String MAIN_BG_DRAWABLE = "main_bg_drawable";

	// CalendarOnPhotoActivity's names.
	public static final String KEY_IS_LANDSCAPE = IS_LANDSCAPE;
	/**
	 * KEY_BACK_ICON and backButton both resolve to "back_image", and KEY_DONE_ICON and doneButton
	 * both resolve to "save_image", so either caller's values arrive under one key.
	 */
	public static final String KEY_BACK_ICON = BACK_IMAGE;
	public static final String KEY_DONE_ICON = SAVE_IMAGE;
	public static final String KEY_TAB_BACKGROUND = BOTTOM_ICON_DRAWABLE;
	public static final String KEY_TAB_SELECTED_BACKGROUND = UPPER_TAB_DRAWABLE;
	/**
	 * These two are literals that match no base constant.
	 */
	public static final String KEY_MODE_ENABLED = "key_mode_enabled";
	public static final String KEY_OPTION_ENABLED = "key_option_enabled";

	// StickerActivityPath's names.
	public static final String backButton = BACK_IMAGE;
	public static final String doneButton = SAVE_IMAGE;
	/**
	 * topBarDrawable and topbarBackground are two names for the same TITLE_BG_DRAWABLE key; an
	 * Intent that sets both keeps only the later value.
	 */
	public static final String topBarDrawable = TITLE_BG_DRAWABLE;
	public static final String topbarBackground = TITLE_BG_DRAWABLE;
	/**
	 * editMode writes under RESTORE_STATE's key.
	 */
	public static final String editMode = RESTORE_STATE;
	public static final String seekbarThumb = THUMB_DRAWABLE;
	public static final String seekbarHolder = PROGRESS_DRAWABLE;
	public static final String fontSizeBackground = FONT_SIZE_BG_DRAWABLE;
	public static final String textColorEditTextBackground = INPUT_BG_DRAWABLE;
	/**
	 * titleColor is the title background colour key and backgroundColor is the photo background
	 * colour key.
	 */
	public static final String titleColor = TITLE_BG_COLOR;
	public static final String backgroundColor = PHOTO_BG_COLOR;
	/**
	 * From here on the keys are literals whose values are their own field names, matching no base
	 * constant.
	 */
	public static final String backgroundEnable = "backgroundEnable";
	public static final String extraOptionsEnable = "extraOptionsEnable";
	public static final String doneButtonBackground = "doneButtonBackground";
	public static final String selectedIndex = "selectedIndex";
	public static final String doneButtonOnColorPicker = "doneButtonOnColorPicker";
}
