/*
 * Runs on AudioPlayer's executor to release the visualizer that play() handed off. The finally
 * block clears the slot even when release throws.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

class VisualizerReleaseFinallyTask implements Runnable {

    final AudioPlayer player;

    VisualizerReleaseFinallyTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            if (player.releasingVisualizer != null) {
                player.releasingVisualizer.release();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            player.releasingVisualizer = null;
        }
    }
}
