/*
 * Handles a tap on a background row. It clears the selected look from the adapter's previously
 * selected holder and marks this holder selected with its border and a 5 dp lift. It then stores
 * the position and reports either the blurred default or a palette color to the adapter's
 * listener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import org.galmerix.lib.util.DensityUtil;

class BackgroundClickListener implements View.OnClickListener {

    final VideoBackgroundAdapter.BackgroundHolder holder;

    final VideoBackgroundAdapter adapter;

    final View view;

    BackgroundClickListener(VideoBackgroundAdapter.BackgroundHolder backgroundHolder, VideoBackgroundAdapter videoBackgroundAdapter, View view1) {
        holder = backgroundHolder;
        adapter = videoBackgroundAdapter;
        view = view1;
    }

    @Override
    public void onClick(View view) {
        int i = holder.getAdapterPosition();
        // Only one holder is drawn as selected at a time, so the previous one is set back to
        // unselected, with no border and no offset.
        if (holder.adapter.selectedHolder != null) {
            holder.adapter.selectedHolder.image.setSelected(false);
            holder.adapter.selectedHolder.itemView.setTranslationY(0.0F);
            holder.adapter.selectedHolder.selectedBorder.setVisibility(View.GONE);
        }
        holder.adapter.selectedHolder = holder;
        holder.adapter.selectedHolder.image.setSelected(true);
        holder.selectedBorder.setVisibility(View.VISIBLE);
        // The lift is applied to the row view captured at construction, which the holder passes as
        // its own item view.
        view = this.view;
        view.setTranslationY(DensityUtil.dip2px(view.getContext(), -5F));
        holder.adapter.selectedPosition = i;
        // position 0 is the blurred background, the rest are colors
        if (i == 0) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onDefaultSelected();
            }
        } else if (holder.adapter.listener != null) {
            // Row i shows palette entry i - 1, so tapping row 3 reports getColor(2).
            holder.adapter.listener.onColorSelected(VideoBackgroundAdapter.getColor(i - 1));
            return;
        }
    }
}
