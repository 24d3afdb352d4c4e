/*
 * Handles a tap on a main operation. The tapped entry is reported to the adapter's listener. Then,
 * if a new-feature badge flag is set for magic or finger and that entry was tapped, it saves a
 * preference key and refreshes all rows.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.PreferenceHelper;

class MainOpAdapter2ItemClickListener implements View.OnClickListener {
    final MainOpAdapter2.MainOpViewHolder holder;
    final MainOpAdapter2 adapter;

    MainOpAdapter2ItemClickListener(MainOpAdapter2.MainOpViewHolder holder, MainOpAdapter2 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // The bounds check drops taps with no adapter position (-1) or with a position past the
        // end of the entries array.
        if (position >= 0 && position < holder.adapter.entries.length) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onOpClick(holder.adapter.entries[position]);
            }

            if (holder.adapter.showMagicBadge && holder.adapter.entries[position].equals(MainOpAdapter2.OpEntity.MAGIC)) {
                // The key is saved through PreferenceHelper, then every row is rebound so the
                // badge can be redrawn from the new state.
                PreferenceHelper.savePreference(holder.newIndicator.getContext(), "new_magic");
                holder.adapter.notifyDataSetChanged();
            }
            if (holder.adapter.showFingerBadge && holder.adapter.entries[position].equals(MainOpAdapter2.OpEntity.FINGER)) {
                PreferenceHelper.savePreference(holder.newIndicator.getContext(), "new_finger");
                holder.adapter.notifyDataSetChanged();
            }
        }
    }
}
