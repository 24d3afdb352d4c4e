/*
 * Connects a BMStickerCanvasView to the editor. The constructor starts the view and registers this
 * object as its StickerCallback. addSticker loads a bitmap, scales and places it near the video
 * centre, adds it to the view and selects it. The view's callbacks update selectedSticker and
 * selectedId, then pass each event on to the callbacks list and the StickerListener.
 * updateTimeline uses the ElementManager given to setTimeline to show or hide each sticker by
 * playback position.
 */
package com.cynefen.videoeditor.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.cynefen.slideshow.sticker.StickerBitmap;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.sticker.util.StickerCallback;
import org.cynefen.slideshow.c.ElementManager;
import org.cynefen.slideshow.c.Element;

public class StickerController implements StickerCallback {
    private BMStickerCanvasView canvasView;
    private BorderRenderer selectedSticker;
    /**
     * -1 means nothing is selected; otherwise it holds the selected BorderRenderer's pad value,
     * which is the id the view and the timeline elements use.
     */
    private int selectedId = -1;
    /**
     * onStickerDeleted recycles the deleted sticker's source bitmap only when that bitmap is found
     * in this list.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Stays null when the controller was built with a null view, which is why every forwarding
     * loop checks it.
     */
    private List<StickerCallback> callbacks;
    public StickerListener listener;
    /**
     * Null until setTimeline is called; updateTimeline does nothing while it is null.
     */
    ElementManager timeline;

    public StickerController(BMStickerCanvasView view) {
        canvasView = view;
        if (canvasView != null){
            canvasView.startRender();
            canvasView.onShow();
            canvasView.setStickerCallBack(this);
            callbacks = new ArrayList<>();
        }

    }


