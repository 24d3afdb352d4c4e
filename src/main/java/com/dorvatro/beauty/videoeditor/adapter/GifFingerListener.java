/*
 * Turns press and release on a GIF item into selection and stop events. A press posts a delayed
 * FingerClickRunnable, and the release sets cancelled so that a runnable still waiting selects
 * nothing.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;

class GifFingerListener implements EffectItemImageView.FingerAction {

    final PlusGifAdapter.GifItemHolder holder;

    final PlusGifAdapter adapter;

    final View view;
    /**
     * Set on finger up and cleared on finger down; FingerClickRunnable reads it before selecting.
     */
    boolean cancelled;
    /**
     * Set by FingerClickRunnable when it runs; a release while it is set reports onGifPlayStopped.
     */
    boolean pending;

    GifFingerListener(PlusGifAdapter.GifItemHolder holder, PlusGifAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
        cancelled = false;
        pending = false;

    }

    @Override
    public void onFingerDown() {
        cancelled = false;
        // the GIF is selected only if the press is still held after 150 ms
        view.postDelayed(new FingerClickRunnable(this), 150L);
    }

    @Override
    public void onFingerUp() {
        cancelled = true;
        if (holder.adapter.listener != null && pending) {
            holder.adapter.listener.onGifPlayStopped();
        }
        pending = false;
    }
}
