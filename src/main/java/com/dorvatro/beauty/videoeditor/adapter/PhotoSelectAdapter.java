/*
 * Shows selected photos as thumbnails, each with a delete button, and reports a delete tap through
 * PhotoClickListener with the item and its position. Thumbnails are loaded by Glide from each
 * item's image URI. The list is held by reference, and a null list counts as empty.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.service.BMImageMediaItem;

public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BMImageMediaItem> items;
    PhotoClickListener listener;

    /**
     * The holder is static, so it holds no adapter reference; the click listener built at bind
     * time supplies the adapter instead.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        View deleteButton;
        ImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.item_image);
            this.deleteButton = view.findViewById(R.id.item_delete);
        }
    }

    public interface PhotoClickListener {
        void onItemClick(BMImageMediaItem bMImageMediaItem, int i);
    }

    public PhotoSelectAdapter(Context context, List<BMImageMediaItem> list) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setOnItemClickListener(PhotoClickListener photoClickListener) {
        this.listener = photoClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.photo_select_panel_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only PhotoViewHolder instances are bound, and that is the only type onCreateViewHolder
        // produces.
        if (viewHolder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            BMImageMediaItem bMImageMediaItem = this.items.get(position);
            Glide.with(this.context).load(bMImageMediaItem.getImgUri()).into(photoViewHolder.thumbnail);
            // A new listener is set on every bind, so the delete button always refers to the item
            // now shown and not to one from an earlier use of the holder.
            photoViewHolder.deleteButton.setOnClickListener(new ImageItemClickListener(this, bMImageMediaItem, photoViewHolder));
        }
    }
}
