/*
 * Pager adapter that creates one GifGroupFragment per group title. Each title serves both as the
 * tab label and as the group key passed to that tab's fragment. Until setGroupTitles is called,
 * the pager has no pages.
 */
package com.cynefen.slideshow.widget;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class GroupPagerAdapter extends FragmentStatePagerAdapter {

    private String[] groupTitles;

    public GroupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if (groupTitles == null) return 0;
        return groupTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the array falls back to the default title.
        if (groupTitles != null && position < groupTitles.length) {
            return groupTitles[position];
        }

        return super.getPageTitle(position);
    }

    public void setGroupTitles(String[] groupTitles) {
        this.groupTitles = groupTitles;
        // notifyDataSetChanged makes the pager read getCount again and rebuild its pages.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (groupTitles == null) return null;
        // The title string itself becomes the "group" filter of that page's query.
        return GifGroupFragment.newInstance(groupTitles[position]);
    }
}
