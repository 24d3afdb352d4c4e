/*
 * Provides a sticker editing bar whose picker is a GifStickerFragment, added into
 * sticker_container when the views are built; this requires a FragmentActivity context.
 * setVideoInfo ties the bar to a VideoImageShowView: it enables the view's face surface, registers
 * the bar for play-time and sticker callbacks, takes or installs the shared sticker manager and
 * fills the time labels. When a sticker is removed, the bar deletes it from the manager and
 * resizes the go_store button by the remaining type-3 count. Confirm and cancel dismiss the bar,
 * hand sticker callbacks back to a main op bar and disable and clear the face surface, so they
 * require setVideoInfo to have stored a view.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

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

public class StickerOpNewBar extends NormalOpBar implements VideoImageShowView.PlayTimeListener, StickerController.StickerListener {
    private VideoImageShowView videoShowView;
    /**
     * Either the view's own manager or the singleton installed on it. While it is null,
     * refreshStickers and onStickerRemoved change nothing.
     */
    private ElementManager stickerManager;
    private TextView startTimeView;
    private TextView endTimeView;
    private VideoMainOpBar mainOpBar;
    private VideoMainOpBar2 mainOpBar2;
    ConstraintLayout rootLayout;
    /**
     * Copy of the inflated constraints that both layout helpers clone, so each layout starts from
     * the original rather than from the previous one.
     */
    ConstraintSet constraintSet;
    private NewStickAddClickListener stickAddListener;

    public StickerOpNewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerOpNewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // Inflates into this view, so the lookups below search the new tree.
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_sticker_new, this, true);
        rootLayout = findViewById(R.id.root);
        constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);

        startTimeView = findViewById(R.id.start);
        endTimeView = findViewById(R.id.end);
        // The cast throws ClassCastException for any context that is not a FragmentActivity.
        // commit only schedules the transaction, so the fragment is attached after initViews
        // returns.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.sticker_container, new GifStickerFragment());
        transaction.commit();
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

        initButtons();

    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_sticker);
    }

    @Override
    protected void onConfirm() {
        // Confirm and cancel do the same work, including turning the face surface off.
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

    public void setOnStickAddClickListener(NewStickAddClickListener listener) {
        this.stickAddListener = listener;
    }

    /**
     * Removes this bar from both listener slots and passes sticker changes to a main op bar; if
     * both bars are set, mainOpBar2 wins because its set call runs last. It also disables and
     * clears the face surface, which setVideoInfo enabled.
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
        videoShowView.getSfcView_faces().setEnabled(false);
        videoShowView.getSfcView_faces().clearState();
    }


    @Override
    public void onPlayTime(int timeMs) {

    }

    /**
     * When the view or its input operator is null, the view is stored but the face surface,
     * listeners and manager are left untouched.
     */
    public void setVideoInfo(VideoImageShowView showView) {
        this.videoShowView = showView;
        if (videoShowView == null || videoShowView.getInputOperator() == null) {
            return;
        }
        // The face surface is enabled here and turned off again by updateStickerListeners.
        showView.getSfcView_faces().setEnabled(true);

        videoShowView.setPlayTimeListener(this);
        videoShowView.setOnStickerChangedListener(this);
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
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Element element = stickerManager.getElementOfType(i, 3);
            if (stickerManager != null && element != null) {
                elements.add(element);
            }
        }
    }

    /**
     * Only the layout responds to the new count: 0 gives the large button and 1 the small. For
     * example, going from 3 stickers to 2 keeps the current layout.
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
     * px margins, centres it horizontally and makes it 55 dp square.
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
     * Deletes the sticker from the shared manager, then resizes the go_store button from the new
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
     * Declares no methods; setOnStickAddClickListener only stores an instance.
     */
    public interface NewStickAddClickListener {
    }

}
