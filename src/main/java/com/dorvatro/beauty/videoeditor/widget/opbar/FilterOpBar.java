/*
 * Lets the user lay time-ranged filters over a video preview. Picking an entry in the horizontal
 * filter list builds a FunctionFilter from the chosen resource (an image blend, a curve file from
 * assets, or a plain filter type). It stamps the filter's start at the current play position,
 * hands it to the video view, and adds a colored cover segment that progressUpdater widens every
 * 100 ms while playback runs. The filter and its segment are closed when the selection is cleared
 * or when playback comes within 200 ms of the end. setCoverContainer and setFunctionFilterHelpers
 * are expected before selecting, backing out or confirming, because those paths use the store and
 * the helper list without null checks.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvatro.beauty.videoeditor.adapter.FilterAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import app.filter.FilterFactory;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.util.DensityUtil;

import java.io.IOException;
import java.util.List;

import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.effect.CurveFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;
import org.cynefen.lib.filter.gpu.funcfilter.loader.FuncFilterLoader;

@Deprecated
public class FilterOpBar extends NormalOpBar
        implements VideoImageShowView.PlayTimeListener, PreViewSeekBar.VisibleChangeListener,
        FilterAdapter.FilterListener, VideoImageShowView.BarCommonCallback {
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;
    /**
     * Filter for the latest selection. An end time of -1 is treated as still open; onPlayTime and
     * onSelectionCleared set the end only in that case.
     */
    private FunctionFilter          currentFilter;
    /**
     * Records the type, resource kind, image name, blend percentage, start and end of
     * currentFilter. It is appended to functionFilterHelpers, a list supplied from outside, so its
     * owner sees every entry added or removed here.
     */
    private FunctionFilterHelper    currentHelper;
    private PreViewSeekBar          previewSeekBar;
    List<FunctionFilterHelper> functionFilterHelpers;
    VideoImageShowView  videoView;
    /**
     * Store of cover segments grouped by op type. resetPreview feeds this bar's segments into it
     * under FILTER, and setCoverContainer loads them back into the view.
     */
    private ColorCoverStore coverContainer;
    ColorCoverView      coverView;
    /**
     * Segment of the open selection, with start and end as fractions of total play time from 0 to
     * 1. It is null when no selection is open.
     */
    ColorCoverView.CoverItem currentCover;

    /**
     * Re-posts itself every 100 ms on this view's queue. Each run moves the open segment's end to
     * the current play fraction and redraws; for example, 3000 ms of 12000 ms gives 0.25. It never
     * stops on its own: onSelectionCleared, the end branch of onPlayTime and resetPreview remove
     * it.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (currentCover != null) {
                float cur = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
                // When playback is before the segment's start, for instance after a seek back, end
                // is left alone, so this runnable never sets end below start.
                if (currentCover.start <= cur) {
                    currentCover.end = cur;
                }
            }
            coverView.invalidate();
            postDelayed(this, 100);
        }
    };

    /**
     * Posted once when playback reaches the end. It snaps the open segment's end to 1 so the
     * segment runs to the end of the timeline, redraws, then clears any pending post of itself.
     */
    Runnable progressStopper = new Runnable() {
        @Override
        public void run() {
            if (currentCover != null) {
                float cur = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
                if (currentCover.start <= cur) {
                    currentCover.end = 1f;
                }
            }
            if (coverView != null) {
                coverView.invalidate();
            }
            removeCallbacks(this);
        }
    };

    private FrameLayout fullTool;
    /**
     * Seek bar handler. A position fraction is mapped onto the first input's trimmed span, and the
     * isUser flag is passed on unchanged as the second argument of setAudioPlayback.
     */
    private PreViewSeekBar.SeekActionListener seekListener = new PreViewSeekBar.SeekActionListener() {
        @Override
        public void onSeekStart() {
            if (videoView != null && videoView.isPlaying()) {
                videoView.start();
            }
        }

        @Override
        public void onSeekChanged(final float pos, final boolean isUser) {
            if (videoView != null && videoView.getInputOperator() != null && videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.start();
                        }
                        InputRes res = videoView.getInputOperator().getResAt(0);
                        if (res != null) {
                            // If the trim span is 0 or negative, the full duration is used
                            // instead. Example: cut 2000 to 10000 ms at pos 0.5 gives 8000 * 0.5 =
                            // 4000 ms, truncated to int.
                            long dur = res.cutEndTimeMs - res.cutStartTimeMs;
                            if (dur <= 0) {
                                dur = res.durationMs;
                            }
                            if (isUser) {
                                videoView.setAudioPlayback((int) (dur * pos), true);
                            } else {
                                videoView.setAudioPlayback((int) (dur * pos), false);
                            }
                        }
            }
        }
    };

    public FilterOpBar(Context context) {
        super(context);
    }

    public FilterOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the smaller of the two ratios, so the image fits inside a maxRes square with its aspect
     * kept. Example: 1600x1200 with maxRes 800 gives scale 0.5 and 800x600. Smaller images are
     * scaled up the same way, and raw is not recycled here.
     */
    private Bitmap scaleBitmap(Bitmap raw, int maxRes) {
        int width = raw.getWidth();
        int height = raw.getHeight();
        float scaleW = maxRes * 1.0f / width;
        float scaleH = maxRes * 1.0f / height;
        float scale = scaleW < scaleH ? scaleW : scaleH;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(raw, 0, 0, width, height, m, true);
    }

    /**
     * Builds a curve filter from a curve file in the app assets. If opening or reading throws
     * IOException, the trace is printed and a plain GPUImageFilter is returned, so an I/O failure
     * still gives a non-null filter.
     */
    public static  GPUImageFilter loadAssetFilter(Context context, String fileName) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            CurveFilter filter1 = new CurveFilter();
            filter1.loadCurve(context.getResources().getAssets().open(fileName));
            filter = filter1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }

    /**
     * Creates the filter for the blend type through FilterFactory and gives it the overlay bitmap.
     * A null factory result, or a null or recycled bitmap, falls back to a plain GPUImageFilter
     * instead of failing.
     */
    private GPUImageFilter createTypedFilter(Context context, GPUFilterType type, Bitmap comp) {
        GPUFilter filter = (GPUFilter) FilterFactory.createFilter(context, type);
        if (filter == null || comp == null || comp.isRecycled()) {
            return new GPUImageFilter();
        }
        filter.setBitmap(comp);
        return filter;
    }

    private GPUImageFilter createImageFilter(PlusFilterRes res) {
        return loadAssetFilter(getContext(), res.getImageName());
    }

    /**
     * Blend path: decodes the overlay image from assets and fits it within 800 px. A mutable copy
     * then goes to a typed blend filter. A missing or NOFILTER blend type falls back to
     * BLEND_SCREEN, and the method returns null when the scaled bitmap is null.
     */
    private GPUImageFilter createBlendFilter(PlusFilterRes res) {
        Bitmap raw = BitmapDecoder.decodeAsset(getContext().getResources(), res.getImageName());
        Bitmap comp = scaleBitmap(raw, 800);
        GPUFilterType blendMode = res.getFilterType();
        if (blendMode == null || blendMode.equals(GPUFilterType.NOFILTER)) {
            blendMode = GPUFilterType.BLEND_SCREEN;
        }
        // arg1 is read as a percentage, e.g. 60 gives a mix ratio of 0.6; when it is missing the
        // filter keeps its own mix ratio.
        Integer alphaRatio = (Integer) res.getArg1();

        if (comp != null) {
            // The filter receives its own mutable ARGB_8888 copy rather than the scaled bitmap
            // itself.
            Bitmap copy = comp.copy(Bitmap.Config.ARGB_8888, true);
            GPUImageFilter blendFilter = createTypedFilter(getContext(), blendMode, copy);
            if (alphaRatio != null) {
                blendFilter.setMixRatio(alphaRatio / 100f);
            }
            return blendFilter;
        }

        return null;
    }

    /**
     * Sets up a horizontal list with 15 dp edge spacing, converted to pixels, and 200 ms add and
     * remove animations. Filter groups come from the FuncFilterLoader singleton, and this bar is
     * registered as the adapter's filter listener.
     */
    private void setupFilterList() {
        filterRecycler = (RecyclerView) findViewById(R.id.filter_container);
        filterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtil.dip2px(getContext(), 15);
        EdgeSpacingDecoration spacingDecoration = new EdgeSpacingDecoration(spacing, spacing, spacing);
        filterRecycler.addItemDecoration(spacingDecoration);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(200);
        animator.setRemoveDuration(200);
        filterRecycler.setItemAnimator(animator);
        filterAdapter = new FilterAdapter(getContext(), FuncFilterLoader.getInstance().getFilterGroups(getContext()));
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnFilterListener(this);
    }

    /**
     * Undoes what setVideoInfo registered, hides the filter back control and asks the seek bar to
     * recycle its bitmaps. The session's segments go to the store under FILTER before the view's
     * list is cleared, then the updater is stopped. Both confirm and cancel run this method.
     */
    private void resetPreview() {
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        videoView.setFilterBackVisibility(View.GONE);
        if (previewSeekBar != null) {
            previewSeekBar.recycleBitmaps();
        }
        coverContainer.addCovers(coverView.getCovers(), MainOpAdapter.OpEntity.FILTER, true);
        coverView.clearCovers();
        removeCallbacks(progressUpdater);
    }

    private void onFullToolAttached() {

    }

    /**
     * Turns a millisecond position into a 0 to 1 fraction; for example, 4500 of 9000 gives 0.5. A
     * total of 0 yields an infinite or NaN float rather than an exception.
     */
    public void setSeekBarProgress(int cur, int total) {
        if (previewSeekBar != null) {
            previewSeekBar.setSeekBarPosition(cur * 1f / total);
        }
    }

    /**
     * The layout is inflated into this view first, because every findViewById below depends on it.
     */
    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_filter, this, true);
        previewSeekBar = (PreViewSeekBar) findViewById(R.id.filter_op_preview);
        coverView = (ColorCoverView) findViewById(R.id.color_cover);
        setupFilterList();
        initButtons();
        FuncFilterLoader.getInstance().getFilterGroups(context);
    }

    /**
     * Opens a new filter range at the current play position. resType 2 builds an image blend, 3
     * builds a curve filter from an asset file, and any other value builds a plain filter of the
     * resource's type, recorded as 1. The helper stores the same kind and image name, plus the
     * blend percentage when arg1 is an Integer.
     */
    @Override
    public void onFilterSelected(PlusFilterRes res) {
        if (videoView == null || res == null) {
            return;
        }

        currentHelper = new FunctionFilterHelper(res.getFilterType());
        if (res.getResType() == 2) {
            currentFilter = new FunctionFilter(createBlendFilter(res));
            currentHelper.setResType(2);
            if (res.getArg1() != null && res.getArg1() instanceof Integer) {
                currentHelper.setArg1((Integer) res.getArg1());
            }
            currentHelper.setImageName(res.getImageName());
        } else if (res.getResType() == 3) {
            currentFilter = new FunctionFilter(createImageFilter(res));
            currentHelper.setResType(3);
            currentHelper.setImageName(res.getImageName());
        } else {
            currentFilter = new FunctionFilter(getContext(), res.getFilterType());
            currentHelper.setResType(1);
        }
        // The helper is appended while its end is still unset. onSelectionCleared or onPlayTime
        // fills in the end, and onBarBack removes the last entry.
        functionFilterHelpers.add(currentHelper);
        int curPos = videoView.getCurPlayMs();
        currentFilter.setStartTime(curPos);
        currentHelper.setStartTime(curPos);
        videoView.setFuncFilter(currentFilter);
        // The back control is made visible here only for the first segment of the view.
        if(coverView.getCovers().size() == 0){
            videoView.setFilterBackVisibility(View.VISIBLE);
        }
        // Paused playback is resumed so the range grows as the video plays.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
        // The new segment starts empty, with end equal to start; the posted progressUpdater widens
        // it from its first run on.
        currentCover = new ColorCoverView.CoverItem(getRandomColor());
        currentCover.start = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
        currentCover.end = currentCover.start;
        if (coverView != null) {
            coverView.addCover(currentCover);
            coverView.invalidate();
        }
        post(progressUpdater);

        AnalyticsTracker.trackEvent(getContext(),"Magic","Filter",res.getName());
    }

    /**
     * Latches the near-end state so the end handling runs once per arrival at the end. It re-arms
     * after playback moves back out of the last 200 ms.
     */
    boolean atEnd = false;
    /**
     * Per-tick callback. It keeps the open filter's clock on the current play time and posts a
     * FilterOpBarDelayedCall with the current and total times. A time within 200 ms of the total
     * counts as the end. Example: with total 10000 and curTime 9850, isEnd is true. An open filter
     * is then closed at 10000, the updater stops and progressStopper stretches the segment to 1.
     */
    @Override
    public void onPlayTime(int curTime) {
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }

        if (currentFilter != null) {
            currentFilter.setTime(videoView.getCurPlayMs());
        }

        int total = videoView.getInputOperator().updateTotalDuration();

        post(new FilterOpBarDelayedCall(this,curTime,total));
        boolean isEnd = curTime + 200 >= total;
        if (!isEnd && atEnd) {
            atEnd = false;
        }
        if (isEnd && !atEnd) {
            if (currentFilter != null && currentFilter.getEndTime() == -1) {
                currentFilter.setEndTime(total);
                currentHelper.setEndTime(total);
                removeCallbacks(progressUpdater);
                post(progressStopper);
            }
            atEnd = true;
        }
    }

    /**
     * Closes the open range. A segment that never grew is widened by 0.02 of the timeline so it
     * stays visible; for example, 0.40 becomes 0.40 to 0.42. The filter's end is set to the play
     * time only if it is still -1, so a range already closed at the video end keeps that end.
     */
    @Override
    public void onSelectionCleared() {
        if (coverView != null && currentCover != null
                && currentCover.start == currentCover.end) {
            currentCover.end = currentCover.start + 0.02f;
            coverView.invalidate();
        }
        if (videoView != null && currentHelper != null) {
            int curPlayMs = videoView.getCurPlayMs();
            if (currentFilter != null && currentFilter.getEndTime() == -1) {
                currentFilter.setEndTime(curPlayMs);
                currentHelper.setEndTime(curPlayMs);
            }
        }
        // Dropping currentCover means later updater or stopper runs leave this segment untouched.
        removeCallbacks(progressUpdater);
        currentCover = null;
    }

    @Override
    public void onVisibilityChanged() {
        if (coverView != null) {
            coverView.invalidate();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getString(R.string.plus_main_op_filter);
    }

    /**
     * Undoes the latest segment. It seeks to the start, removes the last cover and the last
     * helper, and hides the back control once no segment is left. Each selection adds one entry to
     * both lists, and each back removes one from each.
     */
    @Override
    public void onBarBack() {
        if(videoView!=null&&coverView!=null){
            if(coverView.getCovers().size()>0){
                videoView.seekStart();
                coverView.removeLastCover();
                if(functionFilterHelpers.size()>0){
                    functionFilterHelpers.remove(functionFilterHelpers.size()-1);
                }
                if(coverView.getCovers().size()<=0){
                    videoView.setFilterBackVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs the same undo steps as onBarBack.
     */
    @Override
    public void onBarSize() {
        if(videoView!=null&&coverView!=null){
            if(coverView.getCovers().size()>0){
                videoView.seekStart();
                coverView.removeLastCover();
                if(functionFilterHelpers.size()>0){
                    functionFilterHelpers.remove(functionFilterHelpers.size()-1);
                }
                if(coverView.getCovers().size()<=0){
                    videoView.setFilterBackVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onConfirm() {
        resetPreview();
        dismiss();
    }

    /**
     * Cancel runs the same reset as confirm, so segments made in this session are still added to
     * the store.
     */
    @Override
    protected void onCancel() {
        resetPreview();
        dismiss();
    }

    /**
     * Replaces the view's segments with those stored under FILTER; if the store has none, the view
     * is left empty. When coverView does not exist yet, only the store is kept.
     */
    public void setCoverContainer(ColorCoverStore container) {
        coverContainer = container;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> filters = coverContainer.getCovers(MainOpAdapter.OpEntity.FILTER);
            if (filters == null) {
                return;
            }
            for (ColorCoverView.CoverItem item : filters) {
                coverView.addCover(item);
            }
        }
    }

    public void setDefaultSeekBallPosition(float v) {
        if (previewSeekBar != null) {
            previewSeekBar.setSeekBarPosition(v);
        }
    }

    /**
     * onFullToolAttached has an empty body, so this only stores the panel.
     */
    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
        onFullToolAttached();
    }

    public void setFunctionFilterHelpers(List<FunctionFilterHelper> functionFilterHelpers) {
        this.functionFilterHelpers = functionFilterHelpers;
    }

    /**
     * Registers this bar for play time and back callbacks, and as the seek bar's action and
     * visibility listener. This happens only when the view, its input operator and the seek bar
     * all exist; otherwise the view is just stored.
     */
    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        if (videoView != null
                && videoView.getInputOperator() != null
                && previewSeekBar != null) {
            videoView.setPlayTimeListener(this);
            videoView.setBarCommonCallback(this);
            previewSeekBar.setActionListener(seekListener);
            previewSeekBar.setVisibleListener(this);
            // Shows the back control when setCoverContainer already restored segments.
            if(coverView!=null&&coverView.getCovers().size()>0){
                videoView.setFilterBackVisibility(View.VISIBLE);
            }
            InputRes inputRes = videoView.getInputOperator().getResAt(0);
            // The seek bar gets a video source only when the first input has resType 0.
            if (inputRes != null && inputRes.resType == 0) {
                previewSeekBar.setVideoSource(inputRes.filePath, inputRes.durationMs);
            }
        }
    }
}
