/*
 * Moves the owner's progress bar and mm:ss label to a position in milliseconds. It does this only
 * when both the bar and the input operator exist.
 */
package com.cynefen.videoeditor.widget;

class UpdateProgressRunnable implements Runnable {
    final VideoImageShowView owner;
    final int progress;

    UpdateProgressRunnable(VideoImageShowView owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (owner.progressBar != null && owner.getInputOperator() != null) {
            int p = progress;
            // Clamps the position to totalMs so the bar never passes its maximum.
            if (p > owner.getInputOperator().totalMs) {
                p = owner.getInputOperator().totalMs;
            }
            // Scales the position to the bar's range. For example, 30000 of 120000 ms with a max
            // of 100 gives 0.25 × 100 = 25.
            owner.progressBar.setProgress(
                    (int)(((float)p / owner.getInputOperator().totalMs)
                            * owner.progressBar.getMax()));

            // Shows whole seconds as minutes and seconds. For example, 125400 ms is 125 s, shown
            // as 02:05.
            owner.runTimeText.setText(String.format("%02d:%02d", (p / 1000) / 60,
                    (p / 1000) % 60));
        }
    }
}
