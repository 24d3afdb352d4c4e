/*
 * Click handler for MainOpAdapter rows. The tapped entry goes to the adapter's listener first, and
 * a tap on magic or finger while its badge flag is set saves that key through PreferenceHelper and
 * rebinds all rows.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.PreferenceHelper;

class MainOpItemClickListener implements View.OnClickListener {
    final MainOpAdapter.MainOpViewHolder holder;
    final MainOpAdapter adapter;

    MainOpItemClickListener(MainOpAdapter.MainOpViewHolder holder, MainOpAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // Positions below 0, meaning no adapter position, or at or beyond entries.length are
        // ignored entirely.
        if (position >= 0 && position < holder.adapter.entries.length) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onOpClick(holder.adapter.entries[position]);
            }

            // The listener runs before the badge step, even when no badge flag is set, and one
            // entry can match at most one of the two badge checks.
            if (holder.adapter.showMagicBadge && holder.adapter.entries[position].equals(MainOpAdapter.OpEntity.MAGIC)) {
                PreferenceHelper.savePreference(holder.newIndicator.getContext(), "new_magic");
                holder.adapter.notifyDataSetChanged();
            }
            if (holder.adapter.showFingerBadge && holder.adapter.entries[position].equals(MainOpAdapter.OpEntity.FINGER)) {
                PreferenceHelper.savePreference(holder.newIndicator.getContext(), "new_finger");
                holder.adapter.notifyDataSetChanged();
            }
        }
    }
}
