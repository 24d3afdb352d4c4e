/*
 * Writes a progress value to the overlay's label as a percentage, on the label's thread.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import java.text.DecimalFormat;

class ProgressUpdater implements Runnable {
    final float progress;
    final LoadingOverlay owner;

    ProgressUpdater(LoadingOverlay loadingOverlay1, float p) {
        owner = loadingOverlay1;
        progress = p;
    }

    @Override
    public void run() {
        float p = progress;
        // Capped at 95. With the ".00" pattern, 99.3 shows "95.00 %" and 0.5 shows ".50 %".
        if (p >= 95) {
            p = 95;
        }
        String daredevilProgressStr = (new DecimalFormat(".00")).format(p) + " %";
        if (owner.progressText != null)
            owner.progressText.setText(daredevilProgressStr);
    }

}
