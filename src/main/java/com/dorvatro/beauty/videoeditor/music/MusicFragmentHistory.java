/*
 * Lists saved songs and lets the user apply or delete them. Song files live in a hidden song
 * folder on external storage named after the package. getSearchKey gives each bean's path there,
 * and accept checks that the file exists. Applying posts a MusicEvent and returns RESULT_OK;
 * deleting goes through a confirm dialog, then DeleteConfirmListener and DeleteMusicTask.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.executor.TaskExecutor;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.util.AppDialog;
import com.cynefen.videoeditor.material.store.music.MusicEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MusicFragmentHistory extends BaseListFragment<MusicBean> implements DownloadedMusicAdapter.ItemActionListener<MusicBean> {
    private float musicVolume = 0.5f;
    private boolean audioEnable;
    @Override
    public String getSearchKey(MusicBean musicBean) {
        Context context = getContext();
        if (context != null && musicBean != null && !TextUtils.isEmpty(musicBean.getName())) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.picsjoin/"
                    + context.getPackageName() + "/song/");

            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }

            if (dir.exists()) {
                return dir.getAbsolutePath() + File.separator + musicBean.getName();
            }
        }
        return null;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public void setMusicVolume(float musicVolume){
        this.musicVolume = musicVolume;
    }

    @Override
    public boolean accept(MusicBean musicBean) {
        String path = getSearchKey(musicBean);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }

        return false;
    }

    @Override
    public void onApply(MusicBean bean) {
        MusicEntity entity = new MusicEntity();
        entity.setId(bean.getMaterial().getId());
        entity.setType(33);
        entity.setName(bean.getName());
        // Integer division is used here: a time of 185000 gives 185 in the entity, and so does
        // 185999. The event itself keeps 185000.
        entity.setTime(bean.getTime()/1000);
        entity.setIcon(bean.getMaterial().getAlbum());
        entity.setUrl(bean.getMaterial().getDesc());

        EventBus.getDefault().post(new MusicEvent(0, bean.getTime(), musicVolume, entity));
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onDelete(MusicBean bean) {
        Context context = getContext();
        if (context != null && bean != null) {
            new AppDialog(new DeleteConfirmListener(this, bean, context), context, "Are you sure to delete?").show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaskExecutor.getExecutor().execute(new LoadMusicTask(this));
    }
}
