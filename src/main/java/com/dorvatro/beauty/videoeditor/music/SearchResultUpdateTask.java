package com.dorvatro.beauty.videoeditor.music;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.music.bean.MusicMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable posted to the UI thread after a search pass: shows the matching songs in the search
 * list. A song with a file on the device counts as local and carries that file's path.
 */
class SearchResultUpdateTask implements Runnable {
    final MusicSearchTask outer;
    final List<MusicEntity> result;

    SearchResultUpdateTask(MusicSearchTask outer, List<MusicEntity> result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        MusicStore store = outer.fragment.musicManager;
        List<MusicBean> beans = new ArrayList<>();
        for (MusicEntity entity : result) {
            boolean local = store.hasLocalFile(entity);
            MusicMaterial material = new MusicMaterial();
            material.setName(entity.getName());
            material.setTime(entity.getTime());
            material.setAlbum(entity.getIcon());
            material.setData_url(local ? store.getMusicPath(entity) : entity.getUrl());
            MusicBean bean = new MusicBean();
            bean.setUniqid(String.valueOf(entity.getId()));
            bean.setLocal(local);
            bean.setMaterial(material);
            beans.add(bean);
        }
        outer.fragment.loadingView.setMusic(beans);
    }
}
