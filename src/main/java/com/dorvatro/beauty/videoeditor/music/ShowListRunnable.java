/*
 * Makes the fragment's RecyclerView visible when run; showList posts it to the list view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class ShowListRunnable implements Runnable {
    final BaseListFragment owner;

    ShowListRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.setVisibility(View.VISIBLE);
    }
}
