/*
 * Applies a tapped search result by copying the row's MusicBean into a material MusicEntity. It
 * posts that entity on EventBus as a MusicEvent with volume 0.5 and then closes the hosting
 * activity.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.cynefen.videoeditor.material.store.music.MusicEntity;

import org.greenrobot.eventbus.EventBus;

class ApplyClickListener implements View.OnClickListener {
    final MusicSearch.MusicAdapter.MusicViewHolder holder;
    final MusicSearch.MusicAdapter adapter;

    ApplyClickListener(MusicSearch.MusicAdapter.MusicViewHolder holder, MusicSearch.MusicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so a recycled holder applies the row it shows now. A
        // position of -1 (no position) or one past the list end fails the check, and the click
        // does nothing.
        int position = holder.getAdapterPosition();
        if (holder.adapter.musicSearch.musicList != null && position >= 0 && position < holder.adapter.musicSearch.musicList.size()) {
            MusicBean bean = holder.adapter.musicSearch.musicList.get(position);
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setName(bean.getName());
            musicEntity.setTime(bean.getTime());
            musicEntity.setAlbum(bean.getIconFileName());
            // The url field holds the listener's getSearchKey result, which MusicFragmentHistory
            // builds as a local file path. Without a listener it is empty.
            musicEntity.setUrl(holder.adapter.musicSearch.listener != null ? holder.adapter.musicSearch.listener.getSearchKey(bean) : "");
            musicEntity.setType(35);

            // The time is scaled by 1000, the same factor SaveMusicTask2 applies before storing a
            // row, so a bean time of 30 becomes 30000.
            int time = bean.getTime() * 1000;
            EventBus.getDefault().post(new MusicEvent(0, time, 0.5f, musicEntity));
            Context context = holder.adapter.musicSearch.getContext();
            // The activity is finished only when the view's context is itself an Activity. With
            // any other context the screen stays open after the event is posted.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
