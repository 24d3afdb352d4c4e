/*
 * Reacts to a magic effect picked in the list: it pauses rendering, stores the pick on the bar,
 * sets the video view background by effect kind, logs a "Finger" analytics event with the effect
 * name and lets the bar show its tip.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.adapter.MagicOpAdapter2;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

class MagicFingerBeanListener implements MagicOpAdapter2.OnMagicSelectedListener {
    final MagicFingerOpBar bar;

    MagicFingerBeanListener(MagicFingerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onMagicSelected(MagicBean magicBean) {
        // Rendering is paused and the tip step runs even for a null pick, which keeps the earlier
        // bean.
        this.bar.videoView.setRenderPaused(true);
        if (magicBean != null) {
            this.bar.magicBean = magicBean;
            // Only MagicRes picks carry a scale, so other kinds keep the bar's previous
            // magicScale.
            if (this.bar.magicBean instanceof MagicRes) {
                this.bar.magicScale = ((MagicRes) this.bar.magicBean).scale;
                this.bar.videoView.setBackground(0, 0);
            } else {
                this.bar.videoView.setBackground(0, 8);
            }
            AnalyticsTracker.trackEvent(this.bar.getContext(), "Magic", "Finger", this.bar.magicBean.getMagicName());
        }
        this.bar.showMagicTipIfNeeded();
    }
}
