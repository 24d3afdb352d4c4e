/*
 * A pager adapter over a fixed list of page views, where each page object is the View itself.
 * instantiateItem attaches a PageClickListener carrying the page's position and adds the view to
 * the container; destroyItem removes it again. getPageWidth returns 0.333, so about three pages
 * are visible at once.
 */
package meltavik.best.libfacestickercamera.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;
    PageSelectListener listener;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        views.get(position).setOnClickListener(new PageClickListener(this, position));
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison is enough here, because instantiateItem returns the list's view
        // itself as the page object.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.333f;
    }

    public interface PageSelectListener {
        void onPageSelected(int position);
    }
}
