/*
 * Runs 150 ms after PlusFingerListener sees a press on a PlusFilterAdapter row. It sets
 * delayExpired for the later release. If the finger has not been lifted and a listener exists, it
 * reports the filter at the holder's current adapter position, ignoring positions outside items.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.support.v7.widget.RecyclerView;

import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;

class DelayedPlusClickRunnable implements Runnable {
    final PlusFingerListener finger;

    DelayedPlusClickRunnable(PlusFingerListener finger) {
        this.finger = finger;
    }

    @Override
    public void run() {
        finger.delayExpired = true;
        if (!finger.cancelled && finger.adapter.listener != null) {
            int position = finger.holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position >= 0 && position < finger.adapter.items.size()) {
                finger.adapter.listener.onFilterSelected(finger.adapter.items.get(position));
            }
        }
    }
}
