/*
 * A Robolectric shadow for the platform Visualizer that answers the two static capture queries
 * with fixed values. It also records in a static field the instance that most recently had a
 * capture listener set, so a test can reach that Visualizer afterwards.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.media.audiofx.Visualizer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** Robolectric's Visualizer shadow plus the two static queries it lacks; keeps the last one listened to. */
@Implements(Visualizer.class)
public class RhythmVisualizerShadow extends ShadowVisualizer {
    /**
     * Static and shared by every Visualizer. It is null until some instance sets a listener, and
     * nothing here clears it.
     */
    static RhythmVisualizerShadow last;

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }

    @Override
    @Implementation
    protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
        // Recorded before delegating, so the field points at this instance whatever the superclass
        // returns.
        last = this;
        return super.setDataCaptureListener(listener, rate, waveform, fft);
    }
}
