/*
 * Click handler bound to one pager page; it stores that page's index and passes it to the
 * adapter's PageSelectListener when the page is clicked.
 */
package meltavik.best.libfacestickercamera.view;

import android.view.View;

class PageClickListener implements View.OnClickListener {

    final ViewListPagerAdapter adapter;
    final int position;

    PageClickListener(ViewListPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPageSelected(position);
    }
}
