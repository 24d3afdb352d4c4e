/*
 * Wraps an Android MediaMuxer writing MPEG-4 to the given path and coordinates at most one
 * SurfaceVideoEncoder and one VideoEncoder. Encoders register through addEncoder, which sets
 * encoderCount, then each reports through onEncoderReady; the muxer starts only when every
 * registered encoder has reported, and notifyAll wakes threads waiting on this object. Samples are
 * discarded until an encoder has reported ready. onEncoderReleased counts encoders down and stops
 * and releases the muxer when the last one leaves, while prepare, stop and requestStop are passed
 * on to whichever encoders are present.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MediaMuxerWrapper extends MediaMuxerBase {
    private final MediaMuxer muxer;
    private String outputPath;

    public MediaMuxerWrapper(String path) throws IOException {
        super();
        this.outputPath = path;
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    /* package */ synchronized int addTrack(final MediaFormat format) {
        // Tracks must be added before start, because MediaMuxer rejects addTrack once it has
        // started.
        if (started)
            throw new IllegalStateException("muxer already started");
        return muxer.addTrack(format);
    }

    /**
     * write encoded data to muxer
     */
    @Override
    /* package */ synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Samples arriving before any encoder has reported ready are silently dropped.
        if (startedEncoderCount > 0)
            muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    @Override
    public boolean requestStop(boolean isInternal) {
        if(surfaceEncoder != null)
            surfaceEncoder.requestStop(isInternal);

        if(videoEncoder != null)
            return videoEncoder.requestStop(isInternal);
        return true;
    }

    @Override
    /**
     * assign encoder to this calss. this is called from encoder.
     * @param encoder instance of SurfaceVideoEncoder or VideoEncoder
     */
    /*package*/void addEncoder(final MediaEncoderBase encoder) {
        if (encoder instanceof SurfaceVideoEncoder) {
            if (surfaceEncoder != null)
                throw new IllegalArgumentException("Video encoder already added.");
            surfaceEncoder = encoder;
        } else if (encoder instanceof VideoEncoder) {
            if (videoEncoder != null)
                throw new IllegalArgumentException("Video encoder already added.");
            videoEncoder = encoder;
        } else
            throw new IllegalArgumentException("unsupported encoder");
        // Recomputed from both slots instead of incremented, so the count is always 0, 1 or 2.
        encoderCount = (surfaceEncoder != null ? 1 : 0) + (videoEncoder == null ? 0 : 1);
    }

    @Override
    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * prepare each added encoder
     *
     */
    @Override
    public boolean prepare() throws IOException {
        if(surfaceEncoder != null)
            surfaceEncoder.prepare();

        if(videoEncoder != null)
            videoEncoder.prepare();
        return true;
    }

    /**
     * notify track(encoder) has been removed from muxer
     */
    @Override
    /*package*/ synchronized void onEncoderRemoved() {
        encoderCount--;
        // Removing an encoder can complete the start condition: with two registered and one ready,
        // removing the other leaves 1 == 1 and starts the muxer.
        if ((encoderCount > 0) && (startedEncoderCount == encoderCount)) {
            muxer.start();
            started = true;
            notifyAll();
        }
    }

    /**
     * request start recording from encoder
     *
     * @return true when muxer is ready to write
     */
    @Override
    /* package */ synchronized boolean onEncoderReady() {
        startedEncoderCount++;
        // With two encoders, the first call gives 1 != 2 and returns false, so that caller must
        // wait on this monitor; the second call starts the muxer and notifyAll wakes the first.
        if ((encoderCount > 0) && (startedEncoderCount == encoderCount)) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    @Override
    public void stop() {
        if(surfaceEncoder != null)
            surfaceEncoder.stop();

        if(videoEncoder != null)
            videoEncoder.stop();
    }

    @Override
    /* package */ synchronized boolean onEncoderReleased() {
        startedEncoderCount--;
        // Stops only after a start and once every started encoder has left; a stop exception is
        // only logged, so release still runs, and true is returned only by the call that closed
        // the muxer.
        if ((encoderCount > 0) && (startedEncoderCount <= 0) && started) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            muxer.release();
            started = false;
            return true;
        }
        return false;
    }
}
