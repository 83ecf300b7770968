/*
 * Builds and drives an inflated brush settings panel that combines an HSV color picker, an
 * optional alpha bar, a brush size seek bar and three groups of brush buttons, with a live
 * preview. The chosen color is held in hsvColor plus the separate alpha field. Each touch on the
 * hue strip, the saturation/brightness square or the alpha bar writes into that state and moves
 * the matching cursor. It then rebuilds the current brush through onBrushSelected(brushResId),
 * which gives a new Brush to the PreviewCanvas; size changes take the same rebuild path. Cursor
 * placement needs measured view sizes, so it first runs in a one-shot global layout callback. The
 * yes button reports the color and the built brush to the two listeners, the no button reports a
 * cancel and a null brush, and both hide the panel.
 */
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.BlurBrush;
import com.km.drawonphotolib.brush.BlurBrush2;
import com.km.drawonphotolib.brush.CrayonBrush;
import com.km.drawonphotolib.brush.DashBrush;
import com.km.drawonphotolib.brush.FeltBrush;
import com.km.drawonphotolib.brush.GlowBrush;
import com.km.drawonphotolib.brush.GradientBrush;
import com.km.drawonphotolib.brush.GradientBrush2;
import com.km.drawonphotolib.brush.InnerBlurBrush;
import com.km.drawonphotolib.brush.JitterBrush;
import com.km.drawonphotolib.brush.LeafBrush;
import com.km.drawonphotolib.brush.LineBrush;
import com.km.drawonphotolib.brush.MarkerBrush;
import com.km.drawonphotolib.brush.SolidBrush;
import com.km.drawonphotolib.brush.SplatterBrush;
import com.km.drawonphotolib.brush.SprayBrush;
import com.km.drawonphotolib.brush.StarBrush;
import com.km.drawonphotolib.brush.TextureBrush;
import com.km.drawonphotolib.brushstyles.BrushButtonHelper;
import com.km.drawonphotolib.brushstyles.BrushChangeListener;
import com.km.drawonphotolib.brushstyles.BrushGroupHelper;
import com.km.drawonphotolib.brushstyles.BrushGroupType;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.brushstyles.BrushType;
import com.km.drawonphotolib.brushstyles.PreviewCanvas;
import com.km.photocalendar2017.R;
import com.km.drawonphotolib.model.Margins;

/**
 * Serves as the listener for its own size seek bar and, as a BrushChangeListener, for the brush
 * group buttons, so both size changes and button taps end in onBrushSelected.
 */
