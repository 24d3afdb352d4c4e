/*
 * Persistence contract for MusicEntity rows: read all, insert a batch, delete one.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import java.util.List;

public interface MusicDao {
    List<MusicEntity> getAll();

    void insertAll(MusicEntity... music);

    void delete(MusicEntity music);
}
