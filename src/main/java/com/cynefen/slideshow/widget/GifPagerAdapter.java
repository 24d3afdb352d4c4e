/*
 * Supplies the two pages of the GIF library to a ViewPager. Each position maps to a load mode and
 * a title held in two parallel arrays. getCurrentFragment exposes whichever page the pager last
 * made primary.
 */
package com.cynefen.slideshow.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * The two pages of the GIF library: the GIFs used lately (history, load mode 1) and the
 * downloaded ones (load mode 0).
 */
public class GifPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i here and in TITLES describe the same page. getCount reads only this array, so both
     * must keep the same length.
     */
    private static final int[] LOAD_MODES = {1, 0};
    private static final String[] TITLES = {"History", "Downloaded"};

    private final boolean fromHome;
    private BaseGifFragment currentFragment;

    public GifPagerAdapter(Context context, FragmentManager fm, boolean fromHome) {
        super(fm);
        this.fromHome = fromHome;
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment each time. FragmentPagerAdapter calls getItem only when it holds no
        // fragment for that position yet, and every page gets the same fromHome flag.
        return GifManageFragment.newInstance(LOAD_MODES[position], fromHome);
    }

    @Override
    public int getCount() {
        return LOAD_MODES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Null until the pager first sets a primary item.
        currentFragment = (BaseGifFragment) object;
    }

    public BaseGifFragment getCurrentFragment() {
        return currentFragment;
    }
}
