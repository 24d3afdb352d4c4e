/*
 * Forwards a tap on a child row to handleItemClick with its current adapter position and view.
 * Taps without a valid position are dropped, and exceptions are printed rather than passed on.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BaseParticleAdapter.ItemHolder holder;
    final BaseParticleAdapter adapter;
    final View itemView;

    ItemClickListener(BaseParticleAdapter.ItemHolder itemHolder, BaseParticleAdapter baseParticleAdapter, View itemView) {
        holder = itemHolder;
        adapter = baseParticleAdapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        try {
            int position = holder.getAdapterPosition();
            if (position >= 0) {
                adapter.handleItemClick(position, itemView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
