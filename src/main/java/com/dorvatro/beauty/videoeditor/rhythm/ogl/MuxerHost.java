package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The encoders of one rhythm recording. This host writes no file (frames drawn for the screen
 * only): tracks get numbers and samples are dropped. FileMuxer writes the mp4. The muxer starts
 * once every encoder thread has reported its track; threads wait on this object until then.
 */
public class MuxerHost {
    protected final List<MediaEncoder> encoders = new ArrayList<MediaEncoder>();
    private final Set<Thread> readyThreads = new HashSet<Thread>();
    protected boolean started;
    private int trackCount;

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        MediaEncoder.startTime = System.nanoTime() / 1000L;
        for (MediaEncoder encoder : encoders) {
            encoder.onStart();
        }
    }

    /** Ends every encoder's stream; true when each took the stop. */
    public boolean stopRecording(boolean finished) {
        boolean result = true;
        for (MediaEncoder encoder : encoders) {
            result &= encoder.onStopRequested(finished);
        }
        return result;
    }

    synchronized int addTrack(MediaFormat format) {
        return trackCount++;
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
    }

    /** The calling encoder's track is ready; true once all are and the muxer has started. */
    public synchronized boolean start() {
        readyThreads.add(Thread.currentThread());
        if (!started && readyThreads.size() >= encoders.size()) {
            startMuxer();
            started = true;
            notifyAll();
        }
        return started;
    }

    protected void startMuxer() {
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** An encoder has ended; the last one closes the output. */
    synchronized void stop() {
        readyThreads.remove(Thread.currentThread());
        if (started && readyThreads.isEmpty()) {
            started = false;
            stopMuxer();
        }
    }

    protected void stopMuxer() {
    }
}
