/*
 * Plays one audio file at a time through MediaPlayer and feeds its FFT data to a Callback2 while
 * it plays. play() builds a new player, attaches a Visualizer and an Equalizer to its audio
 * session and starts asynchronous preparation. PreparedListener then sets prepared, seeks, starts
 * playback and schedules the timeout timer in the shared timer field. Old visualizers are handed
 * through releasingVisualizer to tasks on a single-thread executor, so they are released off the
 * calling thread in submission order. release() tears down the player, visualizer, equalizer and
 * timer.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.text.TextUtils;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayer implements Controller {

    private MediaPlayer player;
    private Visualizer visualizer;
    private Equalizer equalizer;
    private float volume;
    /**
     * Package-private because PreparedListener sets it; getPosition reports 0 until it is true.
     */
    boolean prepared = false;
    /**
     * Handoff slot read and cleared by the release tasks on the executor thread.
     */
    Visualizer releasingVisualizer;
    /**
     * Owned jointly with PreparedListener, which replaces it on each prepare; release() cancels
     * it.
     */
    Timer timer;
    private long startTime = 0;

    /**
     * Single thread, so queued visualizer releases run one after another in the order submitted.
     */
    private ExecutorService executor;

    public AudioPlayer() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns 0 both when there is no player and while a new track is still preparing.
     */
    public int getPosition() {
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void play(String filePath, Context context, Callback2 callback, int start,int duration) {
        try {
            // Cleared first so getPosition stops reading the old player as soon as a new track is
            // requested.
            prepared = false;
            volume = 0;
            if (TextUtils.isEmpty(filePath)) {
                // An empty path returns here, after prepared was cleared but before the old player
                // is released.
                return;
            }
            if (player != null) {
                player.release();
            }
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            player = new MediaPlayer();
            player.setDataSource(filePath);
            try {
                // The previous visualizer is queued for release before the field is overwritten at
                // the next step.
                releasingVisualizer = visualizer;
                executor.execute(new VisualizerReleaseFinallyTask(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Visualizer and equalizer failures are caught here on their own, so playback still
            // starts without FFT callbacks.
            try {
                visualizer = new Visualizer(player.getAudioSessionId());
                // getCaptureSizeRange returns {min, max}; index 1 picks the largest capture size.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                startTime = System.currentTimeMillis();
                // Rate is half the maximum; the flags ask for FFT data only, not waveform data.
                visualizer.setDataCaptureListener(new VisualizerCaptureListener(this, callback),
                        Visualizer.getMaxCaptureRate() / 2, false, true);
                visualizer.setEnabled(true);
                equalizer = new Equalizer(0, player.getAudioSessionId());
                equalizer.setEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Listeners are set before prepareAsync so the prepared callback cannot be missed.
            player.setOnPreparedListener(new PreparedListener(this, start, callback, duration));
            player.setOnErrorListener(new ErrorListener(this));
            player.setOnCompletionListener(new CompletionListener(this));
            // Returns at once; playback starts later in PreparedListener.onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Each resource is freed in its own try block, so a failure in one step does not skip the
     * later ones.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            player = null;
        }
        try {
            releasingVisualizer = visualizer;
            executor.execute(new VisualizerReleaseTask(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The visualizer field is cleared once the old instance has been handed off.
            visualizer = null;
        }
        try {
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onAmplitude and onSamples come from VisualizerCaptureListener; onTimeout comes from
     * PlaybackLimitTask on the Timer thread.
     */
    public interface Callback2 {
        void onAmplitude(float proportion);

        void onSamples(byte[] samples);

        void onTimeout();
    }
}
