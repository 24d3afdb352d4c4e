/*
 * Runs a search loop until its thread is interrupted. Each pass takes the newest keyword from the
 * fragment's searchHistory, empties that history, and collects every MusicEntity in musicList
 * whose name matchesPattern accepts. The matches are posted to loadingView as a
 * SearchResultUpdateTask.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.text.TextUtils;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicGroup;

import java.util.ArrayList;
import java.util.List;

class MusicSearchTask implements Runnable {
    final MusicFragment fragment;

    MusicSearchTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Keeps polling for the latest queued keyword and matches it against all music names
        while (!Thread.currentThread().isInterrupted()) {
            if (fragment.searchHistory != null && fragment.searchHistory.size() != 0) {
                String keyword = "";

                try {
                    // A failed read leaves keyword empty, so this pass is skipped without clearing
                    // the history.
                    keyword = fragment.searchHistory.get(fragment.searchHistory.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(keyword)) continue;

                // Only the newest keyword is searched: if "r", "ra" and "rai" are queued before a
                // pass, only "rai" runs.
                fragment.searchHistory.clear();

                List<MusicEntity> searchEntities = new ArrayList<>();

                for (MusicGroup group : fragment.musicList) {
                    if (group.getMusicList() != null) {
                        for (MusicEntity entity : group.getMusicList()) {
                            // For keyword "rain" the pattern is ".*rain.*".
                            String pattern = ".*" + keyword + ".*";
                            String name = entity.getName();
                            if (fragment.matchesPattern(pattern, name)) {
                                searchEntities.add(entity);
                            }
                        }
                    }
                }

                if (fragment.loadingView != null) {
                    // The task is handed to the view's queue to be applied there; with no
                    // loadingView the matches are discarded.
                    fragment.loadingView.post(new SearchResultUpdateTask(this, searchEntities));
                }
            }
        }
    }
}
