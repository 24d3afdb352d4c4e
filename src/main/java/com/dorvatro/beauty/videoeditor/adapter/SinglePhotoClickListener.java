/*
 * Handles a tap on a photo row, and does nothing unless the adapter has an itemListener. It plays
 * a 400 ms pulse that shrinks the view to 95% and back. It counts the tap in the adapter's
 * selectedItems and refreshes rows as needed. Then it reports the item.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;

import org.galmerix.lib.service.BMImageMediaItem;

class SinglePhotoClickListener implements View.OnClickListener {
    final SinglePhotoAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final BMImageMediaItem item;

    SinglePhotoClickListener(SinglePhotoAdapter adapter, RecyclerView.ViewHolder holder, BMImageMediaItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.95f, 1.0f);
            ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.95f, 1.0f);
            set.playTogether(x, y);
            set.setDuration(400);
            set.addListener(new ScaleResetAnimatorListener(this, view));
            set.start();
            int position = holder.getAdapterPosition();
            // The key is the hash code of the item's data, so items whose data hash is equal share
            // one state.
            int id = item.getData().hashCode();
            SinglePhotoActivity.SelectionState state = adapter.selectedItems.get(id);
            if (state == null) {
                state = new SinglePhotoActivity.SelectionState();
            }
            // The count rises on every tap: for example, a third tap on the same item stores 3.
            state.setCount(state.getCount() + 1);
            state.setPosition(position);
            adapter.selectedItems.append(id, state);
            // Only the first tap in single mode sets selecting and redraws every row. After that,
            // or in multiMode, only the tapped row is redrawn.
            if (!adapter.selecting) {
                if (!adapter.multiMode) {
                    adapter.selecting = true;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(position);
                }
            } else {
                adapter.notifyItemChanged(position);
            }
            adapter.itemListener.onItemSelected(item);
        }
    }
}
