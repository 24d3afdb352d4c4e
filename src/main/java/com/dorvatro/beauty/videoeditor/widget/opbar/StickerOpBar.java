/*
 * Sticker editing bar that lets the user pick a GIF sticker from a horizontal list and pins it to
 * the video timeline. setVideoInfo registers nothing unless initViews has already found the seek
 * bar; when it does register, this bar receives play-time and sticker events and gets a shared
 * ElementManager. Picking a GIF creates a renderer, an Element starting at the current play
 * fraction and a colored cover stored under the same pad id. The element is closed when the GIF
 * stops or when playback nears the end. Confirm and cancel both dismiss the bar and hand sticker
 * events back to the main bar.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dorvatro.beauty.videoeditor.adapter.PlusGifAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.gifsticker.GifStickerLoader;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;
import org.cynefen.slideshow.c.Element;
import org.cynefen.slideshow.c.ElementManager;

@Deprecated
public class StickerOpBar extends NormalOpBar implements PreViewSeekBar.VisibleChangeListener, VideoImageShowView.PlayTimeListener, PlusGifAdapter.GifItemListener, StickerController.StickerListener {
    private VideoMainOpBar mainOpBar;
    private PreViewSeekBar seekBar;
    VideoImageShowView videoView;
    ColorCoverView coverView;
    private RecyclerView stickerList;
    private ColorCoverStore coverContainer;
    private PreViewSeekBar.SeekActionListener seekListener = new StickerSeekListener(this);
    private ElementManager stickerManager;
    ColorCoverView.CoverItem currentCover;
    private Element stickerItem;
    Runnable clearCoverTask = new StickerProgressUpdater(this);
    Runnable finishTask = new StickerProgressFinisher(this);
    /**
     * Set once the open sticker has been closed inside the final 200 ms window, so onPlayTime
     * closes it and posts finishTask only one time per pass; cleared again when play time leaves
     * that window.
     */
    boolean stickerEnded = false;

    public StickerOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The spinning flag is not read; every call just clears the drawn covers when the cover view
     * exists.
     */
    private void hideCover(boolean spinning) {
        if (coverView != null) {
            coverView.clearCovers();
        }
    }

    private void initStickerList() {
        stickerList = findViewById(R.id.sticker_container);
        stickerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int margins = DensityUtil.dip2px(getContext(), 15.0F);
        stickerList.addItemDecoration(new EdgeSpacingDecoration(margins, margins, margins));
        PlusGifAdapter adapter = new PlusGifAdapter(getContext(), GifStickerLoader.getInstance().getGifGroups(getContext()));
        adapter.setListener(this);
        stickerList.setAdapter(adapter);
    }

    /**
     * Undoes setVideoInfo. The sticker-change listener is cleared first and then handed back to
     * the main bar when one is set, so sticker events keep reaching VideoMainOpBar after this bar
     * closes. The pending clearCoverTask is also dropped so it cannot run after dismissal.
     */
    private void detachListeners() {
        videoView.setPlayTimeListener(null);
        videoView.setOnStickerChangedListener(null);
        if (mainOpBar != null) {
            videoView.setOnStickerChangedListener(mainOpBar);
        }
        if (seekBar != null) {
            seekBar.recycleBitmaps();
        }
        coverView.clearCovers();
        removeCallbacks(clearCoverTask);
    }

    @Override
    public void onStickersChanged() {

    }

    @Override
    public void onStickerRemoved(int id) {
        // The element and its cover are keyed by the same id, so removing that id from each store
        // keeps the two in step.
        if (stickerManager != null) {
            stickerManager.removeElementById(id);
        }
        if (coverContainer != null) {
            coverContainer.removeCover(id);
        }
        hideCover(true);
    }

    public void setSeekPosition(int milliSecond, int totalMilliSecond) {
        if (seekBar != null) {
            // Fraction of the total, e.g. 4500 of 18000 ms gives 0.25; a total of 0 gives Infinity
            // or NaN from the float division rather than an exception.
            seekBar.setSeekBarPosition((float) milliSecond / totalMilliSecond);
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout must be inflated into this bar before the findViewById calls below can find
        // the seek bar, cover view and sticker list.
        inflater.inflate(R.layout.plus_view_bar_sticker, this, true);
        seekBar = findViewById(R.id.sticker_op_preview);
        coverView = findViewById(R.id.color_cover);
        initStickerList();
        initButtons();
    }

    @Override
    public void onGifSelected(PlusGifRes item) {
        if (videoView != null && null != item) {
            BorderRenderer rendered = videoView.createSticker(item.getResType(), item.getDataPath());
            // With no sticker manager (the first resource was not type 0) or no renderer, no
            // Element is recorded, but the cover below is still drawn.
            if (stickerManager != null && rendered != null) {
                stickerItem = new Element();
                // The start is a fraction of the whole timeline, e.g. 3000 ms into 12000 ms gives
                // 0.25; the end stays open until onGifPlayStopped or onPlayTime sets it.
                stickerItem.startFraction = (float) videoView.getCurPlayMs() / videoView.getTotalTimeMs();
                stickerItem.id = rendered.pad;
                stickerItem.source = rendered;
                stickerItem.type = 3;
                stickerManager.addElement(stickerItem);
            }
            // Playback is resumed so the sticker's span can grow as time advances.
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            currentCover = new ColorCoverView.CoverItem(getRandomColor());
            currentCover.start = 1.0f * videoView.getCurPlayMs() / videoView.getTotalTimeMs();
            // The cover starts with zero width at the current fraction.
            currentCover.end = currentCover.start;
            // The cover is keyed by the renderer's pad id, the same id the Element carries.
            if (rendered != null) {
                coverContainer.putCover(rendered.pad, currentCover);
            }
            hideCover(true);
            post(clearCoverTask);
        }
    }


    @Override
    public void onStickerReady() {

    }

    @Override
    public void onStickerSelected(int pad) {

    }

    @Override
    public void onPlayTime(int time) {
        if (videoView != null && videoView.getInputOperator() != null) {
            // The total is read from the resource manager on every tick, not from the view.
            int total = videoView.getInputOperator().updateTotalDuration();
            post(new StickerSeekRunnable(this, time, total));
            // close the open sticker at the end once playback reaches the last 200 ms
            boolean ended = time + 200 >= total;
            // Leaving the end window, e.g. after seeking back, re-arms the end handling.
            if (!ended && stickerEnded) {
                stickerEnded = false;
            }
            // Closes the open sticker at the very end of the timeline and swaps the pending
            // cover-clearing task for finishTask.
            if (stickerItem != null && ended && !stickerEnded) {
                stickerItem.endFraction = 1f;
                stickerItem = null;
                removeCallbacks(clearCoverTask);
                post(finishTask);
                stickerEnded = true;
            }
        }
    }

    @Override
    public void onGifPlayStopped() {
        // A cover that never grew would draw nothing, so it is widened to 2% of the timeline, e.g.
        // from 0.40 to 0.42.
        if (coverView != null && currentCover != null && currentCover.start == currentCover.end) {
            currentCover.end = currentCover.start + 0.02f;
            coverView.invalidate();
        }
        removeCallbacks(clearCoverTask);
        currentCover = null;
        if (stickerItem != null) {
            // Records the end at the current play fraction, e.g. 6000 of 12000 ms gives 0.5.
            stickerItem.endFraction = videoView.getCurPlayMs() / (float) videoView.getTotalTimeMs();
            stickerItem = null;
        }

    }

    @Override
    public void onExpandedChanged(int playSeconds) {
        if (stickerList != null) {
            stickerList.smoothScrollToPosition(playSeconds + 1);
        }
    }

    @Override
    public void onVisibilityChanged() {
        if (coverView != null) {
            coverView.invalidate();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_sticker);
    }

    @Override
    protected void onConfirm() {
        // Confirm and cancel do the same work, and neither removes stickers already added.
        dismiss();
        detachListeners();
    }

    @Override
    protected void onCancel() {
        dismiss();
        detachListeners();
    }

    public void setCoverContainer(ColorCoverStore coverContainer) {
        this.coverContainer = coverContainer;
        // Clears any covers still drawn, so the new store starts from a blank view.
        hideCover(false);
    }

    public void setDefaultSeekBallPosition(float position) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(position);
        }
    }

    public void setMainOpBar(VideoMainOpBar mainOpBar) {
        this.mainOpBar = mainOpBar;
    }

    public void setVideoInfo(VideoImageShowView info) {
        videoView = info;
        // Nothing is registered unless the view, its input operator and the seek bar all exist.
        if (videoView != null
                && videoView.getInputOperator() != null
                && seekBar != null) {
            videoView.setPlayTimeListener(this);
            videoView.setOnStickerChangedListener(this);
            seekBar.setActionListener(seekListener);
            seekBar.setVisibleListener(this);
            InputRes res = videoView.getInputOperator().findResAt(0);
            // Only a first resource of type 0 sets the seek bar's source and the sticker manager.
            if (res != null && res.resType == 0) {
                seekBar.setVideoSource(res.filePath, res.durationMs);
                stickerManager = info.getStickerManager();
                // Reuses the view's manager when it has one. Otherwise the singleton is taken and
                // stored back on the view, so the main bar and later bars work on the same
                // manager.
                if (stickerManager == null) {
                    stickerManager = ElementManager.getInstance();
                    info.setStickerManager(stickerManager);
                }
            }
        }
    }

}
