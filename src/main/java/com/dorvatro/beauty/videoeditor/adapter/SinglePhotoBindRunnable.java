/*
 * Redraws the row at the position stored in a selection state, then stores the holder's current
 * adapter position in that state. The old position is notified before it is overwritten, so the
 * row that previously held the state refreshes. If the holder has NO_POSITION, the stored position
 * stays unchanged.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.support.v7.widget.RecyclerView;

import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;

class SinglePhotoBindRunnable  implements Runnable {
    final SinglePhotoAdapter adapter;
    final SinglePhotoActivity.SelectionState listener;
    final RecyclerView.ViewHolder holder;

    SinglePhotoBindRunnable(SinglePhotoAdapter adapter, SinglePhotoActivity.SelectionState listener, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(listener.getPosition());
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION){
            listener.setPosition(holder.getAdapterPosition());
        }
    }
}
