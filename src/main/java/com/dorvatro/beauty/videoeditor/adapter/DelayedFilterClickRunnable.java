/*
 * Runs 150 ms after FilterFingerListener sees a finger go down on a FilterAdapter row. It sets
 * delayExpired, which onFingerUp reads. If no release has come since that press and a listener is
 * set, it reports the filter at the holder's current position. It skips NO_POSITION and any index
 * outside items.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.support.v7.widget.RecyclerView;

import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;

class DelayedFilterClickRunnable implements Runnable {
    final FilterFingerListener finger;

    DelayedFilterClickRunnable(FilterFingerListener finger) {
        this.finger = finger;
    }

    @Override
    public void run() {
        finger.delayExpired = true;
        if (!finger.cancelled && finger.adapter.listener != null) {
            int position = finger.holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION){
                return;
            }
            if (position >= 0 && position < finger.adapter.items.size()) {
                finger.adapter.listener.onFilterSelected(finger.adapter.items.get(position));
            }
        }
    }
}
