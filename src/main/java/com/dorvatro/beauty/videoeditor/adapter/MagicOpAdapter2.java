/*
 * RecyclerView adapter for a strip of magic effects. It starts with a butterfly effect loaded from
 * bundled assets, then asks MagicManager to load more through a MagicResLoadListener built on this
 * adapter. Each bind resets the row's highlight and reapplies it when the row is at the selected
 * position. It also loads the icon with Glide and, for MagicRes items, attaches the holder's
 * progress listener to the download keyed by zipPath. Taps go to a MagicItemClickListener2 that
 * receives the holder and the adapter.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.videoeditor.slideshow.music.beat.star.R;

import app.imageloader.ImageLoadListener;
import cache.finger.FingerFileCache;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

public class MagicOpAdapter2 extends RecyclerView.Adapter<MagicOpAdapter2.MagicViewHolder> {
    Context context;
    /**
     * The value -1 means nothing is selected; onBindViewHolder compares it with each bound
     * position.
     */
    int selectedPosition = -1;
    OnMagicSelectedListener listener;
    List<MagicBean> magicBeans = new ArrayList<MagicBean>();
    FingerFileCache resourceLoader;
    /**
     * The holder last bound at, or marked for, the selected position, kept so its highlight can be
     * changed directly.
     */
    MagicViewHolder selectedHolder;

    public MagicOpAdapter2(Context context) {
        this.context = context;
        // The asset base path, folder, config file name and name together locate the built-in
        // effect.
        MagicBean magic = MagicBean.loadConfig(context, "file:///android_asset/", "magic/butterfly/",
                "config.json", "butterfly");
        // It is added before loading starts, so it is the first entry at construction.
        magicBeans.add(magic);
        MagicManager.getInstance(context).loadResources(new MagicResLoadListener(this));
        resourceLoader = new FingerFileCache(context);
    }

    @Override
    public MagicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MagicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_adapter_magic_op_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MagicViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which can leave the row partly
        // bound.
        try {
            // The reset comes first because recycled holders keep the state of the row they showed
            // before.
            holder.icon.setSelected(false);
            holder.name.setSelected(false);
            holder.selectView.setVisibility(View.GONE);
            holder.itemView.setTranslationY(0);
            if (selectedPosition == position) {
                holder.icon.setSelected(true);
                holder.name.setSelected(true);
                holder.selectView.setVisibility(View.VISIBLE);
                holder.itemView.setTranslationY(DensityUtil.dip2px(context, -5));
                // Binding the selected position points selectedHolder at whichever holder now
                // shows that row.
                selectedHolder = holder;
            }
            MagicBean magicBean = magicBeans.get(position);
            // A null entry returns after the highlight reset, so the icon and name are not updated
            // for that row.
            if (magicBean == null) {
                return;
            }
            // getDimension returns pixels as a float, which is cut to an int for RoundedCorners.
            final float radius = context.getResources().getDimension(R.dimen.common_conner);
            final RoundedCorners transformation = new RoundedCorners((int) radius);
            // optionalTransform rounds plain bitmaps and, through WebpDrawableTransformation,
            // animated WebP drawables as well; HIGH priority puts these icon loads ahead of
            // lower-priority requests.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .optionalTransform(transformation).optionalTransform(WebpDrawable.class,
                            new WebpDrawableTransformation(transformation))
                    .placeholder(R.mipmap.placeholder)
                    .priority(Priority.HIGH);
            RequestBuilder<Drawable> draw = Glide.with(context).load(magicBean.getIconPath());
            draw.apply(requestOptions);
            draw.into(holder.icon);

            holder.name.setText(magicBean.getMagicName());
            // The progress container is hidden by default and shown again only while this item's
            // download is running.
            holder.progressContainer.setVisibility(View.GONE);
            if (magicBean instanceof MagicRes) {
                // This holder's progress listener is registered for the item's zipPath on every
                // bind, so a recycled holder is registered for the item it now shows.
                resourceLoader.attachDownloadListener(holder.progressListener, ((MagicRes) magicBean).zipPath);
                if (resourceLoader.isDownloading((MagicRes) magicBean)) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return magicBeans.size();
    }

    class MagicViewHolder extends RecyclerView.ViewHolder {
        final MagicOpAdapter2 owner = MagicOpAdapter2.this;
        ImageView icon;
        TextView name;
        final View selectView;
        View progressContainer;
        CircularProgressView progressView;
        /**
         * Each holder gets its own listener built on that holder, so progress reaches this row's
         * views.
         */
        ImageLoadListener progressListener = new DownloadProgressCallback(this);

        public MagicViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.main_op_item_icon);
            name = (TextView) itemView.findViewById(R.id.main_op_item_name);
            selectView = itemView.findViewById(R.id.main_op_item_icon_select);
            progressContainer = itemView.findViewById(R.id.progressContainer);
            progressView = (CircularProgressView) itemView.findViewById(R.id.progress);
            // Each holder gets its own click listener, built with the holder and this adapter.
            itemView.setOnClickListener(new MagicItemClickListener2(this, MagicOpAdapter2.this));
        }
    }

    public interface OnMagicSelectedListener {
        void onMagicSelected(MagicBean magicBean);
    }

    public void setOnMagicSelectedListener(OnMagicSelectedListener listener) {
        this.listener = listener;
    }


}
