/*
 * Runs 150 ms after a finger goes down on a GIF item. It marks the press as pending and, unless
 * the finger was lifted first, reports the GIF shown by that row.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import java.util.ArrayList;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

class FingerClickRunnable implements Runnable {

    final GifFingerListener fingerListener;

    FingerClickRunnable(GifFingerListener fingerListener) {
        this.fingerListener = fingerListener;
    }

    @Override
    public void run() {
        fingerListener.pending = true;
        if (!fingerListener.cancelled && fingerListener.holder.adapter.listener != null) {
            int position = fingerListener.holder.getAdapterPosition();
            // Skips rows that were removed or are not laid out by the time the delayed call runs.
            if (position == android.support.v7.widget.RecyclerView.NO_POSITION) {
                return;
            }
            // Item row p is entry p - expandedGroup of the open group; with group 2 open, row 3 is
            // entry 1.
            fingerListener.holder.adapter.listener.onGifSelected((PlusGifRes) ((ArrayList) fingerListener.holder.adapter.groups.get(fingerListener.holder.adapter.expandedGroup)).get(position - fingerListener.holder.adapter.expandedGroup));
        }
    }
}
