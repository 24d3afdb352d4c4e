/*
 * Binds one row per element of the given list, each row holding a range seek bar and a GIF icon.
 * The seek bar is set from the element's start and end fractions. A RangeSeekBarBinder built from
 * this adapter and that element then becomes its listener. The list is kept by reference, so later
 * changes by the caller appear once the adapter is notified.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvatro.beauty.videoeditor.widget2.RangeSeekBar;
import com.videoeditor.slideshow.music.beat.star.R;
import com.cynefen.slideshow.sticker.StickerBitmap;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.cynefen.slideshow.c.Element;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Lists stickers of an element list, binding each sticker's start and end fractions to a range seek bar
 * and showing its GIF in the icon.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Element> stickers;

    public StickerAdapter(Context context, List<Element> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.layout_sticker_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        if (w instanceof StickerHolder) {
            StickerHolder holder = (StickerHolder) w;
            // Only elements whose source is a StickerBitmap get a GIF icon; other rows show no icon.
            Element element = stickers.get(position);
            BorderRenderer renderer = element.source;
            // Pushes the element's stored range onto a possibly reused seek bar before its
            // listener is replaced.
            holder.seekBar.notifyRangeChanged(element.startFraction, element.endFraction);
            // A new binder on every bind ties the listener to the element now shown rather than
            // the one the holder showed before.
            holder.seekBar.setRangeStateChangeListener(new RangeSeekBarBinder(this, element));
            if (renderer instanceof StickerBitmap) {
                StickerBitmap stickerBitmap = (StickerBitmap) renderer;
                GifDrawable gifDrawable = null;
                // type 0 is loaded from the assets, any other type from a file path
                if (stickerBitmap.getResType() == 0) {
                    try {
                        gifDrawable = new GifDrawable(context.getAssets(), stickerBitmap.getGifPath());
                        // A loop count of 65535 keeps the sticker preview repeating.
                        gifDrawable.setLoopCount(65535);
                        holder.icon.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        // On failure the error is only logged, and the icon is left as it was.
                        e.printStackTrace();
                        if (gifDrawable != null) {
                            gifDrawable.recycle();
                        }
                    }
                } else {
                    try {
                        gifDrawable = new GifDrawable(stickerBitmap.getGifPath());
                        gifDrawable.setLoopCount(65535);
                        holder.icon.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (gifDrawable != null) {
                            gifDrawable.recycle();
                        }
                    }
                }
            } else {
                // Clears any GIF that a reused holder still shows.
                holder.icon.setImageDrawable(null);
            }
        }
    }

    /**
     * Keeps the icon and seek bar views found once when the row is inflated.
     */
    static class StickerHolder extends RecyclerView.ViewHolder {
        RangeSeekBar seekBar;
        GifImageView icon;

        public StickerHolder(View itemView) {
            super(itemView);
            icon = (GifImageView) itemView.findViewById(R.id.sticker_icon);
            seekBar = (RangeSeekBar) itemView.findViewById(R.id.seek_bar);
        }
    }
}
