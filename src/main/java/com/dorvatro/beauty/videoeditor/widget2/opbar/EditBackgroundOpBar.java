/*
 * Bottom bar for picking the video background. initViews inflates the layout, fills a horizontal
 * list whose adapter reports picks back to this bar, and wires the shared buttons. A color pick
 * sets that background color on the view given through setVideoInfo, while the default pick
 * applies a blur size of 16 instead. Confirm and cancel both just dismiss the bar, so whatever was
 * picked stays applied either way.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dorvatro.beauty.videoeditor.adapter.VideoBackgroundAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

/**
 * 底部控制条-编辑背景控制条
 */

public class EditBackgroundOpBar extends NormalOpBar implements VideoBackgroundAdapter.BackgroundListener {

    /**
     * Set only by setVideoInfo; while it is null both pick callbacks do nothing, so picks made
     * before it is set have no effect.
     */
    private VideoImageShowView videoShowView; // 视频显示控件

    public EditBackgroundOpBar(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_edit_background2, this, true);

        initBackgroundList();
        initButtons();
    }

    /**
     * 初始化背景列表
     */
    private void initBackgroundList() {

        RecyclerView rvBackground = (RecyclerView) findViewById(R.id.edit_background_container);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBackground.setLayoutManager(manager);
        // The same 15dp value is converted to pixels for the current density and passed for all
        // three spacing arguments.
        rvBackground.addItemDecoration(new EdgeSpacingDecoration(
                DensityUtil.dip2px(getContext(), 15),
                DensityUtil.dip2px(getContext(), 15),
                DensityUtil.dip2px(getContext(), 15)
        ));

        VideoBackgroundAdapter backgroundAdapter = new VideoBackgroundAdapter();
        // The bar itself is the listener, so list picks arrive in onColorSelected and
        // onDefaultSelected below.
        backgroundAdapter.setListener(this);
        rvBackground.setAdapter(backgroundAdapter);
    }

    @Override
    public void onColorSelected(int color) {

        if (videoShowView != null) {
            videoShowView.setBgColor(color);
        }
    }

    @Override
    public void onDefaultSelected() {

        if (videoShowView != null) {
            // The default entry applies a blur size instead of a color.
            videoShowView.setBlurSize(16);
        }
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_edit_op_background);
    }

    @Override
    protected void onConfirm() {

        // Nothing is rolled back here, because each pick was already applied to the view when it
        // was made.
        dismiss();
        releaseResources();
    }

    @Override
    protected void onCancel() {

        dismiss();
        releaseResources();
    }

    /**
     * 设置视频信息
     * @param videoInfo 视频信息
     */
    public void setVideoInfo(VideoImageShowView videoInfo) {
        this.videoShowView = videoInfo;
    }

    private void releaseResources() {

    }
}
