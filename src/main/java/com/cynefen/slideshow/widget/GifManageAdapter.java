/*
 * Grid adapter for the user's stickers and downloaded GIFs. Glide loads each thumbnail from a
 * local file or an app asset, chosen by the item's file type. Each row has a delete button that
 * appears only in manage mode. The first Counter.count positions never show it, which matches
 * GifManageFragment.deleteItem refusing to delete those positions.
 */
package com.cynefen.slideshow.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cynefen.slideshow.sticker.StickerItem;
import app.giphy.Counter;
import org.bridazo.musicvideo.slideshowtemp.R;

public class GifManageAdapter extends BaseGifAdapter<StickerItem, GifManageAdapter.GifManageHolder> {

    /**
     * Changed only through toggleManageMode; when true, rows at or after Counter.count show their
     * delete button.
     */
    private boolean manageMode;

    @Override
    public GifManageHolder createHolderForView(View view) {
        // Holders created this way pass isItem false, so their deleteButton stays null.
        return new GifManageHolder(view, false);
    }

    @Override
    public GifManageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        return new GifManageHolder(View.inflate(viewGroup.getContext(), R.layout.adapter_gif_download_item, null), true);
    }

    @Override
    public void onBindViewHolder(GifManageHolder holder, int position, boolean isItem) {
        if (holder.image == null) return;
        if (position < 0) return;
        // Example: with Counter.count = 3, positions 0 to 2 always hide the button, and position 3
        // shows it only in manage mode. Visibility is set before the item-count check, so it is
        // set even for positions that then bind no image.
        holder.deleteButton.setVisibility(position < Counter.count ? View.GONE : (manageMode ? View.VISIBLE : View.GONE));

        if (getItemCount() <= position) return;
        StickerItem gifItem = getItem(position);
        if (gifItem == null) return;
        String prefix = (gifItem.getFileType() == 1) ? "file://" : "file:///android_asset/";
        String spec = prefix + gifItem.getFilePath();
        // asBitmap makes Glide decode a still bitmap, so an animated GIF shows as a single frame.
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                .with(holder.itemView.getContext())
                .asBitmap();
        bitmapRequestBuilder.load(spec);
        bitmapRequestBuilder.into(holder.image);
    }

    public boolean toggleManageMode() {
        // The new state is returned so GifManageFragment can keep its own copy in step;
        // notifyDataSetChanged rebinds every row so the buttons update.
        manageMode = !manageMode;
        notifyDataSetChanged();
        return manageMode;
    }

    class GifManageHolder extends BaseGifViewHolder {
        View deleteButton;

        GifManageHolder(View view, boolean isItem) {
            super(view, isItem);
            if (isItem) {
                // Only item views contain item_delete, so header or footer holders skip the
                // lookup.
                deleteButton = view.findViewById(R.id.item_delete);
            }
        }
    }

}
