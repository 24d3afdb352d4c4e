/*
 * Runs on AudioPlayer's executor to release the visualizer handed off by release(). The slot is
 * cleared only after release succeeds; if release throws, the old reference stays.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

class VisualizerReleaseTask implements Runnable {
    final AudioPlayer player;

    VisualizerReleaseTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            if (player.releasingVisualizer != null) {
                player.releasingVisualizer.release();
                player.releasingVisualizer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
