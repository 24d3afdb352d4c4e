/*
 * Click listener bound to one MusicEntity; on click it passes that entity to the fragment's
 * selectMusic.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

class MusicEntityClickListener implements View.OnClickListener {
    final MusicFragment fragment;
    final MusicEntity entity;

    MusicEntityClickListener(MusicFragment fragment, MusicEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        fragment.selectMusic(entity);
    }
}