public class BrushPanel implements SeekBar.OnSeekBarChangeListener,
        BrushChangeListener {

    /**
     * Static, so every BrushPanel shares it: show(), hide() and the yes and no buttons set it, and
     * isVisible() on any instance reports the last such change, even one made through another
     * panel.
     */
    private static boolean visible = false;
    /**
     * Static and shared: while it is true, the next constructed panel starts GONE and clears it;
     * the yes and no buttons set it back to true.
     */
    private static boolean initiallyHidden = true;
    /**
     * Current color as hue in [0, 360), saturation in [0, 1] and brightness in [0, 1]; the touch
     * listeners write it, and getColorValue() and the cursor updates read it.
     */
    final float[] hsvColor = new float[3];
    final BrushPanelListener listener;
    final View hueView;
    final ColorPickerSquare satBriSquare;
    final ImageView hueCursor;
    final View oldColorView, newColorView;
    final ImageView targetView;
    final ViewGroup viewContainer;
    /**
     * Alpha from 0 to 255, kept apart from hsvColor because HSV has no alpha; it is 255 when
     * alphaEnabled is false, since the constructor makes the color opaque before reading it.
     */
    int alpha;
    final View overlayView;
    final ImageView alphaCursor, alphaCheckered;
    private final boolean alphaEnabled;
    private SeekBar sizeSeekBar;
    private ImageView yesButton, noButton;
    /**
     * Brush width and size, taken from the seek bar (0 to 30) or from brushSettings; 15 until one
     * of those sets it.
     */
    private int brushSize = 15;
    /**
     * Brush built from the current settings. Each rebuild replaces it rather than editing it, and
     * the yes button hands this same object to brushSelectionListener.
     */
    private Brush drawingObject;
    private BrushStyleListener brushSelectionListener;
    private Context context;
    private PreviewCanvas previewCanvas;
    /**
     * Stored brush to restore, read as: bottom is the brush type, top the color, left the width
     * and seek bar position, right the alpha, and padding the size. When it is null the panel
     * starts with the default marker brush.
     */
    private Margins brushSettings;
    /**
     * Display size in pixels, passed only to the star and leaf brush constructors.
     */
    private int screenWidth, screenHeight;
    // Lock layouts shown when a brush does not use the color and size settings
    private LinearLayout seekBarLock, lockColorLayout;

    private View dialogView;

    // Brush group layouts
    private LinearLayout naturalLayout1, naturalLayout2, naturalLayout3;

    /**
     * Id that onBrushSelected compares with the brush button drawables; every color, alpha or size
     * change rebuilds the brush from it.
     */
    private int brushResId;

    public BrushPanel(Context context, int color, boolean alphaEnabled,
                             BrushPanelListener listener,
                             BrushStyleListener brushSelectionListener,
                             Margins brushSettings) {
        this.alphaEnabled = alphaEnabled;
        this.listener = listener;
        this.brushSelectionListener = brushSelectionListener;
        this.context = context;
        this.brushSettings = brushSettings;
        new ColorPalette();
        // For example, 0x80FF0000 becomes 0xFFFF0000, so the alpha read below is 255.
        if (!alphaEnabled)
            color |= 0xff000000; // If disable alpha, set alpha to 0xff

        // Splits the color into hue, saturation and brightness; its alpha is kept separately on
        // the next line.
        Color.colorToHSV(color, hsvColor);
        alpha = Color.alpha(color);

        PreferenceManager.getDefaultSharedPreferences(this.context);

        dialogView = LayoutInflater.from(context).inflate(
                R.layout.draw_on_photo_lib_ambilwarna_dialog, null);

        if (BrushPanel.initiallyHidden) {
            dialogView.setVisibility(View.GONE);
            BrushPanel.initiallyHidden = false;
        }

        seekBarLock = (LinearLayout) dialogView
                .findViewById(R.id.seekbar_lock);
        lockColorLayout = (LinearLayout) dialogView
                .findViewById(R.id.layout_lockcolor);

        sizeSeekBar = (SeekBar) dialogView.findViewById(R.id.seekbar_size);
        // Size range is 0 to 30; a progress of 0 gives a brush whose width and size are 0.
        sizeSeekBar.setMax(30);
        Log.e("Progress Value(Constructor)", "" + brushSize);
        // Registered before the setProgress calls further down, so those calls can reach
        // onProgressChanged and rebuild the brush.
        sizeSeekBar.setOnSeekBarChangeListener(this);

        yesButton = (ImageView) dialogView.findViewById(R.id.imageYes);
        noButton = (ImageView) dialogView.findViewById(R.id.imageNo);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        hueView = dialogView.findViewById(R.id.ambilwarna_viewHue);
        satBriSquare = (ColorPickerSquare) dialogView
                .findViewById(R.id.ambilwarna_viewSatBri);
        hueCursor = (ImageView) dialogView.findViewById(R.id.ambilwarna_cursor);
        oldColorView = dialogView.findViewById(R.id.ambilwarna_oldColor);
        newColorView = dialogView.findViewById(R.id.ambilwarna_newColor);
        targetView = (ImageView) dialogView.findViewById(R.id.ambilwarna_target);
        viewContainer = (ViewGroup) dialogView
                .findViewById(R.id.ambilwarna_viewContainer);
        overlayView = dialogView.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = (ImageView) dialogView
                .findViewById(R.id.ambilwarna_alphaCursor);
        alphaCheckered = (ImageView) dialogView
                .findViewById(R.id.ambilwarna_alphaCheckered);

        // Without alpha, the overlay, alpha cursor and checkered bar are GONE, and the alpha touch
        // listener below is never attached.
        overlayView.setVisibility(alphaEnabled ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(alphaEnabled ? View.VISIBLE : View.GONE);
        alphaCheckered.setVisibility(alphaEnabled ? View.VISIBLE : View.GONE);

        // The square is drawn for one hue, so it must be told the hue here and again each time the
        // hue changes.
        satBriSquare.setHue(getHue());
        // Both swatches start at the initial color; only newColorView follows later edits, so the
        // old one stays as a reference.
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);
        // Refreshes the preview on down, move and up, but returns false so the touch is not
        // consumed by this view.
        overlayView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                    updateDrawingPreview();
                }
                return false;
            }
        });

        // Maps a vertical touch on the hue strip to a hue, then updates the square, cursor, swatch
        // and brush from it.
        hueView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {

                    float y = event.getY();
                    if (y < 0.f)
                        y = 0.f;
                    if (y > hueView.getMeasuredHeight()) {
                        y = hueView.getMeasuredHeight() - 0.001f; // to avoid
                        // looping from
                        // end to start.
                    }
                    // Top maps to 360 and bottom to 0. With a measured height of 300, y = 75 gives
                    // 360 - 1.2 * 75 = 270, while y = 0 gives 360, which the next line turns into
                    // 0 so the hue stays in [0, 360).
                    float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
                    if (hue == 360.f)
                        hue = 0.f;
                    // Hue is stored first because the square, cursor, swatch and rebuilt brush
                    // below all read it back from hsvColor.
                    setHue(hue);

                    // update view
                    satBriSquare.setHue(getHue());

                    updateHueCursor();
                    newColorView.setBackgroundColor(getColorValue());
                    updateDrawingPreview();
                    // Returning true consumes the touch, so the strip keeps getting the move and
                    // up events of the same gesture.
                    return true;
                }
                return false;
            }
        });

        if (alphaEnabled) {
            // Attached only when alpha is enabled; maps a vertical touch on the checkered bar to
            // an alpha value.
            alphaCheckered.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((event.getAction() == MotionEvent.ACTION_MOVE)
                            || (event.getAction() == MotionEvent.ACTION_DOWN)
                            || (event.getAction() == MotionEvent.ACTION_UP)) {

                        float y = event.getY();
                        if (y < 0.f)
                            y = 0.f;
                        if (y > alphaCheckered.getMeasuredHeight()) {
                            y = alphaCheckered.getMeasuredHeight() - 0.001f; // to
                            // avoid
                            // looping
                            // from
                            // end
                            // to
                            // start.
                        }
                        // Top is opaque: a height of 255 with y = 51 gives 255 - 51 = 204, and y =
                        // 0 gives 255. The clamps above keep the result within 0 to 255.
                        int a = Math.round(255.f - ((255.f / alphaCheckered
                                .getMeasuredHeight()) * y));

                        setAlphaValue(a);

                        // update view
                        updateAlphaCursor();
                        // Builds the ARGB value by hand: a = 204 puts 0xCC in the top byte over
                        // the HSV color's RGB, the same value getColorValue() now returns.
                        int v1 = Color.HSVToColor(hsvColor);
                        int col = a << 24 | (v1 & 0x00ffffff);
                        newColorView.setBackgroundColor(col);
                        updateDrawingPreview();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Maps the touch point, clamped into the square, to saturation along x and brightness
        // along y.
        satBriSquare.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {

                    float x = event.getX();
                    float y = event.getY();

                    if (x < 0.f)
                        x = 0.f;
                    if (x > satBriSquare.getMeasuredWidth())
                        x = satBriSquare.getMeasuredWidth();
                    if (y < 0.f)
                        y = 0.f;
                    if (y > satBriSquare.getMeasuredHeight())
                        y = satBriSquare.getMeasuredHeight();

                    // Saturation grows from left to right and brightness falls from top to bottom.
                    // On a 200 by 200 square, x = 50 and y = 50 give saturation 0.25 and
                    // brightness 0.75.
                    setSaturation(1.f / satBriSquare.getMeasuredWidth() * x);
                    setBrightness(1.f - (1.f / satBriSquare.getMeasuredHeight() * y));

                    onBrushSelected(brushResId); // Rebuild the brush with the new color
                    updateSatBriCursor();
                    newColorView.setBackgroundColor(getColorValue());
                    return true;
                }
                return false;
            }

        });

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When listener is null the tap does nothing, not even hide the panel.
                if (listener != null) {
                    listener.onColorChanged(BrushPanel.this,
                            getColorValue());
                    // Hands over drawingObject itself, the brush last built by onBrushSelected or
                    // rebuildBrushFromSettings.
                    brushSelectionListener.onBrushChanged(drawingObject);
                    dialogView.setVisibility(View.GONE);
                    // Resets the shared flags, so a panel constructed after this starts hidden.
                    BrushPanel.initiallyHidden = true;
                    BrushPanel.visible = false;
                }
            }
        });
        // A click listener, like the yes button, so one tap cancels once.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(BrushPanel.this);
                    // A cancel passes null in place of a brush.
                    brushSelectionListener.onBrushChanged(null);
                    dialogView.setVisibility(View.GONE);
                    BrushPanel.initiallyHidden = true;
                    BrushPanel.visible = false;
                }
            }
        });

        // we can't find out the measured size of the views
        // until the layout is complete, so we postpone the UI update
        // until that happens.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Returns early on every layout pass until the hue strip has a height. After
                    // that it runs once, placing the cursors from the current state.
                    @Override
                    public void onGlobalLayout() {
                        // Laid out while hidden, the views have no size yet: wait for the
                        // layout after show().
                        if (hueView.getMeasuredHeight() == 0)
                            return;
                        // Cursor positions come from measured sizes and getLeft()/getTop(), which
                        // hold real values only after layout.
                        updateHueCursor();
                        if (BrushPanel.this.alphaEnabled)
                            updateAlphaCursor();
                        updateSatBriCursor();
                        if (BrushPanel.this.alphaEnabled)
                            updateDrawingPreview();

                        // Removed so this one-time placement does not run again on later layout
                        // passes.
                        dialogView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

        // Must be found before the brush setup below, because setProgress can reach
        // onBrushSelected, which passes the brush to previewCanvas.
        previewCanvas = (PreviewCanvas) dialogView.findViewById(R.id.preview);

        if (this.brushSettings != null) {
            // brushResId takes the stored value from getBottom(), and every later size or color
            // change passes that value to onBrushSelected.
            this.brushResId = this.brushSettings.getBottom();
            this.brushSize = this.brushSettings.getLeft();
            // The seek bar position comes from left, the same value stored in brushSize.
            sizeSeekBar.setProgress(this.brushSettings.getLeft());
            // Runs after setProgress, so the brush left in drawingObject is the one built from the
            // stored settings, not one from a rebuild fired by onProgressChanged.
            rebuildBrushFromSettings();
        } else {
            // Default is the marker brush (button 11), built with the constructor's color and
            // alpha and a size of 15.
            brushResId = R.drawable.draw_on_photo_lib_btn_brush_11_normal;
            drawingObject = new MarkerBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.MARKER);
            // Called after brushResId is set, so a rebuild fired by this call also builds a marker
            // brush.
            sizeSeekBar.setProgress(brushSize);
            previewCanvas.setDrawingObject(drawingObject);
            previewCanvas.invalidate();

            // Given the selected drawable of the same button 11 used as the default brush.
            BrushButtonHelper.select(context,
                    R.drawable.draw_on_photo_lib_btn_brush_11_selected);
        }

        // Each of the three groups is filled from its own string array of effect names and reports
        // taps back to this panel as a BrushChangeListener.
        naturalLayout1 = (LinearLayout) dialogView
                .findViewById(R.id.linearLayout_natural1);
        BrushGroupHelper.setupGroup1(context, naturalLayout1, this,
                BrushGroupType.FIRST, this.context.getResources()
                        .getStringArray(R.array.brush_effect_name_1));

        naturalLayout2 = (LinearLayout) dialogView
                .findViewById(R.id.linearLayout_natural2);
        BrushGroupHelper.setupGroup2(context, naturalLayout2, this,
                BrushGroupType.SECOND, this.context.getResources()
                        .getStringArray(R.array.brush_effect_name_2));

        naturalLayout3 = (LinearLayout) dialogView
                .findViewById(R.id.linearLayout_natural3);
        BrushGroupHelper.setupGroup3(context, naturalLayout3, this,
                BrushGroupType.THIRD, this.context.getResources()
                        .getStringArray(R.array.brush_effect_name_3));

    }

    /**
     * Returned as a float; each caller casts it back to int.
     */
    private float getAlphaValue() {
        return alpha;
    }

    private int getColorValue() {
        // Combine the HSV color with the current alpha value
        return Color.HSVToColor(hsvColor) & 0x00ffffff | alpha << 24;
    }

    private float getHue() {
        return hsvColor[0];
    }

    private float getSaturation() {
        return hsvColor[1];
    }

    private float getBrightness() {
        return hsvColor[2];
    }

    /**
     * Hides the lock layouts and enables the picker views and seek bar again. A disabled view does
     * not pass touches to its OnTouchListener, so this also turns the hue, square and alpha
     * handlers back on.
     */
    private void enableControls() {
        alphaCheckered.setEnabled(true);
        lockColorLayout.setVisibility(View.GONE);
        seekBarLock.setVisibility(View.GONE);
        sizeSeekBar.setEnabled(true);
        hueView.setEnabled(true);
        oldColorView.setEnabled(true);
        newColorView.setEnabled(true);
        satBriSquare.setEnabled(true);
        overlayView.setEnabled(true);
        alphaCursor.setEnabled(true);
    }

    /**
     * Called for the splatter, star and leaf brushes. It shows the lock layouts and disables the
     * picker views and seek bar, and because disabled views skip their OnTouchListener, color
     * edits stop until enableControls() runs.
     */
    private void disableControls() {
        alphaCheckered.setEnabled(false);
        lockColorLayout.setVisibility(View.VISIBLE);
        seekBarLock.setVisibility(View.VISIBLE);
        sizeSeekBar.setEnabled(false);
        hueView.setEnabled(false);
        oldColorView.setEnabled(false);
        newColorView.setEnabled(false);
        satBriSquare.setEnabled(false);
        overlayView.setEnabled(false);
        alphaCursor.setEnabled(false);
    }

    /**
     * Rebuilds the brush with the current state, then repaints the overlay as a vertical gradient
     * from the opaque current color at the top to transparent at the bottom, matching the alpha
     * bar's mapping of 255 at the top to 0 at the bottom.
     */
    private void updateDrawingPreview() {
        onBrushSelected(brushResId);

        // Draw Overlay View
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.HSVToColor(hsvColor), Color.TRANSPARENT});

        overlayView.setBackgroundDrawable(gd);

        // drawingObject is null only if no branch has built a brush yet; onBrushSelected has
        // already set the same alpha, so this repeats it before the repaint.
        if (drawingObject != null) {
            drawingObject.setAlpha((int) getAlphaValue());
            previewCanvas.invalidate();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Every change, whether from the user or from setProgress, rebuilds the brush at the new
        // size, because fromUser is not checked.
        brushSize = progress;

        onBrushSelected(brushResId);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Centres the target cursor on the point (saturation × width, (1 − brightness) × height) of
     * the square, in the container's coordinates less its padding. Saturation 0.25 and brightness
     * 0.75 on a 200 by 200 square give x = 50 and y = 50.
     */
    protected void updateSatBriCursor() {
        float x = getSaturation() * satBriSquare.getMeasuredWidth();
        float y = (1.0f - getBrightness()) * satBriSquare.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView
                .getLayoutParams();
        // Half the cursor size is subtracted so its centre, not its corner, sits on the point; the
        // int division already rounds down before Math.floor.
        layoutParams.leftMargin = (int) (satBriSquare.getLeft() + x
                - Math.floor(targetView.getMeasuredWidth() / 2) - viewContainer
                .getPaddingLeft());
        layoutParams.topMargin = (int) (satBriSquare.getTop() + y
                - Math.floor(targetView.getMeasuredHeight() / 2) - viewContainer
                .getPaddingTop());
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * Inverse of the hue touch mapping: a height of 300 and hue 270 give y = 300 - 225 = 75.
     */
    protected void updateHueCursor() {
        float y = hueView.getMeasuredHeight() - (getHue() * hueView
                .getMeasuredHeight() / 360.f);

        // Hue 0 would put the cursor at the bottom; it goes to the top instead, matching the touch
        // handler, where y = 0 also gives hue 0.
        if (y == hueView.getMeasuredHeight())
            y = 0.f;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor
                .getLayoutParams();
        // Only the vertical position follows the hue; horizontally the cursor is centred on the
        // strip's left edge.
        layoutParams.leftMargin = (int) (hueView.getLeft()
                - Math.floor(hueCursor.getMeasuredWidth() / 2) - viewContainer
                .getPaddingLeft());
        layoutParams.topMargin = (int) (hueView.getTop() + y
                - Math.floor(hueCursor.getMeasuredHeight() / 2) - viewContainer
                .getPaddingTop());
        hueCursor.setLayoutParams(layoutParams);
    }

    protected void updateAlphaCursor() {
        // Alpha 204 on a bar 255 high gives y = 255 - 204 = 51, the point that the alpha touch
        // handler maps back to 204.
        float y = alphaCheckered.getMeasuredHeight()
                - (getAlphaValue() * alphaCheckered.getMeasuredHeight() / 255.f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursor
                .getLayoutParams();
        layoutParams.leftMargin = (int) (alphaCheckered.getLeft()
                - Math.floor(alphaCursor.getMeasuredWidth() / 2) - viewContainer
                .getPaddingLeft());
        layoutParams.topMargin = (int) (alphaCheckered.getTop() + y
                - Math.floor(alphaCursor.getMeasuredHeight() / 2) - viewContainer
                .getPaddingTop());
        alphaCursor.setLayoutParams(layoutParams);
    }

    private void setHue(float hue) {
        hsvColor[0] = hue;
    }

    /**
     * Hides the panel without calling either listener and without setting initiallyHidden.
     */
    public void hide() {
        dialogView.setVisibility(View.GONE);
        BrushPanel.visible = false;
    }

    /**
     * Only changes visibility and the shared flag; the cursors are first placed by the layout
     * callback once the views have been measured.
     */
    public void show() {
        dialogView.setVisibility(View.VISIBLE);
        BrushPanel.visible = true;
    }

    /**
     * The root is inflated with no parent, so the caller has to add this view to its own
     * hierarchy.
     */
    public View getView() {
        return dialogView;
    }

    public boolean isVisible() {
        return BrushPanel.visible;
    }

    /**
     * Builds the brush from brushSettings instead of the picker state, so brushSettings must not
     * be null. A type that matches no branch leaves drawingObject and the lock state unchanged.
     * The stored color is not copied into hsvColor, so the next color or size change rebuilds the
     * brush with the picker's own color.
     */
    public void rebuildBrushFromSettings() {
        int brushSettingsType = brushSettings.getBottom();
        if (brushSettingsType == BrushType.LINE) {
            drawingObject = new LineBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.LINE);
            enableControls();
        } else if (brushSettingsType == BrushType.GLOW) {
            drawingObject = new GlowBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.GLOW);
            enableControls();
        } else if (brushSettingsType == BrushType.SPLATTER) {
            drawingObject = new SplatterBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.SPLATTER);
            // Splatter, star and leaf are the brush types that lock the color and size controls.
            disableControls();
        } else if (brushSettingsType == BrushType.JITTER) {
            drawingObject = new JitterBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.JITTER);
            enableControls();
        } else if (brushSettingsType == BrushType.STAR) {
            // Star and leaf brushes also take the screen size.
            drawingObject = new StarBrush(screenWidth, screenHeight);
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.STAR);
            disableControls();
        } else if (brushSettingsType == BrushType.LEAF) {
            drawingObject = new LeafBrush(screenWidth, screenHeight);
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.LEAF);
            disableControls();
        } else if (brushSettingsType == BrushType.SPRAY) {
            drawingObject = new SprayBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.SPRAY);
            enableControls();
        } else if (brushSettingsType == BrushType.SOLID) {
            drawingObject = new SolidBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.SOLID);
            enableControls();
        } else if (brushSettingsType == BrushType.BLUR) {
            drawingObject = new BlurBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.BLUR);
            enableControls();
        } else if (brushSettingsType == BrushType.INNER_BLUR) {
            drawingObject = new InnerBlurBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.INNER_BLUR);
            enableControls();
        } else if (brushSettingsType == BrushType.FELT) {
            drawingObject = new FeltBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.FELT);
            enableControls();
        } else if (brushSettingsType == BrushType.CRAYON) {
            drawingObject = new CrayonBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.CRAYON);
            enableControls();
        } else if (brushSettingsType == BrushType.GRADIENT2) {
            drawingObject = new GradientBrush2();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.GRADIENT2);
            enableControls();
        } else if (brushSettingsType == BrushType.GRADIENT) {
            drawingObject = new GradientBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.GRADIENT);
            enableControls();
        } else if (brushSettingsType == BrushType.BLUR2) {
            drawingObject = new BlurBrush2();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.BLUR2);
            enableControls();
        } else if (brushSettingsType == BrushType.MARKER) {
            drawingObject = new MarkerBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.MARKER);
            enableControls();
        } else if (brushSettingsType == BrushType.DASH) {
            drawingObject = new DashBrush();
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.DASH);
            enableControls();
        } else if (brushSettingsType == BrushType.TEXTURE) {
            // Texture brush is the only one built with the context.
            drawingObject = new TextureBrush(context);
            drawingObject.setColor(brushSettings.getTop());
            drawingObject.setWidth(brushSettings.getLeft());
            drawingObject.setAlpha(brushSettings.getRight());
            drawingObject.setSize(brushSettings.getPadding());
            drawingObject.setBrushType(BrushType.TEXTURE);
            enableControls();
        }

        // The preview is refreshed even when no branch matched the stored type.
        previewCanvas.setDrawingObject(drawingObject);
        previewCanvas.invalidate();
    }

    /**
     * Maps a brush button's drawable id to a new brush built from the current color, alpha and
     * brushSize, then locks or unlocks the controls for that brush. It is also called with
     * brushResId on every color, alpha and size change, so each change swaps in a fresh brush
     * object. An id that matches no button still becomes brushResId but leaves the previous
     * drawingObject in place.
     */
    @Override
    public void onBrushSelected(int resId) {
        // Stored first so later color and size changes rebuild this same kind of brush.
        brushResId = resId;

        if (resId == R.drawable.draw_on_photo_lib_btn_brush_1_normal) {
            drawingObject = new SolidBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.SOLID);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_2_normal) {
            drawingObject = new BlurBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.BLUR);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_3_normal) {
            drawingObject = new InnerBlurBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.INNER_BLUR);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_4_normal) {
            drawingObject = new FeltBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.FELT);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_5_normal) {
            drawingObject = new CrayonBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.CRAYON);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_6_normal) {
            // Texture brush takes the context as well as the usual settings.
            drawingObject = new TextureBrush(context);
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.TEXTURE);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_7_normal) {
            drawingObject = new GradientBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.GRADIENT);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_8_normal) {
            drawingObject = new BlurBrush2();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.BLUR2);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_9_normal) {
            drawingObject = new GradientBrush2();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.GRADIENT2);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_10_normal) {
            drawingObject = new DashBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.DASH);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_11_normal) {
            drawingObject = new MarkerBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.MARKER);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_12_normal) {
            drawingObject = new LineBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.LINE);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_13_normal) {
            drawingObject = new GlowBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.GLOW);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_14_normal) {
            drawingObject = new SplatterBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.SPLATTER);
            // Buttons 14, 16 and 17 build the brushes that lock the color and size controls.
            disableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_15_normal) {
            drawingObject = new JitterBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.JITTER);
            enableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_16_normal) {
            // Star and leaf brushes are also given the screen size read in the constructor.
            drawingObject = new StarBrush(screenWidth, screenHeight);
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.STAR);
            disableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_17_normal) {
            drawingObject = new LeafBrush(screenWidth, screenHeight);
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.LEAF);
            disableControls();
        } else if (resId == R.drawable.draw_on_photo_lib_btn_brush_18_normal) {
            drawingObject = new SprayBrush();
            drawingObject.setColor(getColorValue());
            drawingObject.setWidth(brushSize);
            drawingObject.setAlpha((int) getAlphaValue());
            drawingObject.setSize(brushSize);
            drawingObject.setBrushType(BrushType.SPRAY);
            enableControls();
        }

        // Runs on every call, so the preview always shows the current drawingObject, even when
        // resId matched nothing.
        previewCanvas.setDrawingObject(drawingObject);
        previewCanvas.invalidate();
    }

    /**
     * Nothing is clamped here; the square's touch handler keeps the value between 0 and 1.
     */
    private void setSaturation(float saturation) {
        hsvColor[1] = saturation;
    }

    private void setBrightness(float brightness) {
        hsvColor[2] = brightness;
    }

    /**
     * Stores the value as given; the alpha touch handler, its only caller, keeps it within 0 to
     * 255.
     */
    private void setAlphaValue(int alpha) {
        this.alpha = alpha;
    }

    /**
     * A simple callback used to communicate between a {@link BrushPanel}
     * and the client application.
     */
    public interface BrushPanelListener {

        /**
         * Called when the user clicks on the OK button.
         *
         * @param dialog that have be OK-ed.
         * @param color  the currently selected color.
         */
        void onColorChanged(BrushPanel dialog, int color);

        /**
         * Called when the user cancels the dialog.
         *
         * @param dialog that have been cancelled.
         */
        void onCancelClick(BrushPanel dialog);
    }

}
