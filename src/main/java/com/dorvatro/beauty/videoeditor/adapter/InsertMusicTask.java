/*
 * Runnable that copies one online music entry, picked by position from the holder's adapter, into
 * a new local MusicEntity record. It then inserts that record through the music DAO of the
 * material database.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import com.dorvatro.beauty.videoeditor.music.MaterialDatabaseHolder;
import com.cynefen.videoeditor.material.store.music.MusicEntity;

class InsertMusicTask implements Runnable {
    final OnlineMusicAdapter.OnlineMusicViewHolder holder;
    final int position;

    InsertMusicTask(OnlineMusicAdapter.OnlineMusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // The null and bounds checks turn a stale or negative position into a no-op instead of an
        // IndexOutOfBoundsException.
        if (holder.adapter.musics != null && this.position >= 0 && this.position < holder.adapter.musics.size()) {
            MusicEntity musicEntity = holder.adapter.musics.get(this.position);
            if (musicEntity != null) {
                try {
                    com.dorvatro.beauty.videoeditor.music.bean.MusicEntity localMusic = new com.dorvatro.beauty.videoeditor.music.bean.MusicEntity();
                    localMusic.uid = String.valueOf(musicEntity.getId());
                    localMusic.icon = musicEntity.getIcon();
                    localMusic.path = holder.adapter.musicStatusHelper.getMusicPath(musicEntity);
                    localMusic.name = musicEntity.getName();
                    localMusic.netPath = musicEntity.getUrl();
                    // getTime() is multiplied by 1000, e.g. 95 is stored as 95000, so the local
                    // time is in thousandths of the source unit.
                    localMusic.time = musicEntity.getTime() * 1000;
                    // The database is reached through the application context. Any exception from
                    // building or inserting the record is printed and dropped.
                    MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext()).getDatabase().musicDao().insertAll(localMusic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
