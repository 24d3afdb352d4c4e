/*
 * Removes one saved song in the background: the database row first, then its files, then an
 * EventBus notice with code 33 and the path.
 */
package com.dorvatro.beauty.videoeditor.music;

import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;

import org.greenrobot.eventbus.EventBus;

class DeleteMusicTask implements Runnable {
    final DeleteConfirmListener owner;

    DeleteMusicTask(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // This entity is the bean-package MusicEntity row type, not the material MusicEntity
            // carried in MusicEvent. Its fields are filled from the bean so the DAO can match the
            // stored row.
            MusicEntity entity = new MusicEntity();
            entity.uid = owner.bean.getUniqid();
            entity.icon = owner.bean.getIconFileName();
            entity.path = owner.bean.getMaterial().getDesc();
            entity.name = owner.bean.getName();
            entity.netPath = owner.bean.getMusicNetUrl();
            entity.time = owner.bean.getTime();
            MaterialDatabaseHolder.getInstance(owner.context)
                    .getDatabase()
                    .musicDao()
                    .delete(entity);

            // The path is the material's desc. Files go only after the delete call returns. An
            // exception at any step is printed and swallowed, which skips the remaining steps,
            // including the event.
            owner.fragment.deleteRecursively(entity.path);
            EventBus.getDefault().post(new MusicEvent(33, entity.path));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
