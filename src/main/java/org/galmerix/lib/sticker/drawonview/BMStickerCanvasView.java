/*
 * The view keeps a list of CanvasSticker entries whose order is the drawing order, with later
 * entries on top, plus a single selection. Every draw and export first calls syncMatrix, so each
 * BorderRenderer draws with its current combined matrix. Gestures change a sticker only through
 * applyMatrix, which adds view-space transforms to its translate matrix. onTouchEvent turns
 * touches into selection, drag, pinch and delete requests and reports them through
 * StickerCallback.
 */
package org.galmerix.lib.sticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.galmerix.lib.bitmap.output.save.SaveDoneListener;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.sticker.util.StickerCallback;
import org.galmerix.lib.stickerbase.core.CanvasSticker;
import org.galmerix.lib.stickerbase.save.StickerSaveResult;

/**
 * Draws stickers over the video or slides. One finger moves the touched sticker, two fingers
 * scale and rotate it, a tap on the selected sticker's top-left handle asks to delete it. A
 * sticker's id is its BorderRenderer.pad.
 */
public class BMStickerCanvasView extends View {
    private final List<CanvasSticker> stickers = new ArrayList<CanvasSticker>();
    private CanvasSticker selected;
    private StickerCallback callback;
    /**
     * Ids only grow and are never reused, even after a sticker is removed.
     */
    private int nextId = 0;
    private boolean rendering = false;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A lastDistance of 0 means there is no pinch baseline; a pinch step runs only when it is
     * positive.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    private boolean moved;
    /**
     * This is 12 dp in pixels, for example 24 px at density 2. The delete handle accepts taps
     * within 1.5 times this radius.
     */
    private final float handleRadius;

    public BMStickerCanvasView(Context context) {
        this(context, null);
    }

