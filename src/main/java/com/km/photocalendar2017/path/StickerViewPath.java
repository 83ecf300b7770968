/*
 * Hosts a multi-template photo frame and every object drawn on it, and routes touches either to a
 * free-hand brush or to a StickerTouchHandler that calls back into this view. setFrameBitmap has
 * to come before initFrame, which turns the CalendarAssets slot tables into screen paths and
 * resets the filled flags that the placeholders, frame taps and slot counts all read. One images
 * list holds PathModel photos together with bitmap and text stickers; drawing and hit-testing each
 * walk it by type. Finished strokes are kept as recorded Pictures, so undo and redo repaint one
 * shared layer bitmap from the list.
 */
package com.km.photocalendar2017.path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.drawonphotolib.brush.Brush;
import com.km.photocalendar2017.calendardata.CalendarAssets;
import com.km.photocalendar2017.util.ImageSticker;
import com.km.photocalendar2017.util.MultiTouchController;
import com.km.photocalendar2017.util.TextArtSticker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The template editor's canvas: the frame bitmap fitted inside the screen (margins in
 * frameBounds), photos clipped to the frame's slot outlines under it, a placeholder in each empty
 * slot, bitmap and text stickers over it, and free-hand strokes on top.
 */
public class StickerViewPath extends View
        implements MultiTouchController.Listener<Object, StickerTouchHandler.TouchInfo, PathModel.Transform> {

    /**
     * onFrameTap receives the slot's array index and that index plus one; onImageDoubleTap is only
     * called for a text, with isDoubleTap true.
     */
    public interface StickerTapListener {
        void onFrameTap(int index, int region);

        void onImageDoubleTap(Object image, StickerTouchHandler.TouchInfo touchInfo, boolean isDoubleTap);
    }

    /**
     * Gets a text tapped while its border is hidden, or null for a tap on no image that does not
     * land on an empty slot.
     */
    public interface StickerSelectionListener {
        void onImageSelected(Object image, StickerTouchHandler.TouchInfo touchInfo);
    }

    /**
     * In onImageOptions the region is the slot index plus one, or 0 when the point is in no slot.
     */
    public interface StickerActionListener {
        void onImageOptions(Object image, StickerTouchHandler.TouchInfo touchInfo, int region);

        void onTextOptions(Object image, StickerTouchHandler.TouchInfo touchInfo, boolean edit);
    }

    /** Margins of the fitted frame inside the screen: left == right, top == bottom. */
    public Rect frameBounds = new Rect();
    /** While true the placeholders are left out of the drawing. */
    public boolean isSaving;

    // Written by the loading task off the UI thread while onDraw reads it.
    private final List<Object> images = new CopyOnWriteArrayList<>();
    private Bitmap frameBitmap;
    private Bitmap placeholder;
    /**
     * Screen rect the frame is drawn into; null until initFrame completes, and getFinalBitmap then
     * falls back to the whole view.
     */
    private RectF frameRect;
    private Point screenSize;
    /**
     * slots, slotCentres and filled are parallel and indexed by slot; they start empty, so before
     * initFrame there are no slots and no placeholders.
     */
    private Path[] slots = new Path[0];
    private float[][] slotCentres = new float[0][];
    private boolean[] filled = new boolean[0];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private StickerTapListener tapListener;
    private StickerSelectionListener selectionListener;
    private StickerActionListener actionListener;
    private final StickerTouchHandler touchHandler = new StickerTouchHandler(this);
    /**
     * Object under the finger at the last press, null when the press hit nothing; downX and downY
     * keep where it happened.
     */
    private Object pressed;
    private float downX, downY;

    // free-hand drawing
    private Brush brush;
    private boolean freeHandMode;
    /**
     * The stroke being drawn now; null between a lift and the next press.
     */
    private Stroke stroke;
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Stack of undone strokes for redo, emptied whenever a new stroke starts.
     */
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * Every finished stroke rasterised in view coordinates; made on first use by strokeCanvas.
     */
    private Bitmap strokeLayer;

    /**
     * A finished stroke: its brush and what the brush drew when the finger lifted, recorded so
     * undo/redo redraw it as it was (some brushes keep every earlier stroke, some draw at random).
     */
    private static class Stroke {
        final Brush brush;
        /**
         * Holds the drawing commands the brush issued when the stroke ended; replaying it needs no
         * brush state.
         */
        final Picture picture = new Picture();

        Stroke(Brush brush) {
            this.brush = brush;
        }

        void draw(Canvas canvas) {
            canvas.drawPicture(picture);
        }
    }

    public StickerViewPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTapListener(StickerTapListener listener) {
        tapListener = listener;
    }

    public void setOnSelectionListener(StickerSelectionListener listener) {
        selectionListener = listener;
    }

    public void setOnButtonClickListener(StickerActionListener listener) {
        actionListener = listener;
    }

    /**
     * Must be set before initFrame, which returns early while this is null.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
    }

    /** The frame bitmap, whose pixels are the units of the CalendarAssets tables. */
    public Bitmap getBitmap() {
        return frameBitmap;
    }

    /**
     * Fits the frame bitmap into the screen keeping its aspect (frameBounds holds the margins) and
     * maps the template's slot outlines and centres (CalendarAssets) onto the screen.
     */
    public void initFrame(int frameResId, Bitmap placeholder, Point screenSize) {
        this.placeholder = placeholder;
        this.screenSize = screenSize;
        // regions holds one outline per slot as [x, y] points in frame-bitmap pixels; anchors
        // holds one centre point per slot in the same units.
        float[][][] regions = CalendarAssets.getRegions(frameResId);
        float[][] anchors = CalendarAssets.getAnchors(frameResId);
        // An early return keeps the earlier slots and frameRect, though placeholder and screenSize
        // are already replaced.
        if (frameBitmap == null || regions == null || anchors == null) {
            return;
        }
        // Fits by the tighter axis. For a 1080x1920 screen and a 1000x1500 frame, fit is min(1.08,
        // 1.28) = 1.08, so the frame spans 1080x1620 with marginX 0 and marginY 150.
        float fit = Math.min(screenSize.x / (float) frameBitmap.getWidth(),
                screenSize.y / (float) frameBitmap.getHeight());
        int marginX = (int) ((screenSize.x - frameBitmap.getWidth() * fit) / 2);
        int marginY = (int) ((screenSize.y - frameBitmap.getHeight() * fit) / 2);
        frameBounds.set(marginX, marginY, marginX, marginY);
        frameRect = new RectF(marginX, marginY, screenSize.x - marginX, screenSize.y - marginY);
        // Scales are taken from the rect built on the int margins, so points land exactly inside
        // frameRect; in the example both are 1080/1000 = 1620/1500 = 1.08.
        float sx = frameRect.width() / frameBitmap.getWidth();
        float sy = frameRect.height() / frameBitmap.getHeight();
        slots = new Path[regions.length];
        slotCentres = new float[regions.length][];
        for (int i = 0; i < regions.length; i++) {
            slots[i] = new Path();
            // The first point starts the outline, the rest add straight edges, and close joins the
            // last back to the first.
            for (int j = 0; j < regions[i].length; j++) {
                float x = regions[i][j][0] * sx + marginX;
                float y = regions[i][j][1] * sy + marginY;
                if (j == 0) {
                    slots[i].moveTo(x, y);
                } else {
                    slots[i].lineTo(x, y);
                }
            }
            slots[i].close();
            // anchors needs an entry for each region index; a shorter table throws here.
            slotCentres[i] = new float[]{anchors[i][0] * sx + marginX, anchors[i][1] * sy + marginY};
        }
        // A fresh array marks every slot empty again.
        filled = new boolean[regions.length];
        invalidate();
    }

    public int getNumberOfRectInFrame() {
        return filled.length;
    }

    public boolean isRectFilled(int index) {
        // index has to be below getNumberOfRectInFrame or the array access throws.
        return filled[index];
    }

    public void setRectFilled(int index) {
        filled[index] = true;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void resetRect(int index) {
        filled[index] = false;
        invalidate();
    }

    public List<Object> getImages() {
        return images;
    }

    public void addImage(Object image) {
        images.add(image);
        postInvalidate();
    }

    public void removeImage(Object image) {
        images.remove(image);
        invalidate();
    }

    /** Gives the newest image (or, with top false, the first) its first position at startPos. */
    public void positionImage(Context context, boolean top, int[] startPos) {
        if (images.isEmpty()) {
            return;
        }
        // With top false the oldest image is placed instead; objects that are neither text nor
        // ImageSticker get no position.
        Object image = images.get(top ? images.size() - 1 : 0);
        if (image instanceof TextArtSticker) {
            ((TextArtSticker) image).initPosition(context.getResources(), startPos);
        } else if (image instanceof ImageSticker) {
            ((ImageSticker) image).initPosition(context.getResources(), startPos);
        }
        postInvalidate();
    }

    /**
     * Clips the newest photo to the slot outline and centres it on the slot, at the scale set on
     * it.
     */
    public void applyClipPath(Context context, RectF bounds, Path outline) {
        // Walks back from the newest entry and changes only the first PathModel it meets; when
        // there is none only a redraw is requested.
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i) instanceof PathModel) {
                ((PathModel) images.get(i)).fitInto(bounds, outline);
                break;
            }
        }
        postInvalidate();
    }

    public void setDrawColor(int color) {
        // Before any brush is set the colour is dropped.
        if (brush != null) {
            brush.setColor(color);
        }
    }

    public void setDrawingObject(Object drawingObject) {
        // Anything that is not a Brush throws ClassCastException here.
        brush = (Brush) drawingObject;
    }

    public void setFreeHandDrawMode(boolean freeHandMode) {
        this.freeHandMode = freeHandMode;
    }

    public void undo() {
        // Moves the latest stroke onto the redo stack and repaints the layer from what is left;
        // with no strokes nothing happens.
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redrawStrokes();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            // Only works until the next stroke starts, because a new press empties undone.
            strokes.add(undone.remove(undone.size() - 1));
            redrawStrokes();
        }
    }

    private Canvas strokeCanvas() {
        if (strokeLayer == null) {
            // Made as large as the bigger of screen size and view size, and at least 1x1 since
            // createBitmap refuses a zero size; it is not resized later.
            int w = screenSize != null ? Math.max(screenSize.x, getWidth()) : getWidth();
            int h = screenSize != null ? Math.max(screenSize.y, getHeight()) : getHeight();
            strokeLayer = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        }
        return new Canvas(strokeLayer);
    }

    private void redrawStrokes() {
        Canvas canvas = strokeCanvas();
        // CLEAR mode erases every pixel to transparent; drawing transparent in the default mode
        // would leave the old strokes in place.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Stroke s : strokes) {
            s.draw(canvas);
        }
        invalidate();
    }

    /** The picture at the frame bitmap's size, without placeholders. */
    public Bitmap getFinalBitmap() {
        // Maps frameRect onto the whole result. With frameRect (0, 150, 1080, 1770) and a
        // 1000x1500 frame, both scales are 1000/1080, about 0.926, and the translate shifts y by
        // -150 first.
        RectF area = frameRect != null ? frameRect : new RectF(0, 0, getWidth(), getHeight());
        int w = frameBitmap != null ? frameBitmap.getWidth() : getWidth();
        int h = frameBitmap != null ? frameBitmap.getHeight() : getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(w / area.width(), h / area.height());
        canvas.translate(-area.left, -area.top);
        // Placeholders are left out only while isSaving is true.
        drawContent(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        // Photos lie under the frame, whose slot area is see-through.
        for (Object image : images) {
            if (image instanceof PathModel) {
                ((PathModel) image).draw(canvas);
            }
        }
        if (frameBitmap != null && frameRect != null) {
            canvas.drawBitmap(frameBitmap, null, frameRect, paint);
        }
        // A placeholder shrinks to fit its slot's bounds but never grows: for a 200x200
        // placeholder in a 150x300 slot, s is 0.75, drawing 150x150 centred on the slot's anchor.
        if (!isSaving && placeholder != null) {
            for (int i = 0; i < filled.length; i++) {
                if (!filled[i]) {
                    RectF b = new RectF();
                    slots[i].computeBounds(b, true);
                    float s = Math.min(1f, Math.min(b.width() / placeholder.getWidth(),
                            b.height() / placeholder.getHeight()));
                    float hw = placeholder.getWidth() * s / 2, hh = placeholder.getHeight() * s / 2;
                    canvas.drawBitmap(placeholder, null, new RectF(slotCentres[i][0] - hw,
                            slotCentres[i][1] - hh, slotCentres[i][0] + hw, slotCentres[i][1] + hh), paint);
                }
            }
        }
        // Stickers and texts follow the frame so they lie above it, later list entries over
        // earlier ones.
        for (Object image : images) {
            if (image instanceof TextArtSticker) {
                ((TextArtSticker) image).draw(canvas);
            } else if (image instanceof ImageSticker && !(image instanceof PathModel)) {
                ((ImageSticker) image).draw(canvas);
            }
        }
        // The stroke layer goes on after the stickers so finished strokes cover them.
        if (strokeLayer != null) {
            canvas.drawBitmap(strokeLayer, 0, 0, null);
        }
        // The unfinished stroke is drawn live by its brush, since it is not in the layer yet.
        if (stroke != null) {
            stroke.brush.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In free-hand mode every event is consumed by the brush, so no image can be moved or
        // tapped.
        if (freeHandMode && brush != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stroke = new Stroke(brush);
                undone.clear();
            }
            // A stroke exists only after a press, so moves and lifts that arrive without one skip
            // the brush.
            if (stroke != null) {
                brush.onTouch(event);
                if (action == MotionEvent.ACTION_UP) {
                    Canvas layer = strokeCanvas();
                    // Records what the brush draws into a Picture the size of the layer, then
                    // replays it onto the layer; redrawStrokes later replays the same Picture.
                    stroke.brush.draw(stroke.picture.beginRecording(layer.getWidth(), layer.getHeight()));
                    stroke.picture.endRecording();
                    stroke.draw(layer);
                    strokes.add(stroke);
                    stroke = null;
                }
            }
            invalidate();
            return true;
        }
        return touchHandler.onTouchEvent(event);
    }

    @Override
    public Object getDraggableObjectAtPoint(StickerTouchHandler.TouchInfo point) {
        return findImageAt(point.getX(), point.getY());
    }

    @Override
    public void getPositionAndScale(Object image, PathModel.Transform out) {
        // Reports one scale, the mean of the two axis scales, with the per-axis flag false: scaleX
        // 1.2 and scaleY 0.8 give 1.0.
        if (image instanceof TextArtSticker) {
            TextArtSticker text = (TextArtSticker) image;
            out.set(text.getX(), text.getY(), true, (text.getScaleX() + text.getScaleY()) / 2, false,
                    text.getScaleX(), text.getScaleY(), true, text.getRotation());
        } else {
            ImageSticker sticker = (ImageSticker) image;
            out.set(sticker.getX(), sticker.getY(), true, (sticker.getScaleX() + sticker.getScaleY()) / 2,
                    false, sticker.getScaleX(), sticker.getScaleY(), true, sticker.getRotation());
        }
    }

    @Override
    public boolean setPositionAndScale(Object image, PathModel.Transform transform, StickerTouchHandler.TouchInfo point) {
        // Only redraws when the object accepts the transform, and passes that answer back to the
        // controller.
        boolean placed = image instanceof TextArtSticker ? ((TextArtSticker) image).applyTransform(transform)
                : ((ImageSticker) image).applyTransform(transform);
        if (placed) {
            invalidate();
        }
        return placed;
    }

    /** A press and release on no image, without moving, is a tap on the frame. */
    @Override
    public void selectObject(Object image, StickerTouchHandler.TouchInfo point) {
        // A release counts as a tap only if the press hit nothing and the finger moved under 20
        // pixels on each axis: a press at (100, 100) and release at (115, 90) qualifies.
        if (point.isDown()) {
            pressed = image;
            downX = point.getX();
            downY = point.getY();
        } else if (pressed == null && Math.abs(point.getX() - downX) < 20 && Math.abs(point.getY() - downY) < 20) {
            int slot = slotAt(downX, downY);
            // An empty slot reports onFrameTap; a filled slot or a point outside every slot
            // reports null as the selection instead.
            if (slot >= 0 && !filled[slot] && tapListener != null) {
                tapListener.onFrameTap(slot, slot + 1);
            } else if (selectionListener != null) {
                selectionListener.onImageSelected(null, point);
            }
        }
    }

    /**
     * A text is selected by a tap, edited by a double tap and offers its options when tapped while
     * selected; a photo or sticker offers its options on a tap.
     */
    @Override
    public void onTap(Object image, StickerTouchHandler.TouchInfo point, boolean doubleTap) {
        if (image instanceof TextArtSticker) {
            if (doubleTap) {
                if (tapListener != null) {
                    tapListener.onImageDoubleTap(image, point, true);
                }
            } else if (((TextArtSticker) image).isBorderVisible()) {
                if (actionListener != null) {
                    actionListener.onTextOptions(image, point, true);
                }
            } else if (selectionListener != null) {
                selectionListener.onImageSelected(image, point);
            }
        } else if (actionListener != null) {
            // The region is 0 when the point lies in no slot.
            actionListener.onImageOptions(image, point, slotAt(point.getX(), point.getY()) + 1);
        }
    }

    /** The slot whose outline holds the point, or -1. */
    private int slotAt(float x, float y) {
        // Where outlines overlap, the slot earliest in the array wins.
        for (int i = 0; i < slots.length; i++) {
            if (contains(slots[i], x, y)) {
                return i;
            }
        }
        return -1;
    }

    static boolean contains(Path path, float x, float y) {
        // Region.setPath needs a clip region; the path's bounds cast to ints serve, and the point
        // is cast too, so (10.7, 4.2) tests pixel (10, 4).
        RectF b = new RectF();
        path.computeBounds(b, true);
        Region region = new Region();
        region.setPath(path, new Region((int) b.left, (int) b.top, (int) b.right, (int) b.bottom));
        return region.contains((int) x, (int) y);
    }

    /** Stickers and texts topmost first, then photos (drawn under the frame). */
    private Object findImageAt(float x, float y) {
        // Stickers and texts are checked before any photo, so one drawn over the frame wins even
        // against a photo added later.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object image = images.get(i);
            if (image instanceof TextArtSticker && ((TextArtSticker) image).contains(x, y)) {
                return image;
            }
            if (image instanceof ImageSticker && !(image instanceof PathModel)
                    && ((ImageSticker) image).contains(x, y)) {
                return image;
            }
        }
        for (int i = images.size() - 1; i >= 0; i--) {
            Object image = images.get(i);
            if (image instanceof PathModel && ((PathModel) image).contains(x, y)) {
                return image;
            }
        }
        return null;
    }
}
