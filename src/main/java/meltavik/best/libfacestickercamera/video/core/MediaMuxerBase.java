/*
 * Keeps count of the encoders of one recording and decides when the recording has started and when
 * it has ended, with no output of its own. Encoders are registered with addEncoder and prepared
 * together by prepare(). Each then reports onEncoderReady, and when the last one does, started
 * turns true and every thread waiting on this object is woken. onEncoderReleased counts them back
 * down and returns true once, when the last one leaves. addTrack hands out numbers 0, 1, 2 and
 * writeSampleData drops every sample, so a subclass overrides both to write a file.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bookkeeping of a muxer with one video (surface) encoder and one sound encoder. This base has no
 * output: tracks get numbers and samples are dropped (frames drawn for the screen only).
 * Subclasses write a file. Threads wait on this object until isStarted().
 */
public class MediaMuxerBase {
    protected boolean started;
    protected int encoderCount;
    protected int startedEncoderCount;
    protected MediaEncoderBase surfaceEncoder;
    protected MediaEncoderBase videoEncoder;
    private int trackCount;

    synchronized int addTrack(MediaFormat format) {
        return trackCount++;
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
    }

    void addEncoder(MediaEncoderBase encoder) {
        if (encoder instanceof SurfaceVideoEncoder) {
            surfaceEncoder = encoder;
        } else {
            videoEncoder = encoder;
        }
        // Counted from the filled slots, not from calls, so adding a second encoder of the same
        // kind replaces the first and leaves the count unchanged.
        encoderCount = (surfaceEncoder != null ? 1 : 0) + (videoEncoder != null ? 1 : 0);
    }

    public boolean prepare() throws IOException {
        if (surfaceEncoder != null)
            surfaceEncoder.prepare();
        if (videoEncoder != null)
            videoEncoder.prepare();
        return true;
    }

    /** Lets every encoder capture. */
    public void stop() {
        if (surfaceEncoder != null)
            surfaceEncoder.stop();
        if (videoEncoder != null)
            videoEncoder.stop();
    }

    public boolean requestStop(boolean isCancel) {
        boolean result = true;
        // The result is that of the last encoder asked, so the sound encoder's answer wins when
        // both are present.
        if (surfaceEncoder != null)
            result = surfaceEncoder.requestStop(isCancel);
        if (videoEncoder != null)
            result = videoEncoder.requestStop(isCancel);
        return result;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    synchronized boolean onEncoderReady() {
        startedEncoderCount++;
        // With two encoders the first call leaves the count at 1 and returns false, and the second
        // makes it 2 and starts. With no encoders nothing ever starts.
        if (encoderCount > 0 && startedEncoderCount == encoderCount) {
            started = true;
            notifyAll();
        }
        return started;
    }

    synchronized void onEncoderRemoved() {
        encoderCount--;
    }

    synchronized boolean onEncoderReleased() {
        startedEncoderCount--;
        // Requiring started makes this true only once per start, for the release that takes the
        // count to 0 or below.
        if (encoderCount > 0 && startedEncoderCount <= 0 && started) {
            started = false;
            return true;
        }
        return false;
    }
}
