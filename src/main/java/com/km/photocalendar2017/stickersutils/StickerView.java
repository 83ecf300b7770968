/*
 * Draws a bitmap centred in the view at its own size, then the stickers in list order clipped to
 * that bitmap's rectangle. Touches go through a StickerGestureDetector built with this view as its
 * listener. The detector-facing callbacks find a sticker under a point, fill its transform into a
 * StickerInfoCollector, apply a new transform, move a sticker to the end of the list, and pass
 * taps to a StickerUtilsActionListener. The stickers list is shared state: its order is drawing
 * order, while hit tests check text stickers first, then path stickers, then image stickers, each
 * pass from the end. bounds is rebuilt on every draw that has a bitmap.
 */
package com.km.photocalendar2017.stickersutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class StickerView extends View implements StickerGestureDetector.StickerGestureListener{


    /**
     * Public and rebuilt by onDraw; it is read by getExactTouchPoint and by the clipping step.
     */
    public Rect bounds;
    private float scale ;
    private float touchX;
    private float touchY;
    /**
     * View coordinates of the latest touch, truncated to int by onTouchEvent.
     */
    private int rawX;
    private int rawY;
    private int offsetLeft;
    private int offsetTop;

    private ArrayList<Object> stickers = new ArrayList<Object>();
    private StickerGestureDetector gestureDetector = new StickerGestureDetector(this);

    private StickerGestureDetector.GestureTouchPoint touchPoint = new StickerGestureDetector.GestureTouchPoint();
    /**
     * With the value 1, bit 1 is set and bit 2 is clear, as read by fillStickerInfo.
     */
    private int flags = 1;

    private Bitmap bitmap;

    private StickerUtilsActionListener actionListener;

    public interface StickerUtilsActionListener {
        void onStickerAction(Object object, StickerGestureDetector.GestureTouchPoint touchPoint);
    }
    
    public StickerView(Context context) {
        this(context, null);
        // set black background color
        this.setBackgroundColor(Color.BLACK);
        initLayer();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // A null argument is ignored, so once set, the bitmap can be replaced but not cleared
        // here.
        if(bitmap != null) {
            this.bitmap = bitmap;
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initLayer();

    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the list made by the field initializer with a new empty one.
        this.stickers = new ArrayList<>();
        initLayer();
    }

    @SuppressLint("NewApi")
    void initLayer() {
        // Use a hardware layer on API 11 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Each constructor in the chain calls this method, so it can run up to three times;
            // every call sets the same layer type.
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void addSticker(Object obj) {
        // Any object is accepted, but only PathStickerUtil, TextSticker and ImageStickerUtil
        // objects are drawn or hit-tested.
        stickers.add(obj);
    }

    private void getExactTouchPoint(){
        // Maps the last raw touch into bitmap pixels by subtracting the bounds origin, then
        // scaling by bitmap width over bounds width. Example: bounds left 100 and top 50, raw
        // (150, 80) and equal widths give (50, 30). Needs both bitmap and bounds set.
        scale = (float) bitmap.getWidth()/ bounds.width();
        touchX = rawX - bounds.left;
        touchY = rawY - bounds.top;

        touchX = touchX*scale;
        touchY = touchY*scale;
    }

    public Bitmap getTextureBitmap(){
        // Renders the whole view into a bitmap of the view's size, with no cropping to bounds.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);

        return bitmap;
    }

    public ArrayList<Object> getImages(){
        return stickers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(bitmap != null){
            // Integer halves centre the bitmap: a 1080-wide view and an 801-wide bitmap give 540 -
            // 400 = 140.
            offsetLeft = (getWidth()/2)-(bitmap.getWidth()/2);
            offsetTop = (getHeight()/2) - (bitmap.getHeight()/2);
            bounds = new Rect(offsetLeft, offsetTop , offsetLeft+bitmap.getWidth(),
                    offsetTop+bitmap.getHeight());

            // This clip is not inside a save, so it stays in force for the rest of this draw,
            // stickers included.
            canvas.clipRect(bounds);
            canvas.drawBitmap(bitmap, (getWidth()/2)-(bitmap.getWidth()/2), (getHeight()/2) - (bitmap.getHeight()/2), null);
        }

        int n = stickers.size();
        canvas.save();
        // A second clip to bounds, undone by the restore below. It is applied only when bounds is
        // wider than 10 pixels, and bounds stays null until a bitmap has been drawn.
        if (bounds != null && bounds.width() > 10){
            canvas.clipRect(bounds);
        }
        for (int i = 0; i < n; i++) {
            if(stickers.get(i) instanceof PathStickerUtil){
                ((PathStickerUtil)stickers.get(i)).draw(canvas);
            }else if(stickers.get(i) instanceof TextSticker){
                ((TextSticker)stickers.get(i)).draw(canvas);
            }else if(stickers.get(i) instanceof ImageStickerUtil){
                ((ImageStickerUtil)stickers.get(i)).draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Saves the raw position before the detector sees the event, for getExactTouchPoint.
       rawX = (int) event.getX();
       rawY = (int)event.getY();
       return gestureDetector.onTouchEvent(event);
    }


    @Override
    public Object findDraggableAt(StickerGestureDetector.GestureTouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        Log.e("test", "getDraggableObjectAtPoint");
        // iterate in reverse order to find out which child is being hit
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Object item = stickers.get(i);
            if (item instanceof TextSticker){
                Log.e("test", "getDraggableObjectAtPoint TextObject");
                if (((TextSticker) item).containsPoint(x, y)){
                    return item;
                }
            }
        }
        // Path stickers are tried only when no text sticker contains the point, so a text sticker
        // wins even if a path sticker lies above it.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Object item = stickers.get(i);
            if (item instanceof PathStickerUtil){
                if (((PathStickerUtil) item).containsPoint(x, y)){
                    return item;
                }
            }
        }

        // Image stickers come last; null means nothing was hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Object item = stickers.get(i);
            if (item instanceof ImageStickerUtil){
                if (((ImageStickerUtil) item).containsPoint(x, y)){
                    return item;
                }
            }
        }


        return null;
    }

    @Override
    public void fillStickerInfo(Object object, StickerInfoCollector info) {
        if (object instanceof TextSticker) {
            TextSticker sticker = (TextSticker) object;
            // With flags 1, the third argument is true, the fifth false and the eighth true; the
            // fourth is the mean scale, so scales 0.5 and 1.5 give 1.0.
            info.set(sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2,
                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        } else  if (object instanceof ImageStickerUtil) {
            ImageStickerUtil sticker = (ImageStickerUtil) object;
            info.set(sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2,
                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        }  else {
            // Any other object is cast to PathStickerUtil, and the cast throws if it is not one.
            PathStickerUtil sticker = (PathStickerUtil) object;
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
    public boolean handleStickerTouch(Object object, StickerInfoCollector transform, StickerGestureDetector.GestureTouchPoint point) {
        boolean ret;
        touchPoint.set(point);
        // Any object that is neither a path nor an image sticker is cast to TextSticker.
        if (object instanceof PathStickerUtil)
            ret = ((PathStickerUtil) object).setPos(transform);
        else   if (object instanceof ImageStickerUtil)
            ret = ((ImageStickerUtil) object).setPos(transform);
        else
            ret = ((TextSticker) object).setPos(transform);
        // Redraws only when the sticker accepted the new transform.
        if (ret)
            invalidate();
        return ret;    }

    @Override
    public void onStickerTap(Object object, StickerGestureDetector.GestureTouchPoint touchPoint) {
        actionListener.onStickerAction(object, touchPoint);
    }

    @Override
    public void bringToFront(Object object, StickerGestureDetector.GestureTouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        // Moving the object to the end draws it on top and makes it first in its type's hit-test
        // pass; a null object still records the touch and redraws.
        if (object != null) {
            stickers.remove(object);
            stickers.add(object);
        }
        invalidate();
    }

    /**
     * Needs a nonempty list. The scan loads the first ImageStickerUtil or PathStickerUtil that is
     * on its first load or is last in the list.
     */
    public void applyToStickers(Context context, boolean top, int[] dims) {
        Resources res = context.getResources();
        int count = stickers.size();
        // With top true, only the last sticker is loaded, and only if it is an image or path
        // sticker; a TextSticker there is skipped.
        if (top){
            if (stickers.get(count - 1) instanceof ImageStickerUtil)
                ((ImageStickerUtil)stickers.get(count - 1)).load(res, dims);
            if (stickers.get(count - 1) instanceof PathStickerUtil)
                ((PathStickerUtil)stickers.get(count - 1)).load(res, dims);
        }else{
            // Example: for [TextSticker, PathStickerUtil already loaded, ImageStickerUtil on first
            // load] the scan loads index 2.
            for (int i=0; i< stickers.size(); ++i){
                if (stickers.get(i) instanceof ImageStickerUtil){
                    if(((ImageStickerUtil)stickers.get(i)).isFirstLoad()
                            || stickers.size() == i+1){
                        ((ImageStickerUtil)stickers.get(i)).load(res, dims);
                        break;
                    }
                }else if (stickers.get(i) instanceof PathStickerUtil) {
                    if (((PathStickerUtil)stickers.get(i)).isFirstLoad()
                            || stickers.size() == i+1) {
                        ((PathStickerUtil)stickers.get(i)).load(res, dims);
                        break;
                    }
                }
            }
        }
    }

    public void removeSticker(Object stickerItem) {
        // Removes the first equal entry and redraws; an absent object changes nothing.
        stickers.remove(stickerItem);
        invalidate();
    }

    /**
     * Must be set before any tap; onStickerTap calls it unconditionally.
     */
    public void setOnActionListener (StickerUtilsActionListener listener){
        this.actionListener = listener;
    }
}
