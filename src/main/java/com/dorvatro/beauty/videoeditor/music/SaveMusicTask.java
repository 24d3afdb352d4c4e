package com.dorvatro.beauty.videoeditor.music;

import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores a song downloaded from a MusicFragment page in the database and posts code 34 with its
 * path, as SaveMusicTask2 does for the search rows.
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
        MusicFragment.MusicListAdapter adapter = holder.adapter;
        // The position is checked against the list again, since the list may have changed during
        // the download.
        if (adapter.entities != null && position >= 0 && position < adapter.entities.size()) {
            com.cynefen.videoeditor.material.store.music.MusicEntity music = adapter.entities.get(position);
            if (music != null) {
                try {
                    MusicEntity entity = new MusicEntity();
                    // The row id is the store id as text, e.g. 512 gives "512".
                    entity.uid = String.valueOf(music.getId());
                    entity.icon = music.getIcon();
                    entity.path = adapter.fragment.musicManager.getMusicPath(music);
                    entity.name = music.getName();
                    entity.netPath = music.getUrl();
                    // The row keeps milliseconds; the store's time is in seconds.
                    entity.time = music.getTime() * 1000;
                    MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext()).getDatabase().musicDao().insertAll(entity);
                    // Posted only after the insert succeeds; an exception skips the event.
                    EventBus.getDefault().post(new MusicEvent(34, entity.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
