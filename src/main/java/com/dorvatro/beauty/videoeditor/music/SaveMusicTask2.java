/*
 * Records a finished download in the database on a worker thread, then posts MusicEvent code 34
 * with the saved path. It needs the row still to be in range and a listener present.
 */
package com.dorvatro.beauty.videoeditor.music;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;

import org.greenrobot.eventbus.EventBus;

class SaveMusicTask2 implements Runnable {
    final MusicSearch.MusicAdapter.MusicViewHolder holder;
    final int position;

    SaveMusicTask2(MusicSearch.MusicAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // The bean is looked up again by the position given, not by the holder's current position.
        if(holder.adapter.musicSearch.musicList != null && position >= 0 && position < holder.adapter.musicSearch.musicList.size()) {
            MusicBean bean = holder.adapter.musicSearch.musicList.get(position);
            if (holder.adapter.musicSearch.listener != null && bean != null) {
                try {
                    // This is the bean-package row type, so the path is the listener's local path
                    // and netPath is the material's data URL (left unset without a material).
                    MusicEntity entity = new MusicEntity();
                    entity.uid = bean.getUniqid();
                    entity.icon = bean.getIconFileName();
                    entity.path = holder.adapter.musicSearch.listener.getSearchKey(bean);
                    entity.name = bean.getName();
                    if (bean.getMaterial() != null) {
                        entity.netPath = bean.getMaterial().getData_url();
                    }
                    // The row keeps milliseconds; the search row's time is in seconds.
                    entity.time = bean.getTime() * 1000;
                    // The application context is passed, because MaterialDatabaseHolder builds its
                    // process-wide database from the first context it receives. A failed insert is
                    // printed, and the event is then not posted.
                    MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext()).getDatabase().musicDao().insertAll(entity);
                    EventBus.getDefault().post(new MusicEvent(34, entity.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
