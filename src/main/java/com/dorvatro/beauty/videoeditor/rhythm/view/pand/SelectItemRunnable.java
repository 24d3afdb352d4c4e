/*
 * Replays a tap on a pending child by calling handleItemClick with the bound position and the
 * holder's view, so the callback, highlight and centring scroll happen as for a real tap.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import android.support.v7.widget.RecyclerView;

class SelectItemRunnable implements Runnable {
    final int position;
    final RecyclerView.ViewHolder holder;
    final BaseParticleAdapter adapter;

    SelectItemRunnable(BaseParticleAdapter baseParticleAdapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = baseParticleAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        adapter.handleItemClick(position, holder.itemView);
    }

}
