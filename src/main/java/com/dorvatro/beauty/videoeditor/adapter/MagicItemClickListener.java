/*
 * Handles a tap on a magic item. It looks up the tapped resource and, for the NoneRes entry, calls
 * MagicDataWrapper's fetch and returns. For a resType 1 item that isn't extracted, it starts a
 * download if none is running and returns. For an extracted item with an empty prefix or postfix,
 * it parses the item's config first. Every item that gets this far is reported to the adapter's
 * listener. The selection highlight then moves from the previously selected holder to this one,
 * and the position is stored. The NoneRes and download paths return before any highlight changes.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;

import app.magic.store.MagicDataWrapper;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

class MagicItemClickListener implements View.OnClickListener {
    final MagicOpAdapter.MagicViewHolder holder;
    final MagicOpAdapter adapter;

    MagicItemClickListener(MagicOpAdapter.MagicViewHolder holder, MagicOpAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Ignores the tap if the holder has no adapter position, which getAdapterPosition reports as -1.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        // A null entry in the list is skipped without touching the highlight.
        MagicRes resItem = holder.adapter.magicResList.get(position);
        if (resItem == null) {
            return;
        }

        if (resItem instanceof MagicOpAdapter.NoneRes) {
            MagicDataWrapper.getInstance().fetch(holder.adapter.context);
            return;
        } else {
            // Only items with resType 1 go through the extraction and download checks; any other
            // type goes straight to the listener.
            if (resItem.resType == 1) {
                if (!holder.adapter.resourceManager.isExtracted(resItem)) {
                    if (!holder.adapter.resourceManager.isDownloading(resItem)) {
                        // Starts a download only if none is running; a running download just
                        // returns.
                        holder.adapter.resourceManager.download(resItem, holder.progressListener,
                                holder.adapter.context);
                    }
                    return;
                } else {
                    // When either field is empty, the item's config.json is read from its
                    // extracted folder and passed, together with the folder path and resItem, to
                    // parseMagicRes before the item is reported.
                    if (TextUtils.isEmpty(resItem.prefix) || TextUtils.isEmpty(resItem.postfix)) {
                        String text = MagicManager2.readFileText(holder.adapter.context,
                                holder.adapter.resourceManager.getMagicPath(resItem) + "config.json");
                        File dir = new File(holder.adapter.resourceManager.getMagicPath(resItem));
                        // File.list returns null when the path is not a readable directory, hence
                        // the check; the names are only logged.
                        String[] files = dir.list();
                        if (files != null) {
                            for (int i = 0, size = files.length; i < size; ++i) {
                                Log.e("JIE", "onClick: " + files[i]);
                            }
                        }
                        MagicManager2.getInstance(holder.adapter.context)
                                .parseMagicRes(holder.adapter.resourceManager.getMagicPath(resItem),
                                        text, resItem);
                    }
                }
            }

            if (holder.adapter.listener != null) {
                holder.adapter.listener.onMagicSelected(resItem);
            }
        }

        // The old highlight is cleared first: icon and name are unselected, the indicator is
        // hidden and the 5dp lift is dropped.
        if (holder.adapter.selectedHolder != null) {
            holder.adapter.selectedHolder.icon.setSelected(false);
            holder.adapter.selectedHolder.name.setSelected(false);
            holder.adapter.selectedHolder.selectIndicator.setVisibility(View.GONE);
            holder.adapter.selectedHolder.itemView.setTranslationY(0);
        }
        holder.adapter.selectedHolder = holder;
        holder.adapter.selectedHolder.icon.setSelected(true);
        holder.adapter.selectedHolder.name.setSelected(true);
        holder.adapter.selectedHolder.selectIndicator.setVisibility(View.VISIBLE);
        // The negative translation lifts the item by 5dp, converted to pixels for the screen
        // density.
        holder.adapter.selectedHolder.itemView.setTranslationY(DensityUtil.dip2px(holder.adapter.context, -5));
        holder.adapter.selectedPosition = holder.getAdapterPosition();
    }
}
