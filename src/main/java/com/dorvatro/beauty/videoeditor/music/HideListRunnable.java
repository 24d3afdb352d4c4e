/*
 * Hides the fragment's RecyclerView when run; showNoneView posts it to the list view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class HideListRunnable implements Runnable {
    final BaseListFragment owner;

    HideListRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.setVisibility(View.GONE);
    }
}
