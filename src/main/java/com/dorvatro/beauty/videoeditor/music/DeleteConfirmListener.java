/*
 * Runs once the user confirms deleting a history item. It queues DeleteMusicTask on the executor
 * and removes the bean from the fragment's adapter at once, so the row disappears without waiting
 * for disk work.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;

import app.executor.TaskExecutor;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.util.AppDialog;

class DeleteConfirmListener implements AppDialog.OnConfirmListener {
    final MusicFragmentHistory fragment;
    final MusicBean bean;
    final Context context;

    DeleteConfirmListener(MusicFragmentHistory fragment, MusicBean bean, Context context) {
        this.fragment = fragment;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        TaskExecutor.getExecutor().execute(new DeleteMusicTask(this));
        if (fragment.adapter != null) {
            fragment.adapter.remove(bean);
        }
        // When the last row has been removed, the fragment switches to its none view.
        if (fragment.adapter != null && fragment.adapter.getItemCount() <= 0) {
            fragment.showNoneView();
        }
    }
}
