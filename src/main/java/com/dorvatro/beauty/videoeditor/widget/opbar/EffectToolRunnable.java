/*
 * Posted task that hands the main bar's fullTool panel to the effect bar through setFullTool when
 * it runs.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class EffectToolRunnable implements Runnable {

    final VideoMainOpBar bar;
    final EffectOpBar effectBar;

    EffectToolRunnable(VideoMainOpBar videoMainOpBar, EffectOpBar opBar) {
        bar = videoMainOpBar;
        effectBar = opBar;
    }

    @Override
    public void run() {
        effectBar.setFullTool(bar.fullTool);
    }
}
