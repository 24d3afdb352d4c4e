/*
 * Posted runnable that calls loadFilterIcon, which in turn posts a FilterIconLoader onto the
 * view's queue.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

class FilterReloadTask implements Runnable {
    final RhythmFilterView view;

    FilterReloadTask(RhythmFilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadFilterIcon(view.getContext());
    }
}
