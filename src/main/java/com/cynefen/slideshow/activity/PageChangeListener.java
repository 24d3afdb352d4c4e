/*
 * Forwards ViewPager page selections to the owning library activity's onPageChanged hook; scroll
 * position and scroll-state events are ignored.
 */
package com.cynefen.slideshow.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseLibraryActivity activity;

    PageChangeListener(BaseLibraryActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageChanged(position);
    }
}
