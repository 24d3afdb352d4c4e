/*
 * Makes the fragment's none view visible when run; showNoneView posts it to that view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class ShowNoneViewRunnable implements Runnable {
    final BaseListFragment owner;

    ShowNoneViewRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.noneView.setVisibility(View.VISIBLE);
    }
}
