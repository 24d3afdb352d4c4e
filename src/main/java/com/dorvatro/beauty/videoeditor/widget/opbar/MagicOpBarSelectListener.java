/*
 * Handles a pick in the magic effect list: it pauses rendering, makes the bean the owner's current
 * magic and sets the video view's two background visibilities by bean type.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.view.View;

import com.dorvatro.beauty.videoeditor.adapter.MagicOpAdapter;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

class MagicOpBarSelectListener implements MagicOpAdapter.MagicSelectListener {
    final MagicOpBar owner;

    MagicOpBarSelectListener(MagicOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void onMagicSelected(MagicBean magicBean) {
        owner.videoView.setRenderPaused(true);
        if (magicBean != null) {
            owner.magicBean = magicBean;
            // MagicRes beans also copy their scale into resScale and show both layers; other beans
            // hide the second layer.
            if (owner.magicBean instanceof MagicRes) {
                owner.resScale = ((MagicRes) owner.magicBean).scale;
                owner.videoView.setBackground(View.VISIBLE, View.VISIBLE);
            } else {
                owner.videoView.setBackground(View.VISIBLE, View.GONE);
            }
            AnalyticsTracker.trackEvent(owner.getContext(), "Magic", "Magic", owner.magicBean.getMagicName());
        }
        // Runs even for a null bean, after rendering has already been paused.
        owner.showFirstTip();
    }
}
