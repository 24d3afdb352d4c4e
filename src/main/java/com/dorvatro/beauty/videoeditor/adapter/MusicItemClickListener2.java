/*
 * Handles taps on an online music row by resolving the row's entity and branching on its name,
 * download state and the current selection. "None" reports a null entity, and "Store" clears the
 * selection and calls onAddMusicClick. An entity still downloading is ignored, and one without a
 * local file starts a download reporting to the holder's progress listener. A ready entity becomes
 * the selected row, lifted and recolored while the previous selection is reset, and is then passed
 * to onMusicInserted. Tapping the already selected row calls onRefreshMusic instead.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

import org.galmerix.lib.util.DensityUtil;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class MusicItemClickListener2 implements View.OnClickListener {
    final OnlineMusicAdapter.OnlineMusicViewHolder holder;
    final OnlineMusicAdapter adapter;
    final View itemView;

    MusicItemClickListener2(OnlineMusicAdapter.OnlineMusicViewHolder holder, OnlineMusicAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        // NO_POSITION (-1) during a layout change has no row to look up, so the tap is ignored.
        if (adapterPosition < 0) {
            return;
        }
        MusicEntity musicEntity = this.holder.adapter.musics.get(adapterPosition);
        if (musicEntity == null) {
            return;
        }
        OnlineMusicAdapter.OnMusicActionListener musicListener;
        MusicEntity selectedEntity;
        // "None" clears the music, "Store" opens the music store
        if ("None".equals(musicEntity.getName())) {
            if (this.holder.adapter.listener == null) {
                return;
            }
            musicListener = this.holder.adapter.listener;
            // The position is read again, so the value passed to onMusicInserted is the holder's
            // current one.
            adapterPosition = this.holder.getAdapterPosition();
            selectedEntity = null;
        } else {
            if ("Store".equals(musicEntity.getName())) {
                try {
                    // Analytics failures are printed and swallowed, so they do not stop the store
                    // action below.
                    AnalyticsTracker.trackEvent(this.holder.coverView.getContext(), "newfun", "store_music", "store_music");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.holder.adapter.clearSelection();
                if (this.holder.adapter.listener != null) {
                    this.holder.adapter.listener.onAddMusicClick();
                }
                return;
            }
            // A tap while this entity is downloading is ignored, so no second download starts.
            if (this.holder.adapter.musicStatusHelper.isDownloading(musicEntity)) {
                return;
            }
            // Entities of type 35 skip the local-file check and go straight to selection. For any
            // other type, a missing file starts a download and the tap ends there, leaving the
            // selection unchanged.
            if (!this.holder.adapter.musicStatusHelper.hasLocalFile(musicEntity) && musicEntity.getType() != 35) {
                this.holder.adapter.musicStatusHelper.download(musicEntity, this.holder.progressListener, this.holder.adapter.context);
                return;
            }
            if (this.holder.adapter.selectedPosition == adapterPosition) {
                if (this.holder.adapter.listener != null) {
                    this.holder.adapter.listener.onRefreshMusic();
                }
                return;
            }
            // The previous holder's adjust container is hidden, its title recolored and its lift
            // removed. This undoes the changes applied to this row just below.
            if (this.holder.adapter.selectedHolder != null) {
                this.holder.adapter.selectedHolder.adjustContainer.setVisibility(View.GONE);
                this.holder.adapter.selectedHolder.titleView.setTextColor(-2130706433);
                this.holder.adapter.selectedHolder.itemView.setTranslationY(0.0f);
            }
            this.holder.adapter.selectedPosition = adapterPosition;
            this.holder.adapter.selectedHolder = this.holder;
            this.holder.adjustContainer.setVisibility(View.VISIBLE);
            // The lift is 5 dp converted to pixels.
            this.itemView.setTranslationY(DensityUtil.dip2px(this.holder.adapter.context, -5.0f));
            this.holder.titleView.setTextColor(-1);
            if (this.holder.adapter.listener == null) {
                return;
            }
            musicListener = this.holder.adapter.listener;
            // The entity is read from the list again at the same position for the callback.
            selectedEntity = this.holder.adapter.musics.get(adapterPosition);
        }
        musicListener.onMusicInserted(adapterPosition, selectedEntity);
    }
}
