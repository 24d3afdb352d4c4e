package com.cynefen.slideshow.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Base for library screens: a toolbar, a ViewPager with tabs, and fullscreen mode; subclasses
 * supply the title and pager adapter.
 */
public abstract class BaseLibraryActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;

    /**
     * Hook called on every page selection; does nothing unless a subclass overrides it.
     */
    public void onPageChanged(int position) {

    }

    /**
     * Valid only after setupViews has run, because tabLayout is null until then.
     */
    protected void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    @Override
    public void onClick(View v) {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_base_library);

        setupViews();
    }

    protected abstract CharSequence getTitleText();

    protected abstract q createPagerAdapter();

    /**
     * Subclass hooks getTitleText and createPagerAdapter are called here, during onCreate, before
     * subclass onCreate code runs.
     */
    protected void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle("");
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getTitleText());
        titleText.setTextColor(getResources().getColor(R.color.theme_negative_color));
        toolbar.setNavigationOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(createPagerAdapter());
        // Keeps two pages on each side alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed tabs by default; subclasses may switch to scrollable after super.onCreate.
        setTabMode(TabLayout.MODE_FIXED);

        viewPager.a(new PageChangeListener(this));
    }

    public void closeActivity() {
        finish();
    }
}
