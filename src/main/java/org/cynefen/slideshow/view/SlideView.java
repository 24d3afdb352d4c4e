/*
 * Hosts the slideshow preview: a GPU video view for frames and a sticker canvas on top, both
 * inflated from one layout, plus a PlayFlow that drives playback with a shared filter group.
 * PlayFlow callbacks reach this view through SlideViewPlayListener, which forwards them to the
 * SlideViewListener and posts view work on this view's handler. The audio and timing getters and
 * setters delegate to the play flow and fall back to fixed defaults while it is null. Sticker
 * canvas events arrive through StickerCallback, update the selected sticker, and fan out to the
 * registered sticker callbacks and the StickerChangeListener.
 */
package org.cynefen.slideshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cynefen.slideshow.sticker.GifStickerCanvasView;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.border.draw.BorderRenderer;
import org.cynefen.lib.filter.gpu.video.GPUVideoView;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.sticker.util.StickerCallback;
import org.cynefen.slideshow.c.ElementManager;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class SlideView extends FrameLayout implements StickerCallback {
    /**
     * Supplies sticker time ranges. While it is null, time updates leave sticker visibility
     * unchanged.
     */
    ElementManager stickerManager;
    PlayFlow playFlow = null;
    /**
     * Sticker chosen on the canvas. onStickerDeleted reports its pad as the removed position and
     * then clears it.
     */
    private BorderRenderer selectedSticker;
    /**
     * Bitmaps this view owns. A deleted sticker's source bitmap is recycled only when it is found
     * here by identity.
     */
    private List<Bitmap> bitmaps = new ArrayList();
    public StickerChangeListener stickerListener;
    /**
     * Extra callbacks that receive each sticker event after this view handles it. The list is
     * created empty in initView.
     */
    private List<StickerCallback> stickerViews;
    GPUVideoView imageView;
    BMStickerCanvasView stickerView;
    private Context context = null;
    /**
     * One filter group, created empty, handed to the PlayFlow at setup.
     */
    private GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(new ArrayList());
    /**
     * Created with the view, so posted sticker, filter and render work runs on the looper of the
     * thread that built the view.
     */
    Handler handler = new Handler();
    SlideViewListener listener = null;

    public interface SlideViewListener {
        void onImageChanged(int position);

        void onPlayEnd();

        void onPlayPaused();

        void onPlayStart();

        void onPositionChanged(int position);

        void onTransitionChanged(int zoomMode, int tranType, int tranLevel, int maxLevel, String simpleName, float startPosX, float startPosY);
    }

    public interface StickerChangeListener {
        void onStickerChanged();

        void onStickerRemoved(int position);

        void onStickerSelected(int position);

        void onStickersReset();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Nothing is posted without a sticker manager. The runnable shows the stickers whose start and
     * end fractions contain the time and hides the rest.
     */
    void updateStickersAt(float time) {
        if (this.stickerManager != null) {
            this.handler.post(new UpdateStickersRunnable(this, time));
        }
    }

    /**
     * Posted unconditionally. The runnable casts the sticker view to GifStickerCanvasView.
     */
    void updateStickerTime(int time) {
        this.handler.post(new SetStickerTimeRunnable(this, time));
    }

    private void initView(Context context) {
        // Keeps the application context, which outlives the view and is used for inflation and for
        // the play flow.
        this.context = context.getApplicationContext();
        Log.i("SlideShow", "SlideView initView");
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_slide, this, true);
        // The inflated layout must contain a GifStickerCanvasView with the id sticker_view, or
        // this cast fails.
        this.stickerView = (GifStickerCanvasView) findViewById(R.id.sticker_view);
        this.stickerView.startRender();
        this.stickerView.onShow();
        this.stickerView.setStickerCallBack(this);
        this.stickerViews = new ArrayList();
        this.imageView = (GPUVideoView) findViewById(R.id.gpuImageView);
        this.imageView.setCleanBeforeDraw(false);
        // The play flow is built after both views exist and gets the listener that routes its
        // events back here.
        this.playFlow = new PlayFlow(this.context, this.filterGroup);
        this.playFlow.setPlayFlowListener(new SlideViewPlayListener(this));
    }

    public int getAudioDuration() {
        if (this.playFlow != null) {
            return this.playFlow.getAudioDuration();
        }
        return 0;
    }

    public int getAudioEndTime() {
        return this.playFlow != null ? this.playFlow.getAudioEndTime() : 0;
    }

    public String getAudioPath() {
        if (this.playFlow != null) {
            return this.playFlow.getAudioPath();
        }
        return null;
    }

    public int getAudioStartTime() {
        return this.playFlow != null ? this.playFlow.getAudioStartTime() : 0;
    }

    public int getAudioTotalDuration() {
        if (this.playFlow != null) {
            return this.playFlow.getAudioTotalDuration();
        }
        return 0;
    }

    /**
     * Returns 1.0 while there is no play flow.
     */
    public float getAudioVolume() {
        if (this.playFlow != null) {
            return this.playFlow.getAudioVolume();
        }
        return 1.0f;
    }

    public Bitmap getCurBitmap() {
        // Reads the frame held by the GPU view directly. Unlike the other getters, it has no
        // fallback when something is null.
        return this.imageView.getImage();
    }

    public VideoImageRes getCurImageRes() {
        if (this.playFlow != null) {
            return this.playFlow.getCurImageRes();
        }
        return null;
    }

    public int getCurPlayTimeMs() {
        if (this.playFlow != null) {
            return this.playFlow.getCurPlayTimeMs();
        }
        return 0;
    }

    public int getDuration() {
        if (this.playFlow != null) {
            return this.playFlow.getDuration();
        }
        return 0;
    }

    /**
     * Returns null when no sticker canvas is set; otherwise returns the canvas's result bitmap.
     */
    public Bitmap getResultSticker() {
        if (this.stickerView != null) {
            return this.stickerView.getResultBitmap();
        }
        return null;
    }

    public BMStickerCanvasView getSfcView_faces() {
        return this.stickerView;
    }

    public int getStickerCount() {
        if (this.stickerView != null) {
            return this.stickerView.getStickersCount();
        }
        return 0;
    }

    public void setAudioStartTime(int audioStartTime) {
        if (this.playFlow != null) {
            this.playFlow.setAudioStartTime(audioStartTime);
        }
    }

    public void setAudioVolume(float audioVolume) {
        if (this.playFlow != null) {
            this.playFlow.setAudioVolume(audioVolume);
        }
    }

    public void setCurPlayTimeMs(int playTimeMs) {
        if (this.playFlow != null) {
            this.playFlow.setCurPlayTimeMs(playTimeMs);
        }
    }

    public void setCurSelSticker(BorderRenderer selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    public void setCycleAudio(boolean cycleAudio) {
        if (this.playFlow != null) {
            this.playFlow.setCycleAudio(cycleAudio);
        }
    }

    public void setOnStickerChangedListener(StickerChangeListener listener) {
        this.stickerListener = listener;
    }

    /**
     * Replacing the canvas does not register this view as its callback, and updateStickerTime
     * still casts it to GifStickerCanvasView.
     */
    public void setSfcView_faces(BMStickerCanvasView sfcView_faces) {
        this.stickerView = sfcView_faces;
    }

    public void setSlideViewListener(SlideViewListener listener) {
        this.listener = listener;
    }

    public void setSpecialEffectShowManager(SpecialEffectResList specialEffectShowManager) {
        if (this.playFlow != null) {
            this.playFlow.setSpecialEffectShowManager(specialEffectShowManager);
        }
    }

    /**
     * Hands the resource list to the play flow; this view keeps no copy of it.
     */
    public void setSrcList(List<VideoImageRes> srcList) {
        if (this.playFlow != null) {
            this.playFlow.setImageResList(srcList);
        }
    }

    public void setStickerManager(ElementManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    public void setTheme(ThemeRes theme) {
        if (this.playFlow != null) {
            this.playFlow.setTheme(theme);
        }
    }

    /**
     * A stickers-changed event reaches the change listener as onStickersReset, after every sticker
     * callback is told.
     */
    public void onStickersChanged() {
        if (this.stickerViews != null) {
            for (StickerCallback sticker : this.stickerViews) {
                sticker.onStickersChanged();
            }
        }
        if (this.stickerListener != null) {
            this.stickerListener.onStickersReset();
        }
    }

    /**
     * Records the selection before notifying anyone. The change listener hears only a non-null
     * sticker, identified by its pad.
     */
    public void onStickerSelected(BorderRenderer localSticker) {
        this.selectedSticker = localSticker;
        if (this.stickerViews != null) {
            for (StickerCallback sticker : this.stickerViews) {
                sticker.onStickerSelected(localSticker);
            }
        }
        if (this.stickerListener != null && localSticker != null) {
            this.stickerListener.onStickerSelected(localSticker.pad);
        }
    }

    /**
     * Clears the selection and tells the sticker callbacks; the change listener is not called.
     */
    public void onNoStickerSelected() {
        this.selectedSticker = null;
        if (this.stickerViews != null) {
            for (StickerCallback sticker : this.stickerViews) {
                sticker.onNoStickerSelected();
            }
        }
    }

    /**
     * Pressing only records the sticker, so a delete that follows removes it.
     */
    public void onStickerPressed(BorderRenderer localSticker) {
        this.selectedSticker = localSticker;
    }

    public void onStickerReady() {
        if (this.stickerListener != null) {
            this.stickerListener.onStickerChanged();
        }
    }

    /**
     * Removes the selected sticker from the canvas, recycles its source bitmap if this view owns
     * it, and reports its pad. It reports -1 when nothing was selected or there is no canvas.
     */
    public void onStickerDeleted() {
        int position = -1;
        if (!(this.selectedSticker == null || this.stickerView == null)) {
            position = this.selectedSticker.pad;
            this.stickerView.removeCurSelectedSticker();
            Bitmap tempbitmap = this.selectedSticker.getSourceBitmap();
            // Stops at the first identity match. A source bitmap not in the list is left
            // unrecycled.
            for (int i = 0; i < this.bitmaps.size(); i++) {
                if (tempbitmap == this.bitmaps.get(i)) {
                    this.bitmaps.remove(tempbitmap);
                    tempbitmap.recycle();
                    break;
                }
            }
            this.selectedSticker = null;
        }
        // The listener is told even when nothing was removed, in which case the position is -1.
        if (this.stickerListener != null) {
            this.stickerListener.onStickerRemoved(position);
        }
        if (this.stickerViews != null) {
            for (StickerCallback sticker : this.stickerViews) {
                sticker.onStickerDeleted();
            }
        }
    }
}
