package com.cynefen.slideshow.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.support.v7.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cynefen.slideshow.database.GifLibrary;
import com.cynefen.slideshow.widget.GifPagerAdapter;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Library screen for GIFs, reached through the route path; the adapter is told whether the screen
 * was opened from home.
 */
@Route(path = "/lib/gif_library_activity")
public class GifLibraryActivity extends BaseLibraryActivity {
    GifPagerAdapter adapter;
    boolean fromHome = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected CharSequence getTitleText() {
        setTitle(R.string.title_gif);
        return getTitle();
    }

    @Override
    protected q createPagerAdapter() {
        adapter = new GifPagerAdapter(this, l(), fromHome);
        return adapter;
    }

    @Override
    protected void setupViews() {

        // fromHome must be read before super.setupViews, since that call creates the adapter that
        // receives it.
        if (getIntent() != null)
            fromHome = getIntent().getBooleanExtra("is_fromhome", false);
        super.setupViews();

        GifLibrary.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        toolbar.setNavigationOnClickListener(this);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Opens on the second page instead of the first.
        mViewPager.setCurrentItem(1);

    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Stops playback in the currently shown page, if the adapter and a current fragment both
     * exist.
     */
    public void stopAdapterPlayback(){
        if(adapter!=null&&adapter.getCurrentFragment()!=null){
            adapter.getCurrentFragment().stopPlayback();
        }
    }
}
