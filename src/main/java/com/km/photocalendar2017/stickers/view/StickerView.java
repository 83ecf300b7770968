/*
 * Shows a background bitmap fitted inside the view and draws a stack of stickers over it, clipped
 * to the bitmap's area, then overlays circles for the current touch points. Touch events go to a
 * BaseSticker handler built with this view as its StickerTouchListener. The callbacks below find
 * stickers by position, fill transform info from a sticker, apply a new transform, and forward
 * edits, removals, taps and drag starts to a StickerViewListener. The stickers list is the shared
 * state: its order is drawing order, and hit tests scan it from the end so the topmost sticker
 * wins. clipRect is computed during drawing and reused for clipping and for cropping the saved
 * image.
 */
package com.km.photocalendar2017.stickers.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.photocalendar2017.stickers.model.BaseSticker;
import com.km.photocalendar2017.stickers.model.EditableSticker;
import com.km.photocalendar2017.stickers.model.ImageSticker;
import com.km.photocalendar2017.stickers.model.PathSticker;

import java.util.ArrayList;

public class StickerView extends View implements BaseSticker.StickerTouchListener {

    /**
     * Receives edit, remove, tap, drag-start and touch-start events; it is called without a null
     * check, so it must be set before the first touch.
     */
    private StickerViewListener listener;

    public interface StickerViewListener {
        void onStickerDragStart(Object sticker, BaseSticker.StickerAnchor touchPoint);
        void onTouchStart();
        void onStickerRemove(Object sticker, boolean fromTouch);
        void onStickerTap(Object sticker, BaseSticker.StickerAnchor touchPoint);
        void onStickerEdit(Object sticker, boolean fromTouch);
    }
    // list of displaying objects
    private ArrayList<Object> stickers = new ArrayList<>();
    /**
     * Gets this view as its StickerTouchListener; onTouchEvent hands every event to it.
     */
    private BaseSticker touchHandler = new BaseSticker(this);

    /**
     * Last pointer state, copied in by onTouchRelease and handleStickerTouch and read by
     * drawTouchPoints.
     */
    private BaseSticker.StickerAnchor touchPoint = new BaseSticker.StickerAnchor();
    private boolean showTouchPoints = true;
    /**
     * Bit field read by fillStickerInfo; with the value 1, bit 1 is set and bit 2 is clear.
     */
    private int flags = 1;
    private Paint paint =  new Paint();
    private Bitmap bitmap;


    /**
     * Screen rectangle of the fitted bitmap, set by drawFittedBitmap on each draw while a bitmap
     * exists; it stays null until then.
     */
    private Rect clipRect;

