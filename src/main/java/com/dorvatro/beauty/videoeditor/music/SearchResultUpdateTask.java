package com.dorvatro.beauty.videoeditor.music;

/**
 * Runnable posted to the UI thread after a search pass.
 */
class SearchResultUpdateTask implements Runnable {
    final MusicSearchTask outer;

    SearchResultUpdateTask(MusicSearchTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

    }
}
