package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;
import com.dorvatro.beauty.videoeditor.music.bean.MusicMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the downloaded songs from the database, newest first, keeps those the fragment accepts
 * and shows them, or the empty view.
 */
class LoadMusicTask implements Runnable {
    final MusicFragmentHistory fragment;

    LoadMusicTask(MusicFragmentHistory fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        List<MusicEntity> rows = MaterialDatabaseHolder.getInstance(context.getApplicationContext()).getDatabase().musicDao().getAll();
        final List<MusicBean> beans = new ArrayList<>();
        // rows come back in the order they were saved
        for (int i = rows.size() - 1; i >= 0; i--) {
            MusicEntity row = rows.get(i);
            MusicMaterial material = new MusicMaterial();
            try {
                material.setId(Integer.parseInt(row.uid));
            } catch (NumberFormatException ignored) {
                // a search-list song keeps its string uid only
            }
            material.setName(row.name);
            material.setTime(row.time);
            material.setAlbum(row.icon);
            material.setData_url(row.netPath);
            material.setDesc(row.path);
            MusicBean bean = new MusicBean();
            bean.setUniqid(row.uid);
            bean.setMaterial(material);
            if (fragment.accept(bean)) {
                beans.add(bean);
            }
        }
        final DownloadedMusicAdapter<MusicBean> adapter = new DownloadedMusicAdapter<>(beans);
        adapter.setListener(fragment);
        fragment.adapter = adapter;
        if (fragment.list != null) {
            fragment.list.post(new Runnable() {
                @Override
                public void run() {
                    fragment.list.setAdapter(adapter);
                }
            });
        }
        if (beans.isEmpty()) {
            fragment.showNoneView();
        } else {
            fragment.showList();
        }
    }
}
