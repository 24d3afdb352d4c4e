/*
 * A PagerAdapter over a list of ready-made page views, where each page object is the view itself.
 * setViews replaces the whole list, and because getItemPosition always returns POSITION_NONE, each
 * notifyDataSetChanged makes the pager drop and re-create its current pages.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ListViewPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setViews(final List<View> views) {
        this.views.clear();
        // Notifying while the list is empty lets the pager remove the old pages before the new
        // views are added.
        this.notifyDataSetChanged();
        this.views.addAll(views);
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
