package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.view.View;

/**
 * Click listener attached to the overlay root so taps stop at the overlay instead of reaching the
 * views it covers.
 */
class LoadingClickListener implements View.OnClickListener {
    final LoadingOverlay owner;

    LoadingClickListener(LoadingOverlay loadingOverlay) {
        owner = loadingOverlay;
    }

    @Override
    public void onClick(View view) {
        // Consumes clicks so the views beneath the overlay do not receive them.
    }

}
