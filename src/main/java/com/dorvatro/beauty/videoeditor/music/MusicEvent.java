/*
 * EventBus payload for the music screens. One constructor carries a code and a path (33 after a
 * delete, 34 after a save). The other carries a type, time, volume and entity for applying a
 * track.
 */
package com.dorvatro.beauty.videoeditor.music;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

public class MusicEvent {

    public int type;

    public String path;

    public int time;

    public float volume;

    public MusicEntity entity;

    public int code;

    public MusicEvent(int code, String path) {
        this.code = code;
        this.path = path;
    }

    public MusicEvent(int type, int time, float volume, MusicEntity entity) {
        this.type = type;
        this.time = time;
        this.volume = volume;
        this.entity = entity;
    }
}
