/*
 * Handles a tap on an aspect-ratio row. Tapping the already selected row reports a reselection.
 * Any other tap moves the selected look from the previous holder to this one and reports the
 * chosen Scale.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {

    final VideoScaleAdapter.ScaleHolder holder;

    final VideoScaleAdapter adapter;

    ScaleClickListener(VideoScaleAdapter.ScaleHolder scaleHolder, VideoScaleAdapter videoScaleAdapter) {
        holder = scaleHolder;
        adapter = videoScaleAdapter;
    }

    @Override
    public void onClick(View view) {
        int i = holder.getAdapterPosition();
        // Row 0 is never treated as a reselection, so tapping it again reports onScaleSelected
        // once more.
        if (i != 0 && holder.adapter.selectedPosition == i) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onScaleReselected();
            }

        } else {
            if (holder.adapter.selectedHolder != null) {
                holder.adapter.selectedHolder.icon.setSelected(false);
                holder.adapter.selectedHolder.name.setSelected(false);
            }
            holder.adapter.selectedHolder = holder;
            holder.adapter.selectedHolder.icon.setSelected(true);
            holder.adapter.selectedHolder.name.setSelected(true);
            holder.adapter.selectedPosition = i;
            if (holder.adapter.listener != null) {
                // scales[i] is the Scale bound to row i, in enum declaration order.
                holder.adapter.listener.onScaleSelected(holder.adapter.scales[i]);
            }
        }
    }
}
