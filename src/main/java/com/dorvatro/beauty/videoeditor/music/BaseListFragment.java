/*
 * Base for fragments that show downloaded items in a vertical RecyclerView, with a separate none
 * view for the empty state. Subclasses call showList or showNoneView, and each switch is posted to
 * the views so it can be requested from a worker thread. deleteRecursively removes a stored file
 * or folder from disk.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvatro.beauty.videoeditor.music.bean.BaseBean;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;

public abstract class BaseListFragment<T extends BaseBean> extends Fragment implements MusicFilter<T> {
    protected RecyclerView list;
    protected DownloadedMusicAdapter<T> adapter;
    View noneView;

    /**
     * Deletes a file, or a directory tree depth-first. An empty or null path, or a path that does
     * not exist, does nothing, and any exception is printed rather than thrown.
     */
    protected void deleteRecursively(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        String[] list = file.list();
                        // Children are deleted before their directory, because File.delete does
                        // not remove a directory that still has entries.
                        for (String sub : list) {
                            deleteRecursively(file.getAbsolutePath() + File.separator + sub);
                        }
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both changes are posted, so they run on the UI thread in posting order. Views that were
     * never inflated are skipped.
     */
    protected void showList() {
        if (noneView != null) {
            noneView.post(new HideNoneViewRunnable(this));
        }

        if (list != null) {
            list.post(new ShowListRunnable(this));
        }
    }

    protected void showNoneView() {
        if (noneView != null) {
            noneView.post(new ShowNoneViewRunnable(this));
        }

        if (list != null) {
            list.post(new HideListRunnable(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the inflater, then the fragment, then the activity. Only the
        // layout managers need it.
        Context context = inflater.getContext();
        if (context == null) {
            context = getContext();
        }

        if (context == null) {
            context = getActivity();
        }

        if (context != null) {
            View view = inflater.inflate(R.layout.fragment_base, container, false);
            noneView = view.findViewById(R.id.base_none);
            list = (RecyclerView) view.findViewById(R.id.base_list);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            return view;
        } else {
            // With no context, the views are not inflated and list and noneView stay null, so
            // showList and showNoneView post nothing.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
}
