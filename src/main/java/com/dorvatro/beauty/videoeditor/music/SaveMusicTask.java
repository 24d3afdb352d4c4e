package com.dorvatro.beauty.videoeditor.music;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores a song downloaded in MusicFragment in the database and posts code 34 with its path.
 */
class SaveMusicTask implements Runnable {
    final MusicFragment.MusicListAdapter.MusicViewHolder holder;
    final int position;

    SaveMusicTask(MusicFragment.MusicListAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // the list may have changed since the position was taken
        if (holder.adapter.entities != null && position >= 0 && position < holder.adapter.entities.size()) {
            MusicEntity music = holder.adapter.entities.get(position);
            if (music != null) {
                try {
                    com.dorvatro.beauty.videoeditor.music.bean.MusicEntity entity = new com.dorvatro.beauty.videoeditor.music.bean.MusicEntity();
                    entity.uid = String.valueOf(music.getId());
                    entity.icon = music.getIcon();
                    entity.path = holder.adapter.fragment.musicManager.getMusicPath(music);
                    entity.name = music.getName();
                    entity.netPath = music.getUrl();
                    // the store time is in seconds, the row keeps milliseconds
                    entity.time = music.getTime() * 1000;
                    MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext()).getDatabase().musicDao().insertAll(entity);
                    EventBus.getDefault().post(new MusicEvent(34, entity.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