    public BMStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
    }

    public void startRender() {
        rendering = true;
    }

    public void onShow() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setStickerCallBack(StickerCallback callback) {
        this.callback = callback;
    }

    /** Adds a sticker; its placement is matrix, then scale, then translate. Returns its id. */
    public int addSticker(BorderRenderer sticker, Matrix matrix, Matrix translate, Matrix scale) {
        // The id is written into the renderer's pad field, which find matches on.
        int id = nextId++;
        sticker.pad = id;
        CanvasSticker item = new CanvasSticker(sticker, matrix, translate, scale);
        // The matrix is synced at once, so the renderer holds its placement before the first draw
        // or export.
        item.syncMatrix();
        stickers.add(item);
        if (callback != null) {
            callback.onStickersChanged();
        }
        invalidate();
        return id;
    }

    CanvasSticker find(int id) {
        // This is a linear search that returns null for an unknown or removed id. That leaves
        // setCurSelected with no selection and makes show or hide do nothing.
        for (CanvasSticker item : stickers) {
            if (item.getSticker().pad == id) {
                return item;
            }
        }
        return null;
    }

    public void cancelSelected() {
        selected = null;
        invalidate();
    }

    public void setCurSelected(int id) {
        selected = find(id);
        invalidate();
    }

    public void showSticker(int id) {
        CanvasSticker item = find(id);
        if (item != null) {
            // Show and hide do not invalidate, so the change appears on the next redraw. Hidden
            // stickers are skipped by drawing and hit tests, but saveStickers still writes them.
            item.visible = true;
        }
    }

    public void hideSticker(int id) {
        CanvasSticker item = find(id);
        if (item != null) {
            item.visible = false;
        }
    }

    public int getStickersCount() {
        return stickers.size();
    }

    public List<CanvasSticker> getStickers() {
        // This is the live list; changes made through it skip the callback and the redraw.
        return stickers;
    }

    public void removeCurSelectedSticker() {
        if (selected != null) {
            // Only the selected sticker can be removed; with no selection nothing happens and no
            // callback fires.
            stickers.remove(selected);
            selected = null;
            if (callback != null) {
                callback.onStickersChanged();
            }
            invalidate();
        }
    }

    /** Drops the selection and any gesture in progress. */
    public void clearState() {
        selected = null;
        moved = false;
        // Zeroing the baseline stops a pinch in progress until a new second finger goes down.
        lastDistance = 0;
        invalidate();
    }

    /** The visible stickers drawn on a transparent bitmap of the view's size. */
    public Bitmap getResultBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // No frame is passed, so the selection outline and the handle are left out.
        drawStickers(new Canvas(result), null);
        return result;
    }

    /**
     * Writes each sticker as a PNG of the whole sticker layer (outW x outH view pixels scaled to
     * slideSize wide) into root/dir, and returns the ids with their files.
     */
    public List<StickerSaveResult> saveStickers(Context context, String root, String dir, int outW, int outH,
                                                int slideSize, SaveDoneListener listener) {
        List<StickerSaveResult> results = new ArrayList<StickerSaveResult>();
        File folder = new File(root, dir);
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new Exception("cannot create " + folder.getPath());
            }
            // The scale maps view pixels to output pixels. For example, outW 720, outH 1280 and
            // slideSize 1080 give a scale of 1.5 and a 1080 x 1920 bitmap. An outW of 0 falls back
            // to scale 1 and a width of 1.
            float scale = outW > 0 ? slideSize / (float) outW : 1f;
            int width = Math.max(1, Math.round(outW * scale));
            int height = Math.max(1, Math.round(outH * scale));
            // Every sticker, hidden or not, gets its own full-layer bitmap, drawn with its
            // view-space matrix under the canvas scale. The images therefore line up with the
            // layer when stacked.
            for (CanvasSticker item : stickers) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(scale, scale);
                item.syncMatrix();
                item.getSticker().drawContent(canvas);
                // Files are named by id, so a second save into the same folder overwrites the
                // earlier file.
                File file = new File(folder, "sticker_" + item.getSticker().pad + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                    bitmap.recycle();
                }
                results.add(new StickerSaveResult(item.getSticker().pad, file.getPath()));
            }
            if (listener != null) {
                listener.onSaveDone(folder.getPath(), null);
            }
        } catch (Exception e) {
            // Any failure stops the loop. The results written so far are still returned, and
            // onSaveDone is not called.
            if (listener != null) {
                listener.onSavingException(e);
            }
        }
        return results;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until startRender sets the flag, and only the selected sticker gets the
        // outline.
        if (rendering) {
            drawStickers(canvas, selected);
        }
    }

    void drawStickers(Canvas canvas, CanvasSticker frame) {
        for (CanvasSticker item : stickers) {
            if (!item.visible || item.getSticker().getSourceBitmap() == null) {
                continue;
            }
            item.syncMatrix();
            item.getSticker().drawContent(canvas);
            if (item == frame) {
                float[] corners = corners(item);
                // The outline joins the four mapped corners, so it follows rotation and scaling.
                // The circle on the top-left corner is the delete handle that onTouchEvent tests.
                Path path = new Path();
                path.moveTo(corners[0], corners[1]);
                path.lineTo(corners[2], corners[3]);
                path.lineTo(corners[4], corners[5]);
                path.lineTo(corners[6], corners[7]);
                path.close();
                canvas.drawPath(path, framePaint);
                canvas.drawCircle(corners[0], corners[1], handleRadius, framePaint);
            }
        }
    }

    /** Top-left, top-right, bottom-right, bottom-left in view pixels. */
    float[] corners(CanvasSticker item) {
        float w = item.getSticker().getScaledWidth();
        float h = item.getSticker().getScaledHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // The unscaled box from 0,0 to the renderer's scaled size is mapped through the combined
        // matrix.
        item.getMatrix().mapPoints(pts);
        return pts;
    }

    CanvasSticker hit(float x, float y) {
        // The walk starts from the end, so the topmost sticker under the point wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            CanvasSticker item = stickers.get(i);
            if (!item.visible) {
                continue;
            }
            Matrix inverse = new Matrix();
            // A non-invertible matrix, such as one scaled to zero, cannot be hit.
            if (!item.getMatrix().invert(inverse)) {
                continue;
            }
            float[] p = {x, y};
            // Mapping the point back into sticker space makes the test a plain box check, whatever
            // the rotation.
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= item.getSticker().getScaledWidth() && p[1] <= item.getSticker().getScaledHeight()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                // The handle is checked before hit-testing, so a tap on it keeps the selection.
                // Deleting is left to the callback, which can call removeCurSelectedSticker.
                if (selected != null) {
                    float[] c = corners(selected);
                    if (Math.hypot(lastX - c[0], lastY - c[1]) <= handleRadius * 1.5) {
                        if (callback != null) {
                            callback.onStickerDeleted();
                        }
                        invalidate();
                        return true;
                    }
                }
                CanvasSticker item = hit(lastX, lastY);
                selected = item;
                if (callback != null) {
                    if (item != null) {
                        callback.onStickerSelected(item.getSticker());
                        callback.onStickerPressed(item.getSticker());
                    } else {
                        callback.onNoStickerSelected();
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline; a third finger leaves it
                // unchanged.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return true;
                }
                // With two or more fingers but no baseline, for example after a finger lifted, a
                // move changes nothing until a new second finger goes down.
                if (event.getPointerCount() >= 2 && lastDistance > 0) {
                    float d = distance(event);
                    float a = angle(event);
                    float[] c = corners(selected);
                    // The pivot is the midpoint of the top-left and bottom-right corners, which is
                    // the sticker's centre, so pinches scale and rotate about it. For example,
                    // fingers moving from 200 to 250 px apart and from 10 to 25 degrees scale by
                    // 1.25 and rotate by 15 degrees.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    Matrix m = new Matrix();
                    m.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    m.postRotate(a - lastAngle, cx, cy);
                    selected.applyMatrix(m);
                    lastDistance = d;
                    lastAngle = a;
                } else if (event.getPointerCount() == 1) {
                    Matrix m = new Matrix();
                    m.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    selected.applyMatrix(m);
                }
                // The position is updated after every move, so the next single-finger delta is
                // measured from here.
                lastX = event.getX();
                lastY = event.getY();
                moved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the baseline ends the pinch. The tracked point moves to a finger that
                // stays: index 1 when index 0 lifts, otherwise index 0. A following drag therefore
                // does not jump.
                lastDistance = 0;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastDistance = 0;
                // This is reported only when a move event arrived while a sticker was selected, so
                // a plain tap sends no ready signal.
                if (moved && selected != null && callback != null) {
                    callback.onStickerReady();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    static float angle(MotionEvent event) {
        // This is the angle in degrees of the line from pointer 0 to pointer 1, taken from atan2,
        // in the range -180 to 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
