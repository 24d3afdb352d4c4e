/*
 * Handles taps on group rows and keeps at most one group expanded. A group whose first entry has
 * type 1 must be extracted before it can open, so a tap on an unextracted group starts its
 * download if none is running and leaves the list as it is. Opening inserts the group's entries
 * after its header, and tapping a different group first removes the rows of the open one. Each
 * opening is reported through onExpandedChanged; a plain collapse is not.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import java.util.ArrayList;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

class GifItemClickListener implements View.OnClickListener {

    final PlusGifAdapter.GifDownloadHolder holder;

    final PlusGifAdapter adapter;

    GifItemClickListener(PlusGifAdapter.GifDownloadHolder gifDownloadHolder, PlusGifAdapter plusGifAdapter) {
        holder = gifDownloadHolder;
        adapter = plusGifAdapter;
    }

    @Override
    public void onClick(View view) {

        int position = holder.getAdapterPosition();

        if (holder.adapter.expandedGroup == -1) {
            // Only type 1 groups go through the extraction check; groups of other types open at
            // once.
            if (((PlusGifRes) ((ArrayList) holder.adapter.groups.get(position)).get(0)).getResType() == 1) {
                if (!holder.adapter.downloader.isExtracted((PlusGifRes) ((ArrayList) holder.adapter.groups.get(position)).get(0))) {
                    if (!holder.adapter.downloader.isDownloading((PlusGifRes) ((ArrayList) holder.adapter.groups.get(position)).get(0))) {
                        holder.adapter.downloader.download((PlusGifRes) ((ArrayList) holder.adapter.groups.get(position)).get(0), holder.progressListener, holder.adapter.context);
                    }
                    return;
                } else {
                    ArrayList list = (ArrayList) holder.adapter.groups.get(position);
                    // A group holding just its first entry gets its GIF entries appended by the
                    // sticker loader first, so the size read below counts them.
                    if (list.size() == 1) {
                        org.cynefen.lib.filter.gpu.gifsticker.GifStickerLoader.getInstance().appendGifResources(list, holder.adapter.context);
                    }
                }
            }
            holder.adapter.expandedGroup = position;
            // Entry 0 is the group itself, so a group of 5 entries inserts 4 rows, at position + 1
            // through position + 4.
            int i = position + 1;
            int j = ((ArrayList) holder.adapter.groups.get(position)).size() - 1;

            holder.adapter.notifyItemRangeInserted(i, j);
            if (holder.adapter.listener == null) {
                return;
            }
        } else {
            // Tapping the open group's header closes it, and this path returns before
            // onExpandedChanged.
            if (position == holder.adapter.expandedGroup) {
                holder.adapter.expandedGroup = -1;
                int i = position + 1;
                int count = ((ArrayList) holder.adapter.groups.get(position)).size() - 1;

                holder.adapter.notifyItemRangeRemoved(i, count);
                return;
            } else {
                // Headers below the open group sit lower by its item rows. With group 1 open
                // holding 4 entries, rows 2 to 4 are items, so a tap on row 6 means group 3.
                int pos = position < holder.adapter.expandedGroup ? position : position - (((ArrayList) holder.adapter.groups.get(holder.adapter.expandedGroup)).size() - 1);

                if (((PlusGifRes) ((ArrayList) holder.adapter.groups.get(pos)).get(0)).getResType() == 1) {
                    if (!holder.adapter.downloader.isExtracted((PlusGifRes) ((ArrayList) holder.adapter.groups.get(pos)).get(0))) {
                        if (!holder.adapter.downloader.isDownloading((PlusGifRes) ((ArrayList) holder.adapter.groups.get(pos)).get(0))) {
                            holder.adapter.downloader.download((PlusGifRes) ((ArrayList) holder.adapter.groups.get(pos)).get(0), holder.progressListener, holder.adapter.context);
                        }
                        return;
                    } else {
                        ArrayList list = (ArrayList) holder.adapter.groups.get(pos);
                        if (list.size() == 1) {
                            org.cynefen.lib.filter.gpu.gifsticker.GifStickerLoader.getInstance().appendGifResources(list, holder.adapter.context);
                        }
                    }
                }

                // collapse the open group, then expand the clicked one
                int pos2 = holder.adapter.expandedGroup;
                int size = ((ArrayList) holder.adapter.groups.get(pos2)).size() - 1;

                // expandedGroup is reset before the removal is reported, so getItemCount already
                // gives the collapsed count.
                holder.adapter.expandedGroup = -1;
                holder.adapter.notifyItemRangeRemoved(pos2 + 1, size);
                // After the collapse, a header below the old group moves up by the removed rows
                // and position becomes its group index; a header above keeps its position.
                if (position > pos2) {
                    position -= size;
                }
                holder.adapter.expandedGroup = position;
                holder.adapter.notifyItemRangeInserted(position + 1, ((ArrayList) holder.adapter.groups.get(position)).size() - 1);
                if (holder.adapter.listener == null) {
                    return;
                }
            }
        }
        // Reports the index of the group now open.
        holder.adapter.listener.onExpandedChanged(holder.adapter.expandedGroup);
    }
}
