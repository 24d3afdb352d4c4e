/*
 * Runs the filter tool of the editor: the user picks a filter from a horizontal list, and each
 * pick becomes a timed filter on the video view plus a colored cover on the timeline. A pick
 * builds a FunctionFilter for playback and a FunctionFilterHelper that is appended to the shared
 * helper list, both starting at the current play position. The range stays open (end time -1)
 * until onSelectionCleared closes it at the current position, or onPlayTime closes it at the total
 * duration once playback is within 200 ms of the end. Back removes the newest cover and helper as
 * a pair. Confirm and cancel both write the covers back to the shared store and detach from the
 * video view. setFunctionFilterHelpers and setCoverContainer must be called before a filter is
 * picked or the bar is closed.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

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

import app.filter.FilterFactory;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.adapter.PlusFilterAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.IOException;
import java.util.List;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;
import org.cynefen.lib.filter.gpu.funcfilter.loader.FuncFilterLoader;

/**
 * Filter operation bar — the user picks a filter that is applied from the
 * current play position until playback is stopped or nears the end.  Each
 * application is shown as a colored cover on the timeline.
 */
public class FilterOpBar2 extends NormalOpBar implements
        VideoImageShowView.PlayTimeListener,
        PreViewSeekBar2.VisibleListener,
        PlusFilterAdapter.PlusFilterListener,
        VideoImageShowView.BarCommonCallback {

    /**
     * Preview strip whose frames and listeners are set in setVideoInfo; seekListener receives its
     * seek actions.
     */
    private PreViewSeekBar2 seekBar;
    private RecyclerView filterList;
    private PlusFilterAdapter filterAdapter;
    /**
     * Shared store: setCoverContainer reads the FILTER covers from it, and clearFilterState writes
     * them back.
     */
    private ColorCoverStore coverContainer;
    /**
     * Container handed in after the bar is opened; it is only stored.
     */
    private FrameLayout fullTool;

    VideoImageShowView videoView;
    ColorCoverView coverView;
    /**
     * Cover of the range most recently started; onSelectionCleared widens it if it has zero width
     * and then drops the reference.
     */
    ColorCoverView.CoverItem pendingCover;
    /**
     * Supplied from outside and not created here; one helper is appended per pick and the last is
     * removed on back.
     */
    List<FunctionFilterHelper> functionFilterHelpers;

    private FunctionFilterHelper currentHelper;
    /**
     * Latest picked filter; an end time of -1 means its range is still open.
     */
    private FunctionFilter currentFilter;

    private PreViewSeekBar2.ActionListener seekListener = new FilterSeekListener(this);

    /**
     * refreshRunnable is posted when a filter is picked and removed when the range closes;
     * endRunnable is posted once, when a range is closed near the end.
     */
    Runnable refreshRunnable = new FilterProgressUpdater(this);
    Runnable endRunnable = new FilterProgressStopper(this);

    /**
     * Latch so the near-end close runs once per approach to the end; it is reset when the position
     * moves back out of the last 200 ms.
     */
    boolean filterActive = false;

    public FilterOpBar2(Context ctx) {
        super(ctx);
    }

    public FilterOpBar2(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public FilterOpBar2(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }

    // ---- Bitmap helper ----

    /**
     * Scale a bitmap so the longest edge equals {@code maxSize}, preserving aspect ratio.
     */
    private Bitmap scaleBitmap(Bitmap src, int maxSize) {
        int w = src.getWidth();
        int h = src.getHeight();
        float scaleW = (float) maxSize / w;
        float scaleH = (float) maxSize / h;
        // The smaller factor makes the longest edge equal maxSize. For example, 1600x1200 with max
        // 800 gives 0.5 against 0.667, so the result is 800x600; a 400x300 source is scaled up by
        // 2 to 800x600.
        float scale = Math.min(scaleW, scaleH);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
    }

    // ---- Filter creation ----

    /**
     * Create a filter from an asset file; falls back to a plain filter if the asset can't be read.
     */
    public static GPUImageFilter createAssetFilter(Context context, String assetName) {
        // Built before the try so it can be returned when opening the asset throws IOException.
        GPUImageFilter fallback = new GPUImageFilter();
        try {
            org.galmerix.lib.filter.gpu.effect.CurveFilter albumFilter =
                    new org.galmerix.lib.filter.gpu.effect.CurveFilter();
            albumFilter.loadCurve(context.getResources().getAssets().open(assetName));
            return albumFilter;
        } catch (IOException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Create a filter of the given type that uses {@code bmp} as its second input;
     * a plain filter if that isn't possible.
     */
    private GPUImageFilter createFilter(Context context, GPUFilterType filterType, Bitmap bmp) {
        org.galmerix.lib.filter.gpu.father.GPUFilter filter =
                (org.galmerix.lib.filter.gpu.father.GPUFilter)
                        FilterFactory.createFilter(context, filterType);
        // Any missing piece yields a plain filter, so this method never returns null.
        if (filter == null || bmp == null || bmp.isRecycled()) {
            return new GPUImageFilter();
        }
        filter.setBitmap(bmp);
        return filter;
    }

    private GPUImageFilter createAssetFilterFromRes(PlusFilterRes res) {
        return createAssetFilter(getContext(), res.getImageName());
    }

    private GPUImageFilter createBlendFilter(PlusFilterRes res) {
        // Returns null when the asset can't be decoded, so the image step is skipped.
        Bitmap src = BitmapDecoder.decodeAsset(getContext().getResources(), res.getImageName());
        if (src != null) {
            src = scaleBitmap(src, 800);
        }

        GPUFilterType type = res.getFilterType();
        // No type, or NOFILTER, falls back to a screen blend.
        if (type == null || type.equals(GPUFilterType.NOFILTER)) {
            type = GPUFilterType.BLEND_SCREEN;
        }

        // arg1 is read as a percentage opacity, so 75 becomes a mix ratio of 0.75; any non-Integer
        // value leaves the ratio unset.
        Integer opacity = res.getArg1() instanceof Integer ? (Integer) res.getArg1() : null;
        if (src != null) {
            // The filter gets a mutable ARGB_8888 copy of the scaled image.
            Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, true);
            GPUImageFilter filter = createFilter(getContext(), type, copy);
            if (opacity != null) {
                filter.setMixRatio((float) opacity / 100.0f);
            }
            return filter;
        }
        // Only reached when decoding failed.
        return null;
    }

    // ---- UI setup ----

    private void setupFilterList() {
        filterList = findViewById(R.id.filter_container);
        filterList.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 15 dp spacing is converted to pixels for the current screen density.
        int pad = DensityUtil.dip2px(getContext(), 15.0f);
        filterList.addItemDecoration(new EdgeSpacingDecoration(pad, pad, pad));
        RecyclerView.ItemAnimator anim = new DefaultItemAnimator();
        anim.setAddDuration(200L);
        anim.setRemoveDuration(200L);
        filterList.setItemAnimator(anim);
        filterAdapter = new PlusFilterAdapter(getContext(),
                FuncFilterLoader.getInstance().getFilterGroups(getContext()));
        filterList.setAdapter(filterAdapter);
        // Taps on a list item arrive in onFilterSelected.
        filterAdapter.setOnFilterListener(this);
    }

    private void clearFilterState() {
        // Detaching stops further play-time and back or size callbacks into this bar after it
        // closes.
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        videoView.setFilterBackVisibility(View.GONE);
        if (seekBar != null) {
            seekBar.clearBitmaps();
        }
        // Covers are saved under FILTER before the view is cleared; clearing first would lose
        // them.
        coverContainer.addCovers(coverView.getCovers(), MainOpAdapter2.OpEntity.FILTER, true);
        coverView.clearCovers();
        removeCallbacks(refreshRunnable);
    }

    private void onFullToolAttached() {
    }

    public void setSeekProgress(int position, int duration) {
        if (seekBar != null) {
            // The ratio is position over duration, so 3000 of 12000 ms puts the ball at 0.25.
            seekBar.setSeekBarPosition((float) position / duration);
        }
    }

    @Override
    protected void initViews(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.plus_view_bar_filter2, this, true);
        seekBar = findViewById(R.id.filter_op_preview);
        coverView = findViewById(R.id.color_cover);
        setupFilterList();
        initButtons();
        FuncFilterLoader.getInstance().getFilterGroups(ctx);
    }

    // ---- Filter selection ----

    @Override
    public void onFilterSelected(PlusFilterRes res) {
        // videoView is only set through setVideoInfo; picks before that are ignored.
        if (videoView == null || res == null) return;

        currentHelper = new FunctionFilterHelper(res.getFilterType());
        // resType 2 is a blend with a decoded image and optional opacity, 3 is a curve loaded from
        // an asset, and anything else is a built-in filter type recorded as resType 1.
        if (res.getResType() == 2) {
            currentFilter = new FunctionFilter(createBlendFilter(res));
            currentHelper.setResType(2);
            if (res.getArg1() != null && res.getArg1() instanceof Integer) {
                currentHelper.setArg1((Integer) res.getArg1());
            }
            currentHelper.setImageName(res.getImageName());
        } else if (res.getResType() == 3) {
            currentFilter = new FunctionFilter(createAssetFilterFromRes(res));
            currentHelper.setResType(3);
            currentHelper.setImageName(res.getImageName());
        } else {
            currentFilter = new FunctionFilter(getContext(), res.getFilterType());
            currentHelper.setResType(1);
        }

        // The helper is added before its start time is set; it is the same object, so the later
        // setStartTime is still seen through the list.
        functionFilterHelpers.add(currentHelper);
        // Filter and helper share one start time so playback and the stored helper stay in step.
        int startMs = videoView.getCurPlayMs();
        currentFilter.setStartTime(startMs);
        currentHelper.setStartTime(startMs);
        videoView.setFuncFilter(currentFilter);

        // Show the back button on the first filter application.
        if (coverView.getCovers().size() == 0) {
            videoView.setFilterBackVisibility(View.VISIBLE);
        }

        // Playback is resumed so the new range grows from the start point.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }

        pendingCover = new ColorCoverView.CoverItem(getRandomColor());
        // Start is a fraction of the total, so 3000 of 12000 ms gives 0.25; end starts equal to
        // it, giving a zero-width cover.
        pendingCover.start = (videoView.getCurPlayMs() * 1.0f) / videoView.getTotalTimeMs();
        pendingCover.end = pendingCover.start;
        if (coverView != null) {
            coverView.addCover(pendingCover);
            coverView.invalidate();
        }
        post(refreshRunnable);

        AnalyticsTracker.trackEvent(getContext(), "Magic", "Filter", res.getName());
    }

    // ---- Playback callbacks ----

    @Override
    public void onPlayTime(int ms) {
        if (videoView == null || videoView.getInputOperator() == null) return;
        if (currentFilter != null) {
            // The filter time follows the video view's current position rather than the callback
            // value.
            currentFilter.setTime(videoView.getCurPlayMs());
        }
        // The total is recomputed on every tick and is used both for scaling and for the near-end
        // check.
        int total = videoView.getInputOperator().updateTotalDuration();
        post(new FilterScaleRunnable(this, ms, total));
        // With a total of 12000, ms 11850 gives 12050 >= 12000 (near the end), while ms 11700
        // gives 11900 (not near).
        boolean nearEnd = ms + 200 >= total;
        if (!nearEnd && filterActive) {
            filterActive = false;
        }
        if (nearEnd && !filterActive) {
            // Close the open filter range once when playback nears the end.
            if (currentFilter != null && currentFilter.getEndTime() == -1) {
                currentFilter.setEndTime(total);
                currentHelper.setEndTime(total);
                removeCallbacks(refreshRunnable);
                post(endRunnable);
            }
            filterActive = true;
        }
    }

    @Override
    public void onSelectionCleared() {
        if (coverView != null && pendingCover != null) {
            // A zero-width cover is widened by 0.02 of the timeline so that a pick ended at once
            // stays visible.
            if (pendingCover.start == pendingCover.end) {
                pendingCover.end += 0.02F;
                coverView.invalidate();
            }
        }
        if (videoView != null && currentHelper != null) {
            int now = videoView.getCurPlayMs();
            // An open range ends at the current play position; a range already closed near the end
            // keeps its end.
            if (currentFilter != null && currentFilter.getEndTime() == -1) {
                currentFilter.setEndTime(now);
                currentHelper.setEndTime(now);
            }
        }
        removeCallbacks(refreshRunnable);
        // Clearing it keeps later calls from altering a finished cover.
        pendingCover = null;
    }

    // ---- Visibility callback ----

    @Override
    public void onVisible() {
        if (coverView != null) {
            // Redraws the covers when the preview strip becomes visible.
            coverView.invalidate();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getString(R.string.plus_main_op_filter);
    }

    // ---- Cover removal ----

    @Override
    public void onBarBack() {
        // Does nothing when there are no covers to remove.
        if (videoView == null || coverView == null || coverView.getCovers().size() <= 0) {
            return;
        }
        videoView.seekStart();
        // The cover and helper are removed from the ends of their lists as a pair, matching how
        // onFilterSelected appends them together.
        coverView.removeLastCover();
        if (functionFilterHelpers.size() > 0) {
            functionFilterHelpers.remove(functionFilterHelpers.size() - 1);
        }
        if (coverView.getCovers().size() <= 0) {
            // The back button is hidden once the last cover is gone.
            videoView.setFilterBackVisibility(View.GONE);
        }
    }

    @Override
    public void onBarSize() {
        // Same steps as onBarBack: seek to the start, then drop the newest cover and helper.
        if (videoView == null || coverView == null || coverView.getCovers().size() <= 0) {
            return;
        }
        videoView.seekStart();
        coverView.removeLastCover();
        if (functionFilterHelpers.size() > 0) {
            functionFilterHelpers.remove(functionFilterHelpers.size() - 1);
        }
        if (coverView.getCovers().size() <= 0) {
            videoView.setFilterBackVisibility(View.GONE);
        }
    }

    @Override
    protected void onConfirm() {
        // Cancel runs the same path as confirm, so the covers are written to the store in both
        // cases.
        clearFilterState();
        dismiss();
    }

    @Override
    protected void onCancel() {
        clearFilterState();
        dismiss();
    }

    // ---- Setters from parent ----

    public void setCoverContainer(ColorCoverStore store) {
        // If the views aren't inflated yet, only the store is kept; otherwise the view's covers
        // are replaced with the stored FILTER covers.
        this.coverContainer = store;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> covers =
                    coverContainer.getCovers(MainOpAdapter2.OpEntity.FILTER);
            // No stored covers leaves the view empty.
            if (covers == null) return;
            for (ColorCoverView.CoverItem item : covers) {
                coverView.addCover(item);
            }
        }
    }

    public void setDefaultSeekBallPosition(float pos) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(pos);
        }
    }

    public void setFullTool(FrameLayout fl) {
        this.fullTool = fl;
        onFullToolAttached();
    }

    public void setFunctionFilterHelpers(List<FunctionFilterHelper> list) {
        this.functionFilterHelpers = list;
    }

    public void setVideoInfo(VideoImageShowView view) {
        // The view is stored even when the method returns early, but listeners are registered only
        // when an input operator and the seek bar exist.
        this.videoView = view;
        if (videoView == null || videoView.getInputOperator() == null || seekBar == null) {
            return;
        }
        view.setPlayTimeListener(this);
        view.setBarCommonCallback(this);
        seekBar.setActionListener(seekListener);
        seekBar.setVisibleListener(this);
        // The back button is shown if covers were already loaded, so setCoverContainer should come
        // first.
        if (coverView != null && coverView.getCovers().size() > 0) {
            view.setFilterBackVisibility(View.VISIBLE);
        }
        // Frames are built from the current inputs and laid across the total duration.
        seekBar.setFrames(InputResConverter.create().convert(view.getInputOperator()),
                view.getTotalTimeMs());
    }
}
