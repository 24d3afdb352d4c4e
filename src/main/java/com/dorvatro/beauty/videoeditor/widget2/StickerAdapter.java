/*
 * RecyclerView adapter for GIF sticker resources. Each row shows the resource icon through Glide,
 * and a resType 1 row also shows a download icon or progress bar based on GifStore's state. The
 * adapter keeps its own copy of the list, which StickerItemClickListener reads by adapter
 * position. The GifStore and the selection listener are shared with that click handler and with
 * StickerDownloadListener, which rebinds a row when its download ends.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.gif.store.GifStore;
import app.imageloader.ImageLoadListener;

import com.bumptech.glide.Priority;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    final Context context;
    final List<PlusGifRes> items;
    OnStickerSelectListener listener;
    final GifStore gifDownloader;

    public StickerAdapter(Context ctx, List<PlusGifRes> data){
        context = ctx;
        // Copying keeps positions independent of the caller's list. A null data list throws here.
        items = new ArrayList<>(data);
        // One GifStore per adapter. Its download state decides what each row shows.
        gifDownloader = new GifStore(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnStickerSelectListener listener) {
        this.listener = listener;
    }

    public interface OnStickerSelectListener{
        void onStickerSelected(PlusGifRes res);
    }

    @Override
    public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position) {
        try {
            // Rows are recycled, so the download icon is reset on every bind before this item's
            // state is applied.
            holder.downloadIcon.setVisibility(View.GONE);
            PlusGifRes item = items.get(position);
            if(item == null){
                // A null item returns before the icon and progress bar are set.
                return;
            }

            com.bumptech.glide.request.RequestOptions cropOptions = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.sticker_placeholder)
                    .priority(Priority.HIGH);
            com.bumptech.glide.RequestBuilder<Drawable> requestor = com.bumptech.glide.Glide.with(context)
                    .load(item.getIconPath());
            requestor.apply(cropOptions);
            requestor.into(holder.icon);
            holder.progressBar.setVisibility(View.GONE);
            if(item.getResType() == 1) {
                // Registers the holder's listener for this zip URL, so that progress and
                // completion update this row.
                gifDownloader.addListener(holder.downloadListener, item.getZipUrl());
                // A running download takes precedence and shows the progress bar. Otherwise the
                // download icon appears only if the resource is not yet extracted.
                if (gifDownloader.isDownloading(item)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }else if(!gifDownloader.isExtracted(item)){
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            // Any failure while binding is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false));
    }


    class StickerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        final ImageView downloadIcon;
        final ProgressBar progressBar;
        final ImageLoadListener downloadListener;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // Created once per holder, so the listener follows the holder as it is rebound to
            // other positions.
            downloadListener = new StickerDownloadListener(this, StickerAdapter.this);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            downloadIcon = (ImageView) itemView.findViewById(R.id.gif_download_icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(new StickerItemClickListener(this, StickerAdapter.this));
        }
    }
}
