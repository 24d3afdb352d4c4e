/*
 * Styles tabs that have a custom view as selection changes. A selected tab shows its music_g_line
 * view and lifts music_g_select by 7.5 dp, which DensityUtil.dip2px turns into pixels. An
 * unselected tab hides the line and resets the lift to 0. Reselecting does nothing, and tabs
 * without a custom view are ignored.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;

class MusicTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MusicFragment fragment;

    MusicTabSelectedListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.music_g_line).setVisibility(View.VISIBLE);
            tab.getCustomView().findViewById(R.id.music_g_select).setTranslationY(DensityUtil.dip2px(fragment.getActivity(), -7.5f));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.music_g_line).setVisibility(View.GONE);
            tab.getCustomView().findViewById(R.id.music_g_select).setTranslationY(0);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
