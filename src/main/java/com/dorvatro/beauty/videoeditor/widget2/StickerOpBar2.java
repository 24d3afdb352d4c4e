/*
 * A panel for placing GIF stickers along a video timeline. It combines a frame preview seek bar, a
 * horizontal list of GIF groups from GifStickerLoader, and a ColorCoverView that paints a colored
 * span for each sticker. Picking a GIF creates a sticker on the video view, records a type-3
 * Element starting at the current play fraction, resumes playback and opens a cover span. That
 * span is closed when GIF playback stops or when play time comes within 200 ms of the end.
 * setVideoInfo wires the listeners, and confirm or cancel undo them, clear the preview bitmaps and
 * covers, and stop the refresh runnable.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dorvatro.beauty.videoeditor.adapter.PlusGifAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
import com.videoeditor.slideshow.music.beat.star.R;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.gifsticker.GifStickerLoader;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;
import org.cynefen.slideshow.c.Element;
import org.cynefen.slideshow.c.ElementManager;

public class StickerOpBar2 extends NormalOpBar implements PreViewSeekBar2.VisibleListener, VideoImageShowView.PlayTimeListener, PlusGifAdapter.GifItemListener, StickerController.StickerListener {
    private PreViewSeekBar2 seekBar;
    private PreViewSeekBar2.ActionListener seekBarListener = new PreviewSeekListener(this);
    ColorCoverView colorCover;
    private RecyclerView stickerRecycler;

    @Override
    public void onStickersChanged() {

    }

    // its used to save covers
    private ColorCoverStore coverContainer;

    private ElementManager stickerManager;
    private VideoMainOpBar2 mainOpBar;
    ColorCoverView.CoverItem coverInfo;
    /**
     * The sticker being recorded. It stays non-null from onGifSelected until onGifPlayStopped or
     * the near-end case in onPlayTime sets its endFraction.
     */
    private Element currentSticker;

    private void initRecycler() {
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_container);
        // A horizontal list with 15dp spacing, fed by the GIF groups from GifStickerLoader.
        // Selections come back through onGifSelected.
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtil.dip2px(getContext(), 15);
        stickerRecycler.addItemDecoration(new EdgeSpacingDecoration(spacing, spacing, spacing));
        PlusGifAdapter gifAdapter = new PlusGifAdapter(getContext(), GifStickerLoader.getInstance().getGifGroups(getContext()));
        gifAdapter.setListener(this);
        stickerRecycler.setAdapter(gifAdapter);
    }

    VideoImageShowView videoView;

    private void refreshCovers(boolean isTotal) {

    }

    /**
     * Undoes setVideoInfo: sticker callbacks go back to mainOpBar if one is set, and the refresh
     * runnable is removed so it stops firing. Expects videoView and colorCover to be non-null.
     */
    private void detachListeners() {
        videoView.setPlayTimeListener(null);
        videoView.setOnStickerChangedListener(null);
        if (mainOpBar != null) {
            videoView.setOnStickerChangedListener(mainOpBar);
        }
        if (seekBar != null) {
            seekBar.clearBitmaps();
        }
        colorCover.clearCovers();
        removeCallbacks(refreshRunnable);
    }

    public void setSeekProgress(int curTime, int totalTime) {
        if (this.seekBar != null) {
            // Float division: 1500 of 6000 gives 0.25. A totalTime of 0 yields Infinity or NaN
            // rather than an exception.
            this.seekBar.setSeekBarPosition(curTime / (float) totalTime);
        }
    }


    public StickerOpBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public StickerOpBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_sticker2, this, true);
        this.seekBar = (PreViewSeekBar2) findViewById(R.id.sticker_op_preview);
        this.colorCover = (ColorCoverView) findViewById(R.id.color_cover);
        // Must run after inflating, because it looks up sticker_container.
        initRecycler();
        initButtons();
    }


    public void setCoverContainer(ColorCoverStore container) {
        this.coverContainer = container;
        refreshCovers(false);
    }


    public void setDefaultSeekBallPosition(float pos) {

        if (seekBar != null) {
            seekBar.setSeekBarPosition(pos);
        }
    }


    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_sticker);
    }

    @Override
    protected void onConfirm() {
        this.dismiss();
        this.detachListeners();
    }

    @Override
    protected void onCancel() {
        this.dismiss();
        this.detachListeners();
    }

    public void setMainOpBar(VideoMainOpBar2 mainOpBar) {
        this.mainOpBar = mainOpBar;
    }


    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        // Wiring also needs the seek bar found in initViews. Without it only the field is stored.
        if (this.videoView != null && this.videoView.getInputOperator() != null && this.seekBar != null) {
            this.videoView.setPlayTimeListener(this);
            this.videoView.setOnStickerChangedListener(this);
            this.seekBar.setActionListener(this.seekBarListener);
            this.seekBar.setVisibleListener(this);
            // The preview frames are built from the view's input operator together with the total
            // duration in ms.
            this.seekBar.setFrames(InputResConverter.create().convert(videoView.getInputOperator()), videoView.getTotalTimeMs());
            this.stickerManager = videoView.getStickerManager();
            if (stickerManager == null) {
                stickerManager = ElementManager.getInstance();
                videoView.setStickerManager(stickerManager);
            }
        }
    }

    @Override
    public void onGifSelected(PlusGifRes gif) {
        if (videoView != null && gif != null) {
            BorderRenderer element = videoView.createSticker(gif.getResType(), gif.getDataPath());
            if (stickerManager != null && element != null) {
                this.currentSticker = new Element();
                // Fraction of the timeline where the sticker starts. For example, 3000 ms of 12000
                // gives 0.25.
                this.currentSticker.startFraction = videoView.getCurPlayMs() / (float) videoView.getTotalTimeMs();
                // The element id is the renderer's pad value. onStickerRemoved later uses the same
                // id to delete both the element and its cover.
                this.currentSticker.id = element.pad;
                this.currentSticker.source = element;
                this.currentSticker.type = 3;
                stickerManager.addElement(currentSticker);
            }
            // Resumes paused playback so the new sticker's span moves forward with the video.
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            this.coverInfo = new ColorCoverView.CoverItem(getRandomColor());
            // The cover starts with zero length at the current play fraction. onGifPlayStopped
            // widens it if it never grew.
            coverInfo.start = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
            coverInfo.end = coverInfo.start;
            // Stores the cover only when currentSticker was created above for this element.
            if (coverContainer != null && currentSticker != null && currentSticker.source == element) {
                coverContainer.putCover(currentSticker.id, coverInfo);
            }
            refreshCovers(true);
            // The refresh runnable is removed again in onPlayTime near the end, in
            // onGifPlayStopped and in detachListeners.
            post(refreshRunnable);
        }
    }

    Runnable refreshRunnable = new ProgressUpdater(this);
    Runnable finishRunnable = new ProgressStopper(this);
    boolean stickerPending = false;

    @Override
    public void onPlayTime(int curTimeMs) {
        if (videoView != null && videoView.getInputOperator() != null) {
            // The total is taken from updateTotalDuration on every tick, not from getTotalTimeMs.
            int totalTime = videoView.getInputOperator().updateTotalDuration();
            // Current and total times are posted to this view's message queue as a task.
            post(new StickerOpBar2Task(this, curTimeMs, totalTime));
            // Within 200 ms of the end counts as the end. For a 10000 ms video, ticks from 9800 on
            // qualify.
            boolean isNearEnd = curTimeMs + 200 >= totalTime;
            if (!isNearEnd && stickerPending) {
                stickerPending = false;
            }
            // Closes an open sticker at the end of the video: its end is set to the full timeline,
            // refreshing stops and finishRunnable is posted.
            if (currentSticker != null && isNearEnd && !stickerPending) {
                currentSticker.endFraction = 1;
                currentSticker = null;
                removeCallbacks(refreshRunnable);
                post(finishRunnable);
                stickerPending = false;
            }
        }
    }

    @Override
    public void onVisible() {
        if (colorCover != null) {
            colorCover.invalidate();
        }
    }

    @Override
    public void onGifPlayStopped() {
        // A cover that never grew gets 0.02 of the timeline so it stays visible. For example, a
        // start of 0.4 gives an end of 0.42.
        if (colorCover != null && coverInfo != null && coverInfo.start == coverInfo.end) {
            coverInfo.end += 0.02F;
            colorCover.invalidate();

        }
        removeCallbacks(refreshRunnable);
        coverInfo = null;
        if (currentSticker != null) {
            // Uses videoView without a null check, which holds because currentSticker is only set
            // when videoView is non-null.
            currentSticker.endFraction = (float) videoView.getCurPlayMs() / videoView.getTotalTimeMs();
            currentSticker = null;
        }
    }


    @Override
    public void onExpandedChanged(int position) {
        if (stickerRecycler != null) {
            // Scrolls to the item after the expanded one so it comes into view.
            stickerRecycler.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    public void onStickerReady() {

    }

    @Override
    public void onStickerRemoved(int stickerId) {
        if (stickerManager != null) {
            this.stickerManager.removeElementById(stickerId);
        }
        if (coverContainer != null) {
            // Covers are keyed by the same sticker id that onGifSelected passed to putCover.
            coverContainer.removeCover(stickerId);
        }
        refreshCovers(true);
    }

    @Override
    public void onStickerSelected(int stickerId) {

    }
}