    public StickerView(Context context) {
        // Chains to the three-argument constructor; only this one-argument path sets the black
        // background.
        this(context, null);
        // set black background color
        this.setBackgroundColor(Color.BLACK);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // draw touch points
    private void drawTouchPoints(Canvas canvas) {
        // Nothing is drawn unless the last recorded pointer state is down.
        if (touchPoint.isDown()) {
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            float[] x = touchPoint.getXs();
            float[] y = touchPoint.getYs();
            float[] r = touchPoint.getPressures();
            // At most two points are drawn, even if more are down.
            int n = Math.min(touchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < n; i++) {
                float r1 = 20;
                // The circle radius is pressure times 40, so a pressure of 0.5 gives a radius of
                // 20 pixels.
                canvas.drawCircle(x[i], y[i], r[i] * r1 * 2, paint);
            }
            // A line joins the two points only when exactly two are drawn.
            if (n == 2) {
                paint.setStrokeWidth(2.0f);
                canvas.drawLine(x[0], y[0], x[1], y[1], paint);
            }
        }
    }

    /**
     * Only EditableSticker, PathSticker and ImageSticker objects are stored; anything else is
     * dropped without notice. A new sticker goes to the end, so it is drawn on top and hit-tested
     * first.
     */
    public void addSticker(Object item) {
        if (item instanceof EditableSticker) {
            stickers.add(item);
        }else if(item instanceof PathSticker || item instanceof ImageSticker){
            stickers.add(item);
        }
    }
    /**
     * Scans from the end of the list, which is drawn last and so is topmost. The first sticker
     * whose edit or remove icon is hit wins. Edit is tested before remove on the same sticker. A
     * touch that hits no icon starts a drag. The listener must already be set through
     * setStickerViewListener.
     */
    @Override
    public void handleTouchDown(Object object, BaseSticker.StickerAnchor point) {

        boolean found = false;
        float x = point.getX();
        float y = point.getY();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Object item = stickers.get(i);
            // Stickers of other types have no icons and are passed over.
            if (item instanceof EditableSticker) {
                EditableSticker sticker = (EditableSticker) item;
                if (sticker.isOnEditIcon(x, y)) {
                    listener.onStickerEdit(item, true);
                    found = true;
                    break;
                }
                if (sticker.isOnRemoveIcon(x, y)) {
                    listener.onStickerRemove(item, true);
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // Reports the object given by the touch handler, not a sticker from the scan above.
            listener.onStickerDragStart(object, point);
        }
    }
    public Bitmap getFinalBitmapForSave(){
        // Renders the whole view, background, stickers and touch circles included, into a new
        // bitmap the size of the view.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        // Crops to clipRect, so a bitmap must have been drawn at least once; otherwise clipRect is
        // null and this throws.
        Bitmap cropped = Bitmap.createBitmap(bitmap,  clipRect.left, clipRect.top,
                clipRect.width(), clipRect.height());

        return cropped;
    }

    public ArrayList<Object> getImages(){
        // Returns the live list, not a copy; changes made through it change what is drawn and
        // hit-tested.
        return stickers;
    }

    public int[] getViewDimension(){
        int[] dimens = new int[2];
        // Both values are 0 before the view has been laid out.
        dimens[0] = this.getWidth();
        dimens[1] = this.getHeight();

        return dimens;
    }

    public int[] getSavedImageDimension(){
        int[] dimens = new int[2];
        // Needs a bitmap; after the view is detached the field is null and this throws.
        dimens[0] = bitmap.getWidth();
        dimens[1] = bitmap.getHeight();

        return dimens;
    }

    @Override
    protected void onDetachedFromWindow() {

        // Frees the background bitmap's pixels; the field is nulled so later draws skip it.
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Deprecated
    public int getStickersCount(){
        return stickers.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is drawn first so the stickers and touch circles sit above it.
        drawFittedBitmap(canvas);
        // Uses the clipRect just computed; with no bitmap it keeps the value from the last draw
        // that had one, or stays null so the stickers are not clipped.
        if (clipRect != null) {
            canvas.save();
            canvas.clipRect(clipRect);
        }
        int n = stickers.size();
        for (int i = 0; i < n; i++) {
            if(stickers.get(i) instanceof EditableSticker){
                ((EditableSticker)stickers.get(i)).draw(canvas);
            }else if(stickers.get(i) instanceof PathSticker){
                ((PathSticker)stickers.get(i)).draw(canvas);
            }else if(stickers.get(i) instanceof ImageSticker){
                ((ImageSticker)stickers.get(i)).draw(canvas);
            }
        }
        // This restore pairs with the save above, so the touch circles drawn next are not clipped.
        if (clipRect != null) {
            canvas.restore();
        }
        if (showTouchPoints)
            drawTouchPoints(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first notifies the listener, which must be set, then goes to the touch
        // handler, whose result decides whether the rest of the gesture reaches this view.
        listener.onTouchStart();
        return touchHandler.onTouchEvent(event);
    }

    public void setStickerViewListener(StickerViewListener listener){
        this.listener = listener;
    }

    @Override
    public void onTouchRelease(Object object, BaseSticker.StickerAnchor point) {
        // Keeps the released pointer state and redraws so the touch circles match it.
        touchPoint.set(point);
        invalidate();
    }

    @Override
    public void onStickerTap(Object object, BaseSticker.StickerAnchor point) {
        listener.onStickerTap(object, point);
    }

    @Override
    public void fillStickerInfo(Object object, ImageSticker.StickerRenderer info) {
        if (object instanceof EditableSticker) {
            EditableSticker sticker = (EditableSticker) object;
            // With flags 1, the third argument is true, the fifth false and the eighth true; the
            // fourth is the mean of the two scales, so scales 1.0 and 2.0 give 1.5. Objects of
            // other types leave info unchanged.
            info.set(sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2,
                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        } else if (object instanceof PathSticker){
            PathSticker sticker = (PathSticker) object;
            // Same arguments as for an EditableSticker, read from a PathSticker.
            info.set(sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2,
                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        }else if (object instanceof ImageSticker){
        ImageSticker sticker = (ImageSticker) object;
        info.set(sticker.getCenterX(),
                sticker.getCenterY(),
                (flags & 2) == 0,
                (sticker.getScaleX() + sticker.getScaleY()) / 2,
                (flags & 2) != 0,
                sticker.getScaleX(),
                sticker.getScaleY(),
                (flags & 1) != 0,
                sticker.getAngle());
    }

    }

    @Override
    public Object findStickerAt(BaseSticker.StickerAnchor hitPoint) {
        float x = hitPoint.getX();
        float y = hitPoint.getY();

        // Scans from the end, so the topmost sticker under the point wins; null means no sticker
        // contains it.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Object item = stickers.get(i);
            if (item instanceof EditableSticker) {
                if (((EditableSticker) item).containsPoint(x, y)){
                    return item;
                }
            }else if (item instanceof PathSticker){
                if (((PathSticker) item).containsPoint(x, y)){
                    return item;
                }
            }else if (item instanceof ImageSticker){
                if (((ImageSticker) item).containsPoint(x, y))
                    return item;
            }
        }
        return null;
    }

    @Override
    public boolean handleStickerTouch(Object object, ImageSticker.StickerRenderer transform, BaseSticker.StickerAnchor pointer) {
        boolean ret;
        // Records the pointer before the update so the touch circles follow the finger.
        touchPoint.set(pointer);
        if (object instanceof EditableSticker)
            ret = ((EditableSticker) object).setPos(transform);
        else  if (object instanceof PathSticker)
            ret = ((PathSticker) object).setPos(transform);
        else if (object instanceof ImageSticker)
            ret = ((ImageSticker) object).setPos(transform);
        else
            ret = false;
        // Redraws only when the sticker accepted the new transform; an object of another type
        // returns false without a redraw.
        if (ret)
            invalidate();
        return ret;
    }


    public void applyToTopSticker(Context context, int[] dims) {
        Resources res = context.getResources();
        int count = stickers.size();
        // Needs a nonempty list, because the top sticker is read at count - 1. Only an
        // EditableSticker on top is loaded; other types are left alone.
        if (stickers.get(count - 1) instanceof EditableSticker)
            ((EditableSticker)stickers.get(count - 1)).load(res, dims);
    }

    /**
     * Fits the bitmap inside the view, keeping its aspect ratio, and centres it on the short axis.
     * Example: a 400×200 bitmap in a 1000×1000 view gives ratio 2, height 500, top 250, and
     * clipRect (0,250,1000,750).
     */
    private void drawFittedBitmap(Canvas canvas){
        if(bitmap != null) {
            // Width over height as a float; the trailing 1.0f factor does not change the value.
            float aspectRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f;
            float fittedHeight = ((1.0f * getWidth()) / aspectRatio);
            float fittedWidth = 1.0f * getWidth();
            RectF destRect = new RectF();
            // Starts by filling the view's width and centring vertically, with left left at 0.
            // Only left and top of destRect feed clipRect; the size comes from fittedWidth and
            // fittedHeight.
            destRect.top = (getHeight() - fittedHeight) / 2.0f;
            destRect.bottom = (getHeight() - fittedHeight) / 2.0f;

            // If the width-filled height overflows the view, fill the height instead and centre
            // horizontally. Example: a 200×400 bitmap in a 1000×1000 view gives ratio 0.5 and
            // height 2000, so height becomes 1000, width 500, left 250, and clipRect
            // (250,0,750,1000).
            if (fittedHeight > (getHeight() * 1.0f)) {
                fittedHeight = (1.0f * getHeight());
                fittedWidth = (getHeight() * 1.0f) * aspectRatio;

                destRect.left = (getWidth() - fittedWidth) / 2.0f;
                destRect.right = (getWidth() - fittedWidth) / 2.0f;
                destRect.top = 0.0f;
                destRect.bottom = 0.0f;
            }

            // The int casts truncate fractional edges. The bitmap is scaled into this rectangle,
            // which onDraw then also uses to clip the stickers.
            clipRect = new Rect((int)destRect.left, (int)destRect.top, (int)(fittedWidth + destRect.left), (int)(fittedHeight+destRect.top));
            canvas.drawBitmap(bitmap, null, clipRect, null);
        }
    }

    public void removeSticker(EditableSticker item) {
        // Removes the first equal entry, if any, and redraws; a missing item changes nothing but
        // the redraw.
        stickers.remove(item);
        invalidate();
    }

    public void removeSticker(ImageSticker item) {
        stickers.remove(item);
        invalidate();
    }

    public void applyToStickers(Context context, boolean top, int[] dims) {
        Resources res = context.getResources();
        int count = stickers.size();
        // Needs a nonempty list when top is true. The top sticker is loaded only if it is a
        // PathSticker or an ImageSticker; an EditableSticker there is not loaded.
        if (top){
            if (stickers.get(count - 1) instanceof PathSticker)
                ((PathSticker)stickers.get(count - 1)).load(res, dims);
            if (stickers.get(count - 1) instanceof ImageSticker)
                ((ImageSticker)stickers.get(count - 1)).load(res, dims);
        }else{
            // Stops at the first ImageSticker that is on its first load or is last in the list, and
            // loads it.
            for (int i=0; i<stickers.size(); ++i){
                if (stickers.get(i) instanceof ImageSticker){
                    if(((ImageSticker)stickers.get(i)).isFirstLoad()
                            || stickers.size() == i+1){
                        ((ImageSticker)stickers.get(i)).load(res, dims);
                        break;
                    }
                }
            }
        }
    }
}
