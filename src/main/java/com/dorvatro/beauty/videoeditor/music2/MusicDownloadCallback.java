/*
 * Download listener passed to MusicStore.download by preloadDefaultMusic; every callback is empty,
 * so start, progress, completion and errors are all ignored.
 */
package com.dorvatro.beauty.videoeditor.music2;

import app.imageloader.ImageLoadListener;

final class MusicDownloadCallback extends ImageLoadListener {
    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(int percent, int eta) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStart() {
    }
}
