/*
 * Queries every stored song on a worker thread and maps each row whose file still exists into a
 * MusicBean, walking the rows from last to first. The adapter swap and the choice between the
 * empty view and the list are posted to the list view, so they run on the UI thread.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;
import com.dorvatro.beauty.videoeditor.music.bean.MusicMaterial;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the downloaded songs from the database off the main thread, newest first, keeping those
 * whose file is still there; then fills the history list.
 */
class LoadMusicTask implements Runnable {
    final MusicFragmentHistory fragment;

    LoadMusicTask(MusicFragmentHistory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        // A detached fragment has no context, and the task then does nothing.
        if (context == null) {
            return;
        }
        final List<MusicBean> beans = new ArrayList<>();
        try {
            // This is a blocking Room query, which is why the task must not run on the main
            // thread.
            List<MusicEntity> rows = MaterialDatabaseHolder.getInstance(context.getApplicationContext()).getDatabase().musicDao().getAll();
            // Rows come back in insertion order.
            for (int i = rows.size() - 1; i >= 0; i--) {
                MusicEntity row = rows.get(i);
                // A row with no path or a deleted file is skipped here but stays in the database.
                if (row.path == null || !new File(row.path).exists()) {
                    continue;
                }
                MusicMaterial material = new MusicMaterial();
                material.setName(row.name);
                // The time is copied as is; SaveMusicTask writes it in ms, matching
                // MusicMaterial's time.
                material.setTime(row.time);
                material.setAlbum(row.icon);
                material.setData_url(row.netPath);
                // The local file path goes into desc.
                material.setDesc(row.path);
                MusicBean bean = new MusicBean();
                bean.setUniqid(row.uid);
                bean.setMaterial(material);
                beans.add(bean);
            }
        } catch (Exception e) {
            // A failure keeps the beans gathered so far, so a partial or empty list is still
            // shown.
            e.printStackTrace();
        }
        // If the list view is gone there is nothing to post to.
        if (fragment.list == null) {
            return;
        }
        fragment.list.post(new Runnable() {
            @Override
            public void run() {
                // A new adapter is made on each run, so reloading replaces the rows instead of
                // appending to them.
                fragment.adapter = new DownloadedMusicAdapter<>(beans);
                fragment.adapter.setListener(fragment);
                fragment.list.setAdapter(fragment.adapter);
                if (beans.isEmpty()) {
                    fragment.showNoneView();
                } else {
                    fragment.showList();
                }
            }
        });
    }
}
