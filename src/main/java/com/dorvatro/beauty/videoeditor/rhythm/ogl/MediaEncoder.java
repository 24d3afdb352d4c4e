package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import meltavik.best.libfacestickercamera.video.core.MediaType;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a rhythm recording: a MediaCodec drained on its own thread into the muxer host.
 * initialize() starts the thread; onStart() lets it record (readyState 1); checkReady() asks for a
 * drain; onStopRequested() ends the stream.
 */
@TargetApi(18)
public abstract class MediaEncoder implements Runnable {
    /**
     * 10 ms. Every dequeue in encode() and drain() waits at most this long.
     */
    private static final int TIMEOUT_USEC = 10000;

    /** Microsecond clock value at which the recording began. */
    public static long startTime;

    public interface EncoderListener {
        void onBegin();

        /** The encoder is prepared and ready for frames. */
        void onFrameReady(MediaEncoder encoder);

        /** The encoder has ended. */
        void onFrameSkipped(MediaEncoder encoder);
    }

    protected final Object lock = new Object();
    /**
     * 0 until onStart() sets it to 1.
     */
    protected volatile int readyState;
    protected volatile boolean stopRequested;
    protected volatile boolean recording;
    /**
     * Set once end of stream is queued. After that, drain() keeps polling past empty results until
     * the codec returns the end-of-stream buffer.
     */
    protected boolean eosReceived;
    protected boolean muxerStarted;
    protected boolean audioRecordError;
    protected int trackIndex = -1;
    protected MediaCodec encoder;
    protected MediaFormat format;
    protected final MuxerHost muxer;
    protected final EncoderListener listener;
    protected final MediaType mediaType;
    /**
     * checkReady() calls not yet served. run() drains once per count.
     */
    private int drainRequests;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Last timestamp written. Later output times are raised to it, so the muxer never sees them
     * decrease.
     */
    private long prevOutputPTSUs = 0;

    public MediaEncoder(MuxerHost muxer, EncoderListener listener, MediaType mediaType) {
        this.muxer = muxer;
        this.listener = listener;
        this.mediaType = mediaType;
        // A null muxer is allowed. drain() then returns at once and nothing is written.
        if (muxer != null) {
            muxer.addEncoder(this);
        }
    }

    /** Starts the encoder thread and returns once it runs. */
    protected void initialize() {
        // The lock is held while the thread starts. run() cannot reach its notify() before this
        // wait() releases the lock, so the wake-up is never missed.
        synchronized (lock) {
            new Thread(this, getClass().getSimpleName()).start();
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void prepare() throws IOException;

    /** Recording begins: the thread may take frames. */
    protected void onStart() {
        synchronized (lock) {
            recording = true;
            readyState = 1;
            stopRequested = false;
            lock.notifyAll();
        }
        if (listener != null) {
            listener.onBegin();
        }
    }

    /** A frame was handed to the codec; false while not recording. */
    public boolean checkReady() {
        synchronized (lock) {
            if (!recording || stopRequested) {
                return false;
            }
            drainRequests++;
            lock.notifyAll();
        }
        return true;
    }

    /** Asks the thread to end the stream; false when it was not recording or already stopping. */
    public boolean onStopRequested(boolean finished) {
        synchronized (lock) {
            if (!recording || stopRequested) {
                return false;
            }
            stopRequested = true;
            lock.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        // Wakes initialize(), which waits on the same lock.
        synchronized (lock) {
            stopRequested = false;
            drainRequests = 0;
            lock.notify();
        }
        while (true) {
            boolean stopNow;
            boolean drainNow;
            synchronized (lock) {
                stopNow = stopRequested;
                drainNow = drainRequests > 0;
                if (drainNow) drainRequests--;
            }
            // Stop: drain what is pending, queue end of stream, then drain until the codec hands
            // back that flag. Only then release.
            if (stopNow) {
                drain();
                signalEndOfStream();
                drain();
                onStopped();
                break;
            }
            if (drainNow) {
                drain();
            } else {
                synchronized (lock) {
                    try {
                        // Checked again under the lock, so a request made after the read above is
                        // not slept through.
                        if (!stopRequested && drainRequests == 0) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt leaves the loop. The block below still marks the encoder
                        // stopped.
                        break;
                    }
                }
            }
        }
        synchronized (lock) {
            stopRequested = true;
            recording = false;
        }
    }

    /** The stream has ended: the codec and the encoder's share of the muxer are released. */
    protected void onStopped() {
        release();
    }

    protected void release() {
        if (listener != null) {
            try {
                listener.onFrameSkipped(this);
            } catch (Exception e) {
                Log.e("MediaEncoder", "failed onStopped", e);
            }
        }
        // Cleared before the codec stops, so the loops in encode() and drain() end.
        recording = false;
        if (encoder != null) {
            try {
                encoder.stop();
                encoder.release();
            } catch (Exception e) {
                Log.e("MediaEncoder", "failed releasing MediaCodec", e);
            }
            encoder = null;
        }
        // Only an encoder that added its track stops the muxer.
        if (muxerStarted && muxer != null) {
            muxer.stop();
        }
    }

    protected void signalEndOfStream() {
        encode(null, 0, getPresentationTimeUs());
    }

    /** Queues raw input into the codec; a null buffer ends the stream. */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        // Nothing is queued before onStart() or after the codec is released.
        if (!recording || encoder == null) return;
        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        // Retries every 10 ms until an input buffer frees up or recording turns false.
        while (recording) {
            int inputIndex = encoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                inputBuffer.clear();
                if (buffer != null) inputBuffer.put(buffer);
                // A length of 0 or less marks end of stream, whatever the buffer holds.
                if (length <= 0) {
                    eosReceived = true;
                    encoder.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    encoder.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Moves every encoded buffer into the muxer; the first output format adds the track. */
    protected void drain() {
        if (encoder == null || muxer == null) return;
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        int tries = 0;
        while (recording) {
            int outputIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            // Before end of stream, six empty polls (about 60 ms) end this drain. After it, the
            // loop waits for the end-of-stream buffer.
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!eosReceived && ++tries > 5) break;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = encoder.getOutputBuffers();
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format comes once per codec. The muxer track can be added only once.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                format = encoder.getOutputFormat();
                trackIndex = muxer.addTrack(format);
                muxerStarted = true;
                // start() is retried every 100 ms until it returns true. An interrupt gives up
                // waiting.
                synchronized (muxer) {
                    while (!muxer.start()) {
                        try {
                            muxer.wait(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            } else if (outputIndex >= 0) {
                ByteBuffer encodedData = outputBuffers[outputIndex];
                // Codec config data travels in the output format added as the track, so it is not
                // written as a sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                // Samples that come before the track is added are dropped.
                if (bufferInfo.size != 0 && muxerStarted) {
                    tries = 0;
                    // Example: last written 2,000,000 µs, this one 1,990,000 µs; it is written at
                    // 2,000,000.
                    if (bufferInfo.presentationTimeUs < prevOutputPTSUs) {
                        bufferInfo.presentationTimeUs = prevOutputPTSUs;
                    }
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    prevOutputPTSUs = bufferInfo.presentationTimeUs;
                }
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // End of stream: recording false ends this loop and every later encode() and
                    // drain().
                    recording = false;
                    break;
                }
            }
        }
    }

    /** Presentation time in microseconds, never earlier than the last written sample. */
    protected long getPresentationTimeUs() {
        // Monotonic clock, not wall time: 5,000,000,000 ns gives 5,000,000 µs.
        long result = System.nanoTime() / 1000L;
        return result < prevOutputPTSUs ? prevOutputPTSUs : result;
    }
}
