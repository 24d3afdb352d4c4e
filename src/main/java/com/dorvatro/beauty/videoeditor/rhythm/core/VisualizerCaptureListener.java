/*
 * Turns the Visualizer's FFT captures into an amplitude figure and passes the raw FFT bytes on to
 * Callback2. Waveform captures are ignored, since AudioPlayer registers for FFT data only.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

    final AudioPlayer player;
    final AudioPlayer.Callback2 callback;

    VisualizerCaptureListener(AudioPlayer player, AudioPlayer.Callback2 callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                 int samplingRate) {
        if (callback != null) {
            // In the Visualizer FFT layout, bytes 4 and 5 are the real and imaginary parts of
            // frequency bin 2, and hypot gives that bin's magnitude.
            float db = (float) Math.hypot(bytes[4], bytes[5]);
            db = db < 0 ? 127 : db;
            // Example: bytes 30 and 40 give magnitude 50, so the proportion is about 0.39. Since
            // magnitude can reach about 181, the proportion can exceed 1.
            float proportion = db / 128;
            callback.onAmplitude(proportion);
            callback.onSamples(bytes);
        }
    }
}
