/*
 * TimerTask scheduled by PreparedListener; when it fires on the Timer thread it calls onTimeout on
 * the callback, if there is one.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import java.util.TimerTask;

class PlaybackLimitTask extends TimerTask {
    final PreparedListener preparedListener;

    PlaybackLimitTask(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        if (preparedListener.callback != null) {
            preparedListener.callback.onTimeout();
        }
    }
}
