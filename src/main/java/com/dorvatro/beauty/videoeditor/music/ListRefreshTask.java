/*
 * After a data change, walks the pager's current children and calls notifyDataSetChanged on each
 * one that is a RecyclerView with an adapter.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Redraws every list page attached to the fragment's pager. Runs on the UI thread.
 */
class ListRefreshTask implements Runnable {
    final MusicFragment fragment;

    ListRefreshTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A pager that is not yet built makes the task a no-op.
        if (fragment.viewPager != null) {
            for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
                // Only the pages the pager currently holds as children are reached; pages created
                // later bind fresh data anyway.
                View child = fragment.viewPager.getChildAt(i);
                if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() != null) {
                    ((RecyclerView) child).getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
