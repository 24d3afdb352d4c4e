/*
 * Handles a tap on a particle row. It reports the particle to the view's listener, moves the
 * selection highlight and scrolls the list so the tapped row ends up centred.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.view.View;

class ParticleItemClickListener implements View.OnClickListener {
   final RhythmParticleView.ComponentAdapter.ParticleViewHolder holder;
   final RhythmParticleView.ComponentAdapter owner;
   final View itemView;

   ParticleItemClickListener(RhythmParticleView.ComponentAdapter.ParticleViewHolder holder,
           RhythmParticleView.ComponentAdapter owner, View itemView) {
      this.holder = holder;
      this.owner = owner;
      this.itemView = itemView;
   }

   @Override
   public void onClick(View v) {
      int position = this.holder.getAdapterPosition();
      RhythmParticleView.ComponentAdapter adapter = this.holder.adapter;
      // getAdapterPosition returns -1 while the row is being laid out or removed, and the bounds
      // check keeps that value away from get.
      if(adapter.view.particles != null && position >= 0 && position < adapter.view.particles.size()) {
         if(adapter.view.listener != null) {
            adapter.view.listener.onParticleSelected(adapter.view.particles.get(position));
         }
      }

      int lastSelectedIndex = adapter.view.selectedIndex;
      adapter.view.selectedIndex = position;
      // Both the old and the new row are redrawn, so the old highlight clears and the new one
      // appears.
      adapter.notifyItemChanged(lastSelectedIndex);
      adapter.notifyItemChanged(adapter.view.selectedIndex);
      if(adapter.view.recyclerView != null) {
         // Moves the item's centre to screenWidth/2 in list coordinates. For example, left 300,
         // width 100 and screen 1080 give 300 - 540 + 50 = -190, which scrolls 190 px back.
         adapter.view.recyclerView.smoothScrollBy((int)((float)this.itemView.getLeft() - adapter.view.screenWidth / 2.0F + (float)this.itemView.getWidth() / 2.0F), 0);
      }

   }
}
