/*
 * Provides a sticker editing bar that lists the type-3 elements of an ElementManager in a vertical
 * list and moves the go_store button between a large and a small layout. setVideoInfo ties the bar
 * to a VideoImageShowView: it registers the bar for play-time and sticker callbacks, takes or
 * installs the shared manager, fills the time labels and builds the list. When a sticker is
 * removed, the bar deletes it from the manager and rebuilds the list. Confirm and cancel both
 * dismiss the bar and hand sticker callbacks back to a main op bar, so setVideoInfo must run first
 * because that step uses the stored show view. Both layout helpers start from the constraint
 * snapshot taken in initViews.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.StickerAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.ListDividerDecoration;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.VideoMainOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.c.Element;
import org.cynefen.slideshow.c.ElementManager;

import java.util.ArrayList;
import java.util.List;

public class StickerOpBar3 extends NormalOpBar implements VideoImageShowView.PlayTimeListener, StickerController.StickerListener {
    private VideoImageShowView videoShowView;
    /**
     * Shared with the show view, either as the view's own manager or as the singleton installed on
     * it. It stays null until setVideoInfo gets past its checks, and while it is null
     * refreshStickers and onStickerRemoved change nothing.
     */
    private ElementManager stickerManager;
    private StickerAdapter adapter;
    private RecyclerView recyclerView;
    private TextView startTimeView;
    private TextView endTimeView;
    private View goStoreView;
    private VideoMainOpBar mainOpBar;
    private VideoMainOpBar2 mainOpBar2;
    ConstraintLayout rootLayout;
    /**
     * Copy of the constraints as first inflated. Each layout helper clones this copy, so a layout
     * replaces the previous one instead of stacking on top of it.
     */
    ConstraintSet constraintSet;
    StickAddClickListener stickAddListener;

    public StickerOpBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerOpBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // Inflates into this view itself, so the findViewById calls below search the new tree.
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_sticker3, this, true);
        rootLayout = findViewById(R.id.root);
        constraintSet = new ConstraintSet();
        // Taken right after inflation, before any helper changes the layout, so it holds the
        // untouched constraints.
        constraintSet.clone(rootLayout);

        recyclerView = findViewById(R.id.recycler_view);
        startTimeView = findViewById(R.id.start);
        endTimeView = findViewById(R.id.end);
        goStoreView = findViewById(R.id.go_store);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ListDividerDecoration divider = new ListDividerDecoration(context);
        Drawable drawable;
        // Context.getDrawable exists from API 21; older versions need the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(R.drawable.divider_item_decoration_bg);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.divider_item_decoration_bg);
        }
        if (drawable != null) {
            divider.setDivider(drawable);
        }
        recyclerView.addItemDecoration(divider);
        goStoreView.setOnClickListener(new StickerOpBar3ClickListener(this));

        initButtons();

    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_sticker);
    }

    @Override
    protected void onConfirm() {
        // Confirm and cancel do the same work, so neither one keeps or undoes changes of its own.
        dismiss();
        updateStickerListeners();
    }

    @Override
    protected void onCancel() {
        dismiss();
        updateStickerListeners();
    }

    public void setMainOpBar(VideoMainOpBar mainOpBar) {
        this.mainOpBar = mainOpBar;
    }

    public void setMainOpBar2(VideoMainOpBar2 mainOpBar) {
        this.mainOpBar2 = mainOpBar;
    }

    public void setOnStickAddClickListener(StickAddClickListener listener) {
        this.stickAddListener = listener;
    }

    /**
     * Removes this bar as the play-time and sticker listener, then passes sticker changes to a
     * main op bar. If both bars are set, mainOpBar2 wins because its set call runs last. If
     * neither is set, the sticker slot stays null.
     */
    private void updateStickerListeners() {
        videoShowView.setPlayTimeListener(null);
        videoShowView.setOnStickerChangedListener(null);
        if (mainOpBar != null) {
            videoShowView.setOnStickerChangedListener(mainOpBar);
        }
        if(mainOpBar2 != null) {
            videoShowView.setOnStickerChangedListener(mainOpBar2);
        }
    }


    @Override
    public void onPlayTime(int timeMs) {

    }

    /**
     * The view is stored even when it or its input operator is null, but the method then returns
     * before registering listeners or building the list, so the adapter and manager keep their
     * earlier values.
     */
    public void setVideoInfo(VideoImageShowView showView) {
        this.videoShowView = showView;
        if (videoShowView == null || videoShowView.getInputOperator() == null) {
            return;
        }
        videoShowView.setPlayTimeListener(this);
        videoShowView.setOnStickerChangedListener(this);
        // Reuses the view's manager if it has one; otherwise the singleton is put on the view so
        // that the view and this bar share the same instance.
        stickerManager = showView.getStickerManager();
        if (stickerManager == null) {
            stickerManager = ElementManager.getInstance();
            showView.setStickerManager(stickerManager);
        }
        if (startTimeView != null && endTimeView != null) {
            startTimeView.setText("00:00");
            String total = MediaUtils.formatDuration(showView.getTotalTimeMs());
            endTimeView.setText(total);
        }
        // With at least one type-3 sticker the button gets the small 48 dp layout; with none, the
        // inflated layout stays.
        int size = stickerManager.getCountOfType(3);
        if (size > 0) {
            applySmallGoStoreLayout();
        }
        // Reads indexes 0 to size-1 of type 3 and skips null entries, so the list can be shorter
        // than size.
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Element element = stickerManager.getElementOfType(i, 3);
            if (stickerManager != null && element != null) {
                elements.add(element);
            }
        }
        // A fresh adapter replaces the old one instead of updating it.
        adapter = new StickerAdapter(getContext(), elements);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list from the manager, but changes the layout only at counts of 0 (large) and 1
     * (small). For example, a removal that drops the count from 3 to 2 keeps whatever layout is
     * current.
     */
    public void refreshStickers() {
        if (stickerManager != null) {
            int size = stickerManager.getCountOfType(3);

            List<Element> elements = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Element element = stickerManager.getElementOfType(i, 3);
                if (stickerManager != null && element != null) {
                    elements.add(element);
                }
            }
            adapter = new StickerAdapter(getContext(), elements);
            recyclerView.setAdapter(adapter);
            if (size == 0) {
                applyLargeGoStoreLayout();
            }
            if (size == 1) {
                applySmallGoStoreLayout();
            }
        }
    }

    /**
     * Places go_store between the bottom of video_time_panel and the top of recycler_view with 20
     * px margins, centres it across the parent and makes it 55 dp square.
     */
    private void applyLargeGoStoreLayout() {
        if (constraintSet == null || rootLayout == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintSet);
        // sides: 3 top, 4 bottom, 6 start, 7 end; id 0 is the parent
        set.connect(R.id.go_store, 3, R.id.video_time_panel, 4, 20);
        set.connect(R.id.go_store, 6, 0, 6, 0);
        set.connect(R.id.go_store, 7, 0, 7, 0);
        set.connect(R.id.go_store, 4, R.id.recycler_view, 3, 20);
        int size = DensityUtil.dip2px(getContext(), 55);
        set.constrainWidth(R.id.go_store, size);
        set.constrainHeight(R.id.go_store, size);
        set.applyTo(rootLayout);
    }

    /**
     * Uses the same anchors as the large layout, but with zero margins and a 48 dp square.
     */
    private void applySmallGoStoreLayout() {
        if (constraintSet == null || rootLayout == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintSet);
        set.connect(R.id.go_store, 3, R.id.video_time_panel, 4, 0);
        set.connect(R.id.go_store, 6, 0, 6, 0);
        set.connect(R.id.go_store, 7, 0, 7, 0);
        set.connect(R.id.go_store, 4, R.id.recycler_view, 3, 0);
        int size = DensityUtil.dip2px(getContext(), 48);
        set.constrainWidth(R.id.go_store, size);
        set.constrainHeight(R.id.go_store, size);
        set.applyTo(rootLayout);
    }

    @Override
    public void onStickersChanged() {

    }

    @Override
    public void onStickerSelected(int stickerId) {
    }

    /**
     * Deletes the sticker from the shared manager, then rebuilds the list and layout from the new
     * count.
     */
    @Override
    public void onStickerRemoved(int stickerId) {
        if (stickerManager != null) {
            stickerManager.removeElementById(stickerId);
        }
        refreshStickers();
    }

    @Override
    public void onStickerReady() {

    }

    /**
     * Add-sticker callback, kept by setOnStickAddClickListener.
     */
    public interface StickAddClickListener {
        void onStickAdd();
    }

}
