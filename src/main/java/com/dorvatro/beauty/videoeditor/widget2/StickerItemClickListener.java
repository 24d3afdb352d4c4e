/*
 * Handles a tap on a sticker row. An unextracted resType 1 resource starts a download if none is
 * running and stops there. An extracted one gets its data path set to its GIF file before the
 * selection listener is told.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

class StickerItemClickListener implements View.OnClickListener {

    final StickerAdapter.StickerViewHolder holder;
    final StickerAdapter adapter;

    StickerItemClickListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the row is
        // detached or pending layout, and get then throws.
        PlusGifRes item = adapter.items.get(holder.getAdapterPosition());
        if(item == null){
            return;
        }
        if(item.getResType() == 1) {
            if (!adapter.gifDownloader.isExtracted(item)){
                if(!adapter.gifDownloader.isDownloading(item)){
                    adapter.gifDownloader.download(item, holder.downloadListener, adapter.context);
                }
                return;
            }else{
                // The path is the store folder, then the resource name, then .gif. For example,
                // folder d and name star give d/star.gif.
                item.setDataPath(adapter.gifDownloader.getGifPath(item) + "/" + item.getName() + ".gif");
            }
        }
        if(adapter.listener != null){
            adapter.listener.onStickerSelected(item);
        }
    }
}
