/*
 * Handles a tap on a camera-effect row. It first reports the effect at the holder's current
 * adapter position to the adapter's listener, if one is set. It then moves the selected look from
 * the adapter's remembered holder to this one and stores the position, so later binds highlight
 * the same row.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

class CameraEffectClickListener implements View.OnClickListener {
    final CameraEffectAdapter.CameraEffectViewHolder viewHolder;
    final CameraEffectAdapter owner;

    CameraEffectClickListener(CameraEffectAdapter.CameraEffectViewHolder viewHolder, CameraEffectAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onEffectSelected(owner.effects.getRes(viewHolder.getAdapterPosition()));
        if (owner.selectedHolder != null) {
            owner.selectedHolder.icon.setSelected(false);
            owner.selectedHolder.name.setSelected(false);
        }
        owner.selectedHolder = viewHolder;
        owner.selectedHolder.icon.setSelected(true);
        owner.selectedHolder.name.setSelected(true);
        owner.selectedPosition = viewHolder.getAdapterPosition();
    }
}
