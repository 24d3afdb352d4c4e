/*
 * Keeps a group row's page indicator in step with its ViewPager: when a page is selected, the
 * indicator marks that page, and scroll events are ignored.
 */
package com.cynefen.slideshow.gif.download;

import android.support.v4.view.ViewPager;

class GifPageChangeListener implements ViewPager.OnPageChangeListener {
    final GifLibraryAdapter.GroupViewHolder holder;
    final GifLibraryAdapter adapter;

    GifPageChangeListener(GifLibraryAdapter.GroupViewHolder holder, GifLibraryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // update the page indicator
        holder.pageIndicator.setSelectedPage(position);
    }
}
