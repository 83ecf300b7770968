/*
 * Builds the button rows for the sticker pages and the swatches of the color strip, and tracks
 * which swatch is highlighted. A swatch is a TextView with its color as background: normal height,
 * or taller when selected. The selected swatch is held in one static field that
 * populateColorSwatches and highlightSwatch share. Sticker buttons pass their resource id to a
 * ValueChangeListener, and swatches pass their position to a SelectionListener.
 */
package com.km.photocalendar2017.stickers.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.photocalendar2017.R;
import com.km.photocalendar2017.svg.StickerData;
import com.km.photocalendar2017.svg.StickerPath;
import com.km.photocalendar2017.svg.StickerRepository;
import com.km.photocalendar2017.svg.SvgPathBuilder;
import com.km.photocalendar2017.stickers.view.SvgCustomImageView;
import com.km.photocalendar2017.util.SelectionListener;
import com.km.photocalendar2017.util.ValueChangeListener;

import java.util.List;

public class StickerPanelHelper {

    /**
     * Static, so one swatch is highlighted across the whole process. The field keeps a reference
     * to that view.
     */
    private static TextView selectedSwatch;

    public static void populateSvgButtons(Context context, LinearLayout container, final ValueChangeListener listener, final int[] items) {
        SvgPathBuilder builder = new SvgPathBuilder(context);
        // Buttons are square, with their side taken from a dimension resource.
        int w = (int) (context.getResources().getDimension(R.dimen.texture_view_size));
        int h = w;
        // clear existing views, if they exist
        container.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(w, h);
            final SvgCustomImageView svgImage = new SvgCustomImageView(context);
            lparams.setMargins(20, 5, 30, 5);
            svgImage.setLayoutParams(lparams);
            // Each sticker's paths are scaled to the button size; one builder serves the whole
            // row.
            List<StickerPath> paths = buildSvgPaths(context, items[i], w, builder);
            svgImage.setSVGPathList(paths);
            svgImage.setId(items[i]);
            // The tag holds the index i, so a click reads items[i] and delivers that resource id.
            svgImage.setTag(i);

            svgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSvgValueChanged(items[(int) svgImage.getTag()]);
                }
            });
            container.addView(svgImage);
        }
    }

    private static List<StickerPath> buildSvgPaths(Context context, int resId, int size, SvgPathBuilder builder) {

        StickerData data = StickerRepository.load(context, resId);
        List<StickerPath> paths = data.getPaths();
        // Scales from the sticker's own width and height to a size by size square.
        return builder.buildScaledPaths(size, size, paths, data.getWidth(), data.getHeight());
    }

    public static void populateColorSwatches(Context context, LinearLayout container, final SelectionListener listener, final int[] colors) {

        int w = (int) (context.getResources().getDimension(R.dimen.color_plate_width));
        int h = (int) (context.getResources().getDimension(R.dimen.color_plate_height_selected));
        int normal = (int) (context.getResources().getDimension(R.dimen.color_plate_height));

        if (container != null) {
            // Old swatches are removed first so that repopulating does not double the row.
            container.removeAllViewsInLayout();
        }
        // The context must be an Activity, or this cast throws.
        Activity activity = ((Activity) context);
        LayoutInflater inflater = activity.getLayoutInflater();

        // Both LayoutParams objects are shared by all swatches; a swatch changes size by swapping
        // between them.
        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(w, normal);
        final LinearLayout.LayoutParams selectedLparams = new LinearLayout.LayoutParams(w, h);


        for (int i = 0; i < colors.length; i++) {
            TextView colorView = new TextView(context);
            colorView.setBackgroundColor(colors[i]);
            // The id equals the position, which is what onItemSelected receives. For example, the
            // third swatch has id 2 and selects colors[2].
            colorView.setId(i);
            colorView.setTag("" + i);
            colorView.setLayoutParams(lparams);
            // The first swatch starts out highlighted.
            if (i == 0) {
                colorView.setLayoutParams(selectedLparams);
                selectedSwatch = colorView;
            }
            colorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The previous swatch shrinks back before the clicked one grows, so one stays
                    // tall.
                    if (selectedSwatch != null) {
                        selectedSwatch.setLayoutParams(lparams);
                    }
                    v.setLayoutParams(selectedLparams);
                    selectedSwatch = (TextView) v;
                    listener.onItemSelected(v.getId());
                }
            });

            container.addView(colorView);


        }

    }

    public static void highlightSwatch(int color, LinearLayout container, Context context) {
        int w = (int) (context.getResources().getDimension(R.dimen.color_plate_width));
        int h = (int) (context.getResources().getDimension(R.dimen.color_plate_height_selected));
        int normal = (int) (context.getResources().getDimension(R.dimen.color_plate_height));
        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(w, normal);
        final LinearLayout.LayoutParams selectedLparams = new LinearLayout.LayoutParams(w, h);

        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            // The cast holds because each swatch's background was set by setBackgroundColor. Every
            // swatch with a matching color grows, and the last match becomes selectedSwatch. If
            // none match, all are shown normal and selectedSwatch is unchanged.
            if (((ColorDrawable) textView.getBackground()).getColor() == color) {
                selectedSwatch = textView;
                textView.setLayoutParams(selectedLparams);
            } else {
                textView.setLayoutParams(lparams);
            }
        }
    }

    public static void populateImageButtons(Context context, LinearLayout container,
                                            final ValueChangeListener listener, final int[] items) {

        final int w = (int) (context.getResources().getDimension(R.dimen.texture_view_size));
        final int h = w;
        // clear existing views, if they exist
        container.removeAllViews();

        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(w, h);
            final ImageView gridItem = new ImageView(context);
            lparams.setMargins(20, 5, 30, 5);
            gridItem.setLayoutParams(lparams);
            // Picture buttons show their drawable directly; no scaling step is needed.
            gridItem.setImageResource(items[i]);
            gridItem.setId(items[i]);
            gridItem.setTag(i);
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onValueChanged(items[(int) gridItem.getTag()]);
                }
            });
            container.addView(gridItem);
        }
    }
}
