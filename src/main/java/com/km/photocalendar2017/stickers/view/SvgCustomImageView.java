/*
 * Fills every path of a StickerPath list in white, in view coordinates with no scaling, using one
 * anti-aliased fill paint on a software layer. The list is set from outside and drawn again on
 * each onDraw.
 */
package com.km.photocalendar2017.stickers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.km.photocalendar2017.svg.StickerPath;

import java.util.List;

public class SvgCustomImageView extends View {
    private List<StickerPath> paths;
    private Paint paint;
    private int color = Color.WHITE;
    private int strokeWidth = 5;

    public SvgCustomImageView(Context context) {
        // The one- and two-argument constructors chain down, so initPaint runs up to three times
        // and each run replaces the paint; only this path sets the black background.
        this(context, null);
        // set black background color
        this.setBackgroundColor(Color.BLACK);
        initPaint();
    }


    public SvgCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();

    }

    public SvgCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    void initPaint() {
        // Use a software layer on API 11 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer keeps this view's drawing off the hardware pipeline on API 11 and
            // up.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Paths are filled, so the stroke width, join and cap settings do not change what is
        // drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public List<StickerPath> getSVGPathList() {
        return paths;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paths != null) {
            canvas.save();
            for (int i = 0; i < paths.size(); i++) {

                // Sets the fill rule on the shared Path object itself, so the change stays for any
                // other user of the list.
                paths.get(i).getPath().setFillType(Path.FillType.WINDING);
                canvas.drawPath(paths.get(i).getPath(), paint);
            }
            canvas.restore();
        }
    }

    /**
     * Does not redraw; call invalidate to show the new list. A null list draws nothing.
     */
    public void setSVGPathList(List<StickerPath> paths) {
        this.paths = paths;
    }
}
