/*
 * Runs 150 ms after EffectFingerListener sees a press on an EffectAdapter row. If there has been
 * no release since, it reports the effect at the holder's current position to the adapter's
 * listener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

class DelayedSelectRunnable implements Runnable {
    final EffectFingerListener finder;

    DelayedSelectRunnable(EffectFingerListener finder) {
        this.finder = finder;
    }

    @Override
    public void run() {
        // This is set whether or not the press was cancelled; onFingerUp reads it to decide
        // whether to call onSelectionCleared.
        finder.delayExpired = true;
        if (!finder.cancelled) {//如果非用户意图就不调用
            if (finder.adapter.listener != null && finder.adapter.effects != null) {
                int position = finder.holder.getAdapterPosition();
                // Skips the call when the position is NO_POSITION (-1) or past the end.
                if (position < 0 || position >= finder.adapter.effects.getCount()) return;
                finder.adapter.listener.onEffectSelected(finder.adapter.effects.getRes(position));
            }
        }
    }
}