    public BorderRenderer addSticker(Context context, int type, String name, int videoWidth, int videoHeight) {
        BorderRenderer sticker;
        // The target on-screen width is a fifth of the video width, but at least 100 px: a
        // 1080-wide video gives 216, and a 400-wide video gives 80, which is raised to 100.
        float minWidth = videoWidth / 5.0f;
        if (minWidth < 100) {
            minWidth = 100f;
        }

        StickerBitmap stickerBitmap = new StickerBitmap(videoWidth);
        // A failed load is only printed, and the method continues with whatever the StickerBitmap
        // holds.
        try {
            if (type == 0) {
                stickerBitmap.loadFromAssets(context.getAssets(), name);
            } else {
                stickerBitmap.loadFromFile(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // reload at the sticker's own width when it is wider than the video
        if (stickerBitmap.getStickerWidth() > videoWidth) {
            int originalWidth = stickerBitmap.getStickerWidth();
            stickerBitmap.release();
            stickerBitmap = new StickerBitmap(originalWidth);
            try {
                if (type == 0) {
                    stickerBitmap.loadFromAssets(context.getAssets(), name);
                } else {
                    stickerBitmap.loadFromFile(name);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        sticker = stickerBitmap;
        // The scale maps the sticker's width to minWidth; for example, a 540 px sticker at
        // minWidth 216 gets 0.4.
        float scale = minWidth / stickerBitmap.getStickerWidth();
        Matrix stickerMatrix = new Matrix();
        Matrix dst = new Matrix();
        Matrix transform = new Matrix();
        transform.postScale(scale, scale);
        Random random = new Random();
        // x and y fall in -10..9, so the offset ranges from -minWidth to 0.9 times minWidth. With
        // minWidth 216, x = -10 gives dx = -216 and x = 9 gives 194.
        int x = random.nextInt(20) - 10;
        int y = random.nextInt(20) - 10;
        int dx = (int) ((x * minWidth) / 10);
        int dy = (int) ((y * minWidth) / 10);
        // Centres the unscaled sticker in the video frame, then adds the random offset; the scale
        // goes separately in transform.
        float tx = (videoWidth - stickerBitmap.getStickerWidth()) / 2f + dx;
        float ty = (videoHeight - stickerBitmap.getStickerHeight()) / 2f + dy;
        dst.postTranslate(tx, ty);
        int id = canvasView.addSticker(sticker, stickerMatrix, dst, transform);
        // Clears any previous selection before selecting the new id, so the new sticker is the one
        // selected. selectedId is not updated here.
        canvasView.cancelSelected();
        canvasView.setCurSelected(id);
        selectedSticker = sticker;
        canvasView.invalidate();
        return sticker;
    }

    @Override
    public void onStickersChanged() {
        if (callbacks != null) {
            for (StickerCallback callback : callbacks) {
                callback.onStickersChanged();
            }
        }
        if (listener != null) {
            listener.onStickersChanged();
        }
    }


    // shows only the stickers whose time range contains the current position
    public void updateTimeline(int timelineMs, int totalMs) {
        if (timeline != null) {
            // Float division: 3000 ms of 12000 gives 0.25, and an element spanning 0.2 to 0.5 is
            // shown, with both ends inclusive. With totalMs 0 the ratio is infinite or NaN, both
            // comparisons fail, and every sticker is hidden.
            float ratio = timelineMs * 1.0f / totalMs;
            if (timeline.getCount() > 0 && timeline != null && canvasView != null) {
                for (int i = 0; i < timeline.getCount(); i++) {
                    Element element = timeline.getElement(i);
                    if (ratio >= element.startFraction && ratio <= element.endFraction) {
                        canvasView.showSticker(element.id);
                    } else {
                        canvasView.hideSticker(element.id);
                        // Hiding the selected sticker clears the view's selection, but selectedId
                        // keeps its value.
                        if (element.id == selectedId) {
                            canvasView.cancelSelected();
                        }
                    }
                }
                canvasView.invalidate();
            }
        }
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setTimeline(ElementManager timelineData) {
        this.timeline = timelineData;
    }

    @Override
    public void onStickerSelected(BorderRenderer selected) {
        selectedSticker = selected;
        // The callbacks are forwarded even a null selection, but the StickerListener is only told
        // when a sticker was actually selected.
        selectedId = selected != null ? selected.pad : -1;
        if (callbacks != null) {
            for (StickerCallback callback : callbacks) {
                callback.onStickerSelected(selected);
            }
        }
        if (listener != null && selected != null) {
            listener.onStickerSelected(selected.pad);
        }
    }

    @Override
    public void onNoStickerSelected() {
        // Clears both selection fields and forwards to the callbacks; the StickerListener is not
        // notified.
        selectedSticker = null;
        selectedId = -1;
        if (callbacks != null) {
            for (StickerCallback callback : callbacks) {
                callback.onNoStickerSelected();
            }
        }
    }

    @Override
    public void onStickerPressed(BorderRenderer selected) {
        // Updates only the sticker reference, so selectedId still reports the earlier selection.
        selectedSticker = selected;
    }

    @Override
    public void onStickerReady() {
        if (listener != null) {
            listener.onStickerReady();
        }
    }



    /**
     * A null argument clears selectedId without touching the view. Otherwise the view's current
     * selection is cancelled before the id is selected, and the view is redrawn.
     */
    public void selectSticker(BorderRenderer selected) {
        selectedSticker = selected;
        if (selectedSticker != null) {
            selectedId = selectedSticker.pad;
            if (canvasView != null) {
                canvasView.cancelSelected();
                canvasView.setCurSelected(selectedId);
                canvasView.invalidate();
            }
        } else {
            selectedId = -1;
        }
    }

    @Override
    public void onStickerDeleted() {
        // Starts from selectedId, so with no selected sticker the listener still receives a
        // removal, with the last id (possibly -1).
        int deleteStickerId = selectedId;
        if (selectedSticker != null) {
            canvasView.removeCurSelectedSticker();
            deleteStickerId = selectedSticker.pad;
            // The source bitmap is recycled only when it is found in bitmaps, matched by
            // reference; any other bitmap is left alone.
            Bitmap bitmap = selectedSticker.getSourceBitmap();
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmap == bitmaps.get(i)) {
                    bitmaps.remove(bitmap);
                    bitmap.recycle();
                    deleteStickerId = selectedSticker.pad;
                    break;
                }
            }
            selectedSticker = null;
            selectedId = -1;
        }
        if (listener != null) {
            listener.onStickerRemoved(deleteStickerId);
        }

        if (callbacks != null) {
            for (StickerCallback callback : callbacks) {
                callback.onStickerDeleted();
            }
        }
    }

    public int getSelectedId() {
        return selectedId;
    }


    public int getStickerCount() {
        // Returns 0 when the controller was built without a view.
        return canvasView != null ? canvasView.getStickersCount() : 0;
    }

    public interface StickerListener {
        void onStickerSelected(int id);

        void onStickerReady();

        void onStickersChanged();

        void onStickerRemoved(int id);

    }

}
