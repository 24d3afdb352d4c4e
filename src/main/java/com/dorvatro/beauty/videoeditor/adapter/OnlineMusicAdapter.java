/*
 * RecyclerView adapter for the online music strip. Row 0 uses its own layout, and row 0 and
 * type-34 items load their cover from bundled assets. Other rows load covers directly, with a
 * placeholder chosen by type. Each bind registers the holder's progress listener with MusicStore
 * under the item's URL, shows progress while that item downloads and highlights the selected row.
 * insertMusic places at most one extra entry and overwrites it on later calls until setMusics
 * resets the list.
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

import app.executor.TaskExecutor;
import app.imageloader.ImageLoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.dorvatro.beauty.videoeditor.widget.RoundTransform;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;

public class OnlineMusicAdapter extends RecyclerView.Adapter<OnlineMusicAdapter.OnlineMusicViewHolder> {
    List<MusicEntity> musics;
    MusicStore musicStatusHelper;
    int selectedPosition = -1;
    /**
     * Index of the one entry insertMusic added, or -1 before any insert and after setMusics.
     */
    private int insertedPosition = -1;
    Context context;
    OnMusicActionListener listener;
    OnlineMusicViewHolder selectedHolder = null;
    private RecyclerView recyclerView;

    public OnlineMusicAdapter(Context context, List<MusicEntity> musics, RecyclerView recyclerView) {
        this.context = context;
        this.musics = musics;
        musicStatusHelper = new MusicStore(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public OnlineMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 is returned only for position 0, which gets the other layout.
        if (viewType != 0) {
            return new OnlineMusicViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.plus_music_op_adpter_item, parent, false));
        }
        return new OnlineMusicViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.plus_music_op_adpter_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(OnlineMusicViewHolder holder, int position) {
        float radius = context.getResources().getDimension(R.dimen.common_conner);
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.music_placeholder)
                .transform(new RoundTransform(radius));

        MusicEntity musicEntity = musics.get(position);
        holder.titleView.setText(musicEntity.getName());
        RequestBuilder<Drawable> load;
        // Example: position 3 with type 35 loads getIcon() as is, with the local-music
        // placeholder, while position 0 or any type-34 item prefixes the asset base path instead.
        if (position != 0 && musicEntity.getType() != 34) {
            requestOptions = requestOptions.placeholder(musicEntity.getType() == 35
                    ? R.mipmap.music_local : R.mipmap.music_placeholder);
            load = Glide.with(context).load(musicEntity.getIcon());
        } else {
            load = Glide.with(context).load("file:///android_asset/" + musicEntity.getIcon());
        }
        load.apply(requestOptions);
        load.into(holder.coverView);
        // The adjust image comes from placeholderIcon, so a setPlaceholderIcon call shows up on
        // the next bind.
        holder.adjustView.setBackgroundResource(placeholderIcon);
        // This holder's progress listener is registered under the item's URL on every bind.
        musicStatusHelper.addListener(holder.progressListener, musicEntity.getUrl());
        // All highlight and progress state is reset before the checks below, because holders are
        // recycled.
        holder.progressContainer.setVisibility(View.GONE);
        holder.adjustContainer.setVisibility(View.GONE);
        // 0x80ffffff is white at half alpha for unselected titles; the selected row uses opaque
        // white.
        holder.titleView.setTextColor(0x80ffffff);
        holder.itemView.setTranslationY(0);
        if (musicStatusHelper.isDownloading(musicEntity)) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
        if (selectedPosition == position) {
            holder.adjustContainer.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(0xffffffff);
            holder.itemView.setTranslationY(DensityUtil.dip2px(context, -5));
            selectedHolder = holder;
        }
    }

    @Override
    public int getItemCount() {
        return musics != null ? musics.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    class OnlineMusicViewHolder extends RecyclerView.ViewHolder {
        final OnlineMusicAdapter adapter = OnlineMusicAdapter.this;
        ImageView coverView;
        final ImageLoadListener progressListener = new DownloadProgressListener(this);
        TextView titleView;
        View progressContainer;
        CircularProgressView progressView;
        View adjustContainer;
        private View adjustView;

        public OnlineMusicViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.music_img);
            titleView = (TextView) itemView.findViewById(R.id.music_txt);
            progressContainer = itemView.findViewById(R.id.progressContainer);
            progressView = (CircularProgressView) itemView.findViewById(R.id.progress);
            adjustContainer = itemView.findViewById(R.id.adjustContainer);
            adjustView = itemView.findViewById(R.id.view_adjust);
            // Only the cover takes clicks, and the listener also receives the row's itemView.
            coverView.setOnClickListener(new MusicItemClickListener2(this, OnlineMusicAdapter.this, itemView));
        }

        /**
         * The position is read now and handed to an InsertMusicTask run on TaskExecutor's
         * executor; it is -1 if the holder has no adapter position.
         */
        final void startLoadAtPosition() {
            int position = getAdapterPosition();
            TaskExecutor.getExecutor().execute(new InsertMusicTask(this, position));
        }
    }

    public interface OnMusicActionListener {
        void onRefreshMusic();

        void onAddMusicClick();

        void onMusicInserted(int position, MusicEntity item);

        void onMusicProgress(int position, MusicEntity item, int done, int total);
    }

    public void setOnMusicActionListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    /**
     * If an entry with the same name exists, its index is returned and nothing is inserted.
     * Otherwise a position from 0 to size inserts once, and later calls overwrite that same slot
     * and ignore their position. Example: with 5 items, insertMusic(2, a) adds a at 2 and returns
     * 2, and insertMusic(4, b) then replaces index 2 and returns 2. An out-of-range position
     * returns the current insertedPosition, or -1 if there is none.
     */
    public int insertMusic(int position, MusicEntity musicEntity) {
        if (musics == null || musicEntity == null) {
            return -1;
        }
        for (int i = 0; i < musics.size(); i++) {
            MusicEntity existing = musics.get(i);
            if (existing.getName().equals(musicEntity.getName())) {
                return i;
            }
        }

        if (position >= 0 && position <= musics.size()) {
            if (insertedPosition != -1) {
                musics.set(insertedPosition, musicEntity);
                notifyItemChanged(insertedPosition);
            } else {
                insertedPosition = position;
                musics.add(insertedPosition, musicEntity);
                notifyItemInserted(insertedPosition);
            }
        }
        return insertedPosition;
    }

    /**
     * Replaces the list reference and refreshes all rows; insertedPosition is reset for the new
     * list.
     */
    public void setMusics(List<MusicEntity> musics) {
        this.musics = musics;
        insertedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Resets the remembered holder's visuals directly, without a notify call, and forgets the
     * selected position; selectedHolder itself stays set.
     */
    public void clearSelection() {
        if (selectedHolder != null) {
            selectedHolder.progressContainer.setVisibility(View.GONE);
            selectedHolder.adjustContainer.setVisibility(View.GONE);
            selectedHolder.titleView.setTextColor(0x80ffffff);
            selectedHolder.itemView.setTranslationY(0);
        }
        selectedPosition = -1;
    }

    /**
     * Negative positions are ignored; otherwise only that row is rebound as highlighted, and the
     * list scrolls to it.
     */
    public void selectPosition(int position) {
        if (position >= 0) {
            selectedPosition = position;
            notifyItemChanged(position);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private int placeholderIcon = R.mipmap.plus_music_adjust_icon;

    public void setPlaceholderIcon(int icon) {
        placeholderIcon = icon;
    }

    /**
     * Sets the selection without notifying, so it shows only when rows are next bound.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }
}
