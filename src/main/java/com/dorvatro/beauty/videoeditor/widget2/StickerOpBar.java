/*
 * A sticker editing panel built on NormalOpBar that inflates its layout, sets up a tab pager and
 * starts loading GIF sticker groups. setVideoInfo attaches the bar to a VideoImageShowView as its
 * play-time and sticker listener, gets or installs an ElementManager, fills the time labels and
 * chooses a layout for the go_store button from the number of type-3 elements. Removing a sticker
 * deletes it from the manager and chooses the layout again. Confirm and cancel dismiss the bar and
 * hand sticker callbacks back to a main op bar. They dereference videoView without a null check,
 * so setVideoInfo must run first with a non-null view.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.decoration.ListDividerDecoration;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.VideoMainOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
import com.videoeditor.slideshow.music.beat.star.R;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.gifsticker.GifStickerManager;
import org.cynefen.slideshow.c.Element;
import org.cynefen.slideshow.c.ElementManager;

import java.util.ArrayList;
import java.util.List;

public class StickerOpBar extends NormalOpBar implements VideoImageShowView.PlayTimeListener, StickerController.StickerListener {
    private TextView startText;
    private TextView endText;
    private VideoImageShowView videoView;
    /**
     * Shared with the video view: taken from it or installed into it by setVideoInfo.
     */
    private ElementManager stickerManager;

    private StickAddListener stickAddListener;

    private VideoMainOpBar2 mainOpBar2;
    private VideoMainOpBar mainOpBar;

    TabLayout tabLayout;
    ViewPager viewPager;
    ListViewPagerAdapter pagerAdapter;
    ConstraintSet constraintSet;

    ConstraintLayout rootLayout;

    public StickerOpBar(Context context) {
        super(context);
    }

    public StickerOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // Inflated with attachToRoot true, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_sticker_new, this, true);
        rootLayout = (ConstraintLayout) findViewById(R.id.root);
        // This set captures the inflated layout and serves as the base that applySmallLayout and
        // applyLargeLayout clone.
        constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        startText = (TextView) findViewById(R.id.start);
        endText = (TextView) findViewById(R.id.end);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ListViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        ListDividerDecoration decoration = new ListDividerDecoration(context);
        Drawable draw;
        // Context.getDrawable(int) exists from Lollipop on. Older versions go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw = context.getDrawable(R.drawable.divider_item_decoration_bg);
        } else {
            draw = context.getResources().getDrawable(R.drawable.divider_item_decoration_bg);
        }
        if (draw != null) {
            decoration.setDivider(draw);
        }
        initButtons();

        loadGifStickers();
    }

    public void loadGifStickers() {
        // The loaded groups come back through StickerGroupsCallback, which is given this bar.
        GifStickerManager.getInstance(getContext()).loadGifGroups(new StickerGroupsCallback(StickerOpBar.this));
    }

    public interface StickAddListener {
    }

    public void setOnStickAddClickListener(StickAddListener addListener) {

        this.stickAddListener = addListener;
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_sticker);
    }


    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        // Nothing is wired unless both the view and its input operator exist. Otherwise only the
        // field is stored.
        if (this.videoView != null && this.videoView.getInputOperator() != null) {
            // Enables the face surface. resetVideoListeners disables and clears it again.
            videoView.getSfcView_faces().setEnabled(true);
            this.videoView.setPlayTimeListener(this);
            this.videoView.setOnStickerChangedListener(this);
            this.stickerManager = videoView.getStickerManager();
            // If the view has no manager, the shared ElementManager instance is installed, so the
            // view and this bar use the same one.
            if (this.stickerManager == null) {
                this.stickerManager = ElementManager.getInstance();
                this.videoView.setStickerManager(stickerManager);
            }
            if (startText != null && endText != null) {
                startText.setText("00:00");
                String duration = MediaUtils.formatDuration(videoView.getTotalTimeMs());
                endText.setText(duration);
            }

            // Type 3 is the element type that StickerOpBar2 gives to the GIF stickers it adds.
            int stickerCount = this.stickerManager.getCountOfType(3);
            // When stickers already exist, the compact 48dp button layout is used.
            if (stickerCount > 0) {
                applySmallLayout();
            }
            List<Element> stickerElements = new ArrayList<>();
            for (int i = 0; i < stickerCount; i++) {
                Element sticker = stickerManager.getElementOfType(i, 3);
                if (stickerManager == null || sticker == null) {
                    continue;
                }
                stickerElements.add(sticker);
            }
        }


    }


    @Override
    protected void onConfirm() {
        this.dismiss();
        // Listeners are restored after dismissing, and videoView must be non-null here.
        resetVideoListeners();
    }

    @Override
    protected void onCancel() {
        this.dismiss();
        resetVideoListeners();
    }

    public void setMainOpBar(VideoMainOpBar mainOpBar) {
        this.mainOpBar = mainOpBar;
    }

    public void setMainOpBar2(VideoMainOpBar2 mainOpBar2) {
        this.mainOpBar2 = mainOpBar2;
    }

    /**
     * Each call clones the base set taken from the inflated layout, so changes don't pile up. It
     * centers go_store horizontally on the parent (0 is the parent id, 6 and 7 are start and end)
     * and between the time panel's bottom and the recycler's top (3 is top, 4 is bottom), with no
     * margins, as a 48dp square.
     */
    private void applySmallLayout() {
        if (constraintSet != null && rootLayout != null) {
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(constraintSet);
            constraintSet1.connect(R.id.go_store, 3, R.id.video_time_panel, 4, 0);
            constraintSet1.connect(R.id.go_store, 6, 0, 6, 0);
            constraintSet1.connect(R.id.go_store, 7, 0, 7, 0);
            constraintSet1.connect(R.id.go_store, 4, R.id.recycler_view, 3, 0);
            int widthHeight = DensityUtil.dip2px(getContext(), 48);
            constraintSet1.constrainWidth(R.id.go_store, widthHeight);
            constraintSet1.constrainHeight(R.id.go_store, widthHeight);
            constraintSet1.applyTo(rootLayout);
        }
    }

    /**
     * Same anchors as applySmallLayout, but with 20px top and bottom margins and a 55dp square.
     */
    private void applyLargeLayout() {
        if (constraintSet != null && rootLayout != null) {
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(constraintSet);
            constraintSet1.connect(R.id.go_store, 3, R.id.video_time_panel, 4, 20);
            constraintSet1.connect(R.id.go_store, 6, 0, 6, 0);
            constraintSet1.connect(R.id.go_store, 7, 0, 7, 0);
            constraintSet1.connect(R.id.go_store, 4, R.id.recycler_view, 3, 20);
            int widthHeight = DensityUtil.dip2px(getContext(), 55);
            constraintSet1.constrainWidth(R.id.go_store, widthHeight);
            constraintSet1.constrainHeight(R.id.go_store, widthHeight);
            constraintSet1.applyTo(rootLayout);
        }
    }


    /**
     * Both listeners are cleared first, then the sticker-change callback goes to a main bar. If
     * both main bars are set, mainOpBar2 ends up registered because it is set last.
     */
    private void resetVideoListeners() {
        videoView.setPlayTimeListener(null);
        videoView.setOnStickerChangedListener(null);
        if (mainOpBar != null) {
            videoView.setOnStickerChangedListener(mainOpBar);
        }
        if (mainOpBar2 != null) {
            videoView.setOnStickerChangedListener(mainOpBar2);
        }
        videoView.getSfcView_faces().setEnabled(false);
        videoView.getSfcView_faces().clearState();
    }


    @Override
    public void onPlayTime(int curTimeMs) {

    }

    @Override
    public void onStickerReady() {

    }

    /**
     * The manager is updated before refreshStickerLayout, so the layout choice sees the count
     * after removal.
     */
    @Override
    public void onStickerRemoved(int stickerId) {
        if (stickerManager != null) {
            this.stickerManager.removeElementById(stickerId);
        }

        refreshStickerLayout();
    }

    @Override
    public void onStickerSelected(int stickerId) {

    }


    @Override
    public void onStickersChanged() {

    }

    /**
     * A count of 0 picks the large layout and a count of 1 the small one. Larger counts leave the
     * layout as it is, so removing one of three stickers changes nothing, while going from 1 to 0
     * switches to large.
     */
    public void refreshStickerLayout() {
        if (this.stickerManager != null) {
            int stickerCount = this.stickerManager.getCountOfType(3);
            List<Element> stickerElements = new ArrayList<>();
            for (int i = 0; i < stickerCount; i++) {
                Element sticker = stickerManager.getElementOfType(i, 3);
                if (stickerManager == null || sticker == null) {
                    continue;
                }
                stickerElements.add(sticker);
            }
            if (stickerCount == 0) {
                applyLargeLayout();
            }
            if (stickerCount == 1) {
                applySmallLayout();
            }
        }
    }

}
