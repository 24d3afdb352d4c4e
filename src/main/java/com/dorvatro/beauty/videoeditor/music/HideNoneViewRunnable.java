/*
 * Hides the fragment's none view when run; showList posts it to that view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class HideNoneViewRunnable implements Runnable {
    final BaseListFragment owner;

    HideNoneViewRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.noneView.setVisibility(View.GONE);
    }
}
