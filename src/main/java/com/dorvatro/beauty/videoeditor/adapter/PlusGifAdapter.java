/*
 * Shows GIF sticker groups as a one-level expandable list. Each group is a list whose entry 0
 * describes the group row. While expandedGroup is set, that group's remaining entries appear as
 * item rows right after its header, and the headers after it move down. Group rows load icons
 * through Glide and register their DownloadCallback with the GifStore, while item rows play their
 * GIF and pass presses to GifFingerListener. GifItemClickListener changes expandedGroup and
 * notifies the adapter, and the holders and listeners read this adapter's package fields directly.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.gif.store.GifStore;
import app.imageloader.ImageLoadListener;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;
import com.dorvatro.beauty.videoeditor.widget.RoundTransform;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

import pl.droidsonroids.gif.GifDrawable;

public class PlusGifAdapter extends RecyclerView.Adapter {

    Context context;
    List<ArrayList<PlusGifRes>> groups;
    /**
     * Index of the open group, or -1 when all are collapsed; it is also the adapter position of
     * its header, since no item rows come before it.
     */
    int expandedGroup;
    GifItemListener listener;
    /**
     * Starts, tracks and reports downloads of type 1 groups; one instance serves every row of this
     * adapter.
     */
    GifStore downloader;
    /**
     * Two distinct view type values, one for group rows and one for item rows.
     */
    private int headerViewType;
    private int itemViewType;

    public PlusGifAdapter(Context context, List<ArrayList<PlusGifRes>> groups) {

        headerViewType = 256;
        itemViewType = 512;
        expandedGroup = -1;
        this.groups = groups;
        this.context = context;
        downloader = new GifStore(context);
    }

    // true for group rows, false for the items shown below the expanded group
    private boolean isHeader(int position) {
        // With group 1 open holding 4 entries, rows 2 to 4 are items, and rows 0, 1 and 5 onward
        // are headers.
        return expandedGroup == -1 || position <= expandedGroup || position > expandedGroup + ((ArrayList) groups.get(expandedGroup)).size() - 1;
    }

    @Override
    public int getItemCount() {
        // Collapsed, there is one row per group; open, the chosen group adds its size minus 1, so
        // 4 groups with an open group of 6 entries give 9 rows, and a null list gives 0.
        if (expandedGroup == -1 && groups != null) {
            return groups.size();
        }
        if (groups != null) {
            return groups.size() + ((ArrayList) groups.get(expandedGroup)).size() - 1;
        } else {
            return 0;
        }
    }

    public void setListener(GifItemListener gifItemListener) {
        listener = gifItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == headerViewType) {
            return new GifDownloadHolder(LayoutInflater.from(context).inflate(R.layout.plus_sticker_op_adpter_g_item, viewGroup, false));
        } else
        if (viewType == itemViewType) {
            return new GifItemHolder(LayoutInflater.from(context).inflate(R.layout.plus_sticker_op_adpter_item, viewGroup, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        // Icons are center-cropped with corners rounded by the common corner dimension, and the
        // placeholder shows while loading.
        float radius = context.getResources().getDimension(R.dimen.common_conner);
        com.bumptech.glide.request.RequestOptions requestOptions = (new com.bumptech.glide.request.RequestOptions()).centerCrop().placeholder(R.mipmap.placeholder).transform(new RoundTransform(radius));
        if (isHeader(position)) {
            Object group;
            // Headers after the open group map back to their group by subtracting its item rows:
            // with group 1 of 4 entries open, row 5 is group 2.
            if (expandedGroup != -1 && position > expandedGroup) {
                group = (ArrayList) groups.get(position - (((ArrayList) groups.get(expandedGroup)).size() - 1));
            } else {
                group = (ArrayList) groups.get(position);
            }
            PlusGifRes plusGifRes = (PlusGifRes) ((ArrayList) (group)).get(0);
            if (plusGifRes != null && (w instanceof GifDownloadHolder)) {
                GifDownloadHolder gifDownloadHolder = (GifDownloadHolder) w;
                gifDownloadHolder.title.setText(plusGifRes.getName());
                // Type 0 icons are read from the app assets through an android_asset URI, and
                // their download listener is keyed by the icon path.
                if (plusGifRes.getResType() == 0) {
                    com.bumptech.glide.RequestBuilder<Drawable> gifTypeRequestBuilder = com.bumptech.glide.Glide.with(context)
                            .load((new StringBuilder())
                                    .append("file:///android_asset/")
                                    .append(plusGifRes.getIconPath()).toString());
                    gifTypeRequestBuilder.apply(requestOptions);
                    gifTypeRequestBuilder.into(gifDownloadHolder.icon);
                    downloader.addListener(gifDownloadHolder.progressListener, plusGifRes.getIconPath());
                } else if (plusGifRes.getResType() == 1) {
                    com.bumptech.glide.RequestBuilder<Drawable> gifTypeRequestBuilder = com.bumptech.glide.Glide
                            .with(context)
                            .load(plusGifRes.getIconPath());
                    gifTypeRequestBuilder.apply(requestOptions);
                    gifTypeRequestBuilder.into(gifDownloadHolder.icon);
                    // Type 1 icons load from the stored icon path, and progress events are keyed
                    // by the group's zip URL.
                    downloader.addListener(gifDownloadHolder.progressListener, plusGifRes.getZipUrl());
                }
                // A reused holder may still show an earlier row's overlay, so it is hidden first
                // and shown again only while this group is downloading.
                gifDownloadHolder.progressContainer.setVisibility(View.GONE);
                if (downloader.isDownloading(plusGifRes)) {
                    gifDownloadHolder.progressContainer.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Item row p shows entry p - expandedGroup of the open group, which skips entry 0, the
            // header's own entry.
            PlusGifRes plusGifRes = (PlusGifRes) ((ArrayList) groups.get(expandedGroup)).get(position - expandedGroup);
            if (plusGifRes != null && (w instanceof GifItemHolder)) {
                GifItemHolder gifItemHolder = (GifItemHolder) w;
                gifItemHolder.title.setText(plusGifRes.getName());
                // A reused item view may still hold a GIF from an earlier row, and that GIF is
                // recycled to release its resources before a new one is set.
                Drawable drawable = gifItemHolder.gifView.getDrawable();
                if (drawable != null && (drawable instanceof GifDrawable)) {
                    ((GifDrawable) drawable).recycle();
                }
                // Type 0 GIFs are read from the assets and type 1 GIFs from a file path; an
                // IOException is logged.
                if (plusGifRes.getResType() == 0) {
                    GifDrawable gifDrawable = null;
                    try {
                        gifDrawable = new GifDrawable(context.getAssets(), plusGifRes.getIconPath());
                        // A loop count of 65535 keeps the preview repeating.
                        gifDrawable.setLoopCount(65535);
                        ((GifItemHolder) w).gifView.setImageDrawable(gifDrawable);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (plusGifRes.getResType() == 1) {
                    GifDrawable gifDrawable = null;
                    try {
                        gifDrawable = new GifDrawable(plusGifRes.getIconPath());
                        gifDrawable.setLoopCount(65535);
                        ((GifItemHolder) w).gifView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Callbacks for a GIF selected by a press held past 150 ms, for the release after it, and for
     * a newly opened group, given as its group index.
     */
    public interface GifItemListener {

        public abstract void onGifSelected(PlusGifRes plusgifres);

        public abstract void onGifPlayStopped();

        public abstract void onExpandedChanged(int i);
    }

    /**
     * Group row. Its DownloadCallback is created once per holder and registered with the
     * downloader again on every bind.
     */
    class GifDownloadHolder extends RecyclerView.ViewHolder {

        ImageLoadListener progressListener;
        ImageView icon;
        View progressContainer;
        CircularProgressView progressView;
        TextView title;
        final PlusGifAdapter adapter;

        public GifDownloadHolder(View view) {
            super(view);
            adapter = PlusGifAdapter.this;

            progressListener = new DownloadCallback(this);
            title = (TextView) view.findViewById(R.id.sticker_text);
            icon = (ImageView) view.findViewById(R.id.sticker_img);
            // The icon is left non-clickable so that taps reach the row view and its
            // GifItemClickListener.
            icon.setClickable(false);
            progressContainer = view.findViewById(R.id.progressContainer);
            progressView = (CircularProgressView) view.findViewById(R.id.progress);
            view.setOnClickListener(new GifItemClickListener(this, adapter));
        }
    }

    /**
     * Row for one GIF entry of the open group.
     */
    class GifItemHolder extends RecyclerView.ViewHolder {

        EffectItemImageView gifView;
        TextView title;
        final PlusGifAdapter adapter;

        public GifItemHolder(View view) {
            super(view);
            adapter = PlusGifAdapter.this;
            title = (TextView) view.findViewById(R.id.sticker_text);
            gifView = (EffectItemImageView) view.findViewById(R.id.sticker_img);
            // The GIF view handles touches itself and passes finger down and up to
            // GifFingerListener.
            gifView.setClickable(true);
            gifView.setFingerAction(new GifFingerListener(this, adapter, view));
        }
    }

}
