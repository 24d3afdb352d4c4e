/*
 * Forwards a tap on a group header to toggleGroup, with the header's current adapter position and
 * the group index stored on the holder at bind.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final BaseParticleAdapter.GroupHolder holder;
    final BaseParticleAdapter adapter;

    GroupClickListener(com.dorvatro.beauty.videoeditor.rhythm.view.pand.BaseParticleAdapter.GroupHolder groupHolder, BaseParticleAdapter baseParticleAdapter) {
        holder = groupHolder;
        adapter = baseParticleAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // -1 means the row has no current position, so the tap is ignored.
        if (position >= 0) {
            adapter.toggleGroup(position, holder.position);
        }
    }

}
