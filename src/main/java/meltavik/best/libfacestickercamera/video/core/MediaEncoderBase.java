package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec drained on its own thread into the muxer. The thread is
 * started by startRecording() and waits until stop() lets it capture (phase 1); isReady() asks
 * for a drain, requestStop() ends the stream and releases the codec.
 */
@TargetApi(18)
public abstract class MediaEncoderBase implements Runnable {
    /**
     * Each dequeue waits at most 10000 µs, that is 10 ms, before it reports no buffer.
     */
    private static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoderBase encoder);

        void onStopped(MediaEncoderBase encoder);
    }

    protected final Object lock = new Object();
    /** 0 until capturing is allowed, then 1. */
    protected volatile int phase;
    /** True once a stop was asked for; the thread ends on it. */
    protected volatile boolean ready;
    /**
     * Counts drain requests rather than flagging them, so several isReady() calls made before the
     * thread wakes each get their own drain.
     */
    private int drainRequests;
    protected boolean endOfStream;
    protected boolean muxerNotified;
    protected int muxerTrackIndex = -1;
    protected MediaCodec mediaCodec;
    protected final MediaMuxerBase muxer;
    protected final MediaEncoderListener listener;
    protected final MediaType type;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long prevOutputPTSUs = 0;

    public MediaEncoderBase(MediaMuxerBase muxer, MediaEncoderListener listener, MediaType type) {
        this.muxer = muxer;
        this.listener = listener;
        this.type = type;
        if (muxer != null) {
            muxer.addEncoder(this);
        }
    }

    /** Starts the encoder thread and returns once it runs. */
    protected void startRecording() {
        synchronized (lock) {
            // The thread is started while this thread holds the lock. run() blocks on the same
            // lock until wait() releases it, so its notify cannot come before the wait.
            new Thread(this, getClass().getSimpleName()).start();
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** Called when a frame was handed to the codec; false while not capturing. */
    public boolean isReady() {
        synchronized (lock) {
            // phase is 0 before stop() and again after the thread ends; ready is true once a stop
            // was asked for. In both cases no drain is queued.
            if (phase == 0 || ready) {
                return false;
            }
            drainRequests++;
            lock.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (lock) {
            // Clears state left by an earlier run, then wakes startRecording().
            ready = false;
            drainRequests = 0;
            lock.notify();
        }
        while (true) {
            boolean stopNow;
            boolean drainNow;
            synchronized (lock) {
                stopNow = ready;
                drainNow = drainRequests > 0;
                if (drainNow) {
                    drainRequests--;
                }
            }
            // The stop sequence runs in this order: drain what is pending, queue the end-of-stream
            // buffer, then drain again until the codec hands back its end-of-stream output. Only
            // after that is the codec released.
            if (stopNow) {
                drain();
                signalEndOfStream();
                drain();
                release();
                break;
            }
            if (drainNow) {
                drain();
            } else {
                synchronized (lock) {
                    try {
                        // Checked again under the lock, so a request made between the two
                        // synchronized blocks is not slept through.
                        if (!ready && drainRequests == 0) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt leaves the loop directly; release() runs only on the stop
                        // path.
                        break;
                    }
                }
            }
        }
        synchronized (lock) {
            // Marks the encoder stopped, so later isReady() and requestStop() calls do nothing.
            ready = true;
            phase = 0;
        }
    }

    public abstract void prepare() throws IOException;

    /** Lets the thread capture: the muxer calls it for every encoder once all are prepared. */
    public void stop() {
        synchronized (lock) {
            phase = 1;
            ready = false;
            lock.notifyAll();
        }
    }

    /**
     * Asks the thread to end the stream. Returns false for a cancel, so the caller drops the
     * recording, and true for a finished one.
     */
    public boolean requestStop(boolean isCancel) {
        synchronized (lock) {
            // Acts only once, and only after stop() allowed capturing; before that the call does
            // nothing.
            if (phase != 0 && !ready) {
                ready = true;
                lock.notifyAll();
            }
        }
        // The result depends on isCancel alone, not on whether a stop was actually requested.
        return !isCancel;
    }

    protected void release() {
        if (listener != null) {
            try {
                listener.onStopped(this);
            } catch (Exception e) {
                Log.e("MediaEncoder", "failed onStopped", e);
            }
        }
        // Setting phase to 0 ends the encode() and drain() loops, which both test it.
        phase = 0;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                Log.e("MediaEncoder", "failed releasing MediaCodec", e);
            }
            mediaCodec = null;
        }
        // The muxer is told only if this encoder added a track to it.
        if (muxerNotified && muxer != null) {
            try {
                muxer.onEncoderReleased();
            } catch (Exception e) {
                Log.e("MediaEncoder", "failed stopping muxer", e);
            }
        }
    }

    protected void signalEndOfStream() {
        encode(null, 0, getPresentationTimeUs());
    }

    /** Queues raw input (audio) into the codec; a null buffer ends the stream. */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (phase == 0 || mediaCodec == null) return;
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        // Retries every 10 ms until the codec gives an input buffer or phase drops to 0, so a full
        // codec blocks the caller here.
        while (phase != 0) {
            int inputIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                // length decides end of stream, not buffer: zero or less queues an empty buffer
                // carrying the end-of-stream flag.
                if (length <= 0) {
                    endOfStream = true;
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Moves every encoded buffer into the muxer; the first output format adds the track. */
    protected void drain() {
        if (mediaCodec == null || muxer == null) return;
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        int tries = 0;
        while (phase != 0) {
            int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before end of stream, gives up after six empty polls (about 60 ms). After end of
                // stream, keeps polling until the flag comes back or phase is 0.
                if (!endOfStream && ++tries > 5) break;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mediaCodec.getOutputBuffers();
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A track can be added only once per encoder.
                if (muxerNotified) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat format = mediaCodec.getOutputFormat();
                muxerTrackIndex = muxer.addTrack(format);
                muxerNotified = true;
                // While the other encoders have not added their tracks, waits in 100 ms steps for
                // the muxer to start. Samples are written only after that.
                if (!muxer.onEncoderReady()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted()) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                }
            } else if (outputIndex >= 0) {
                ByteBuffer encodedData = outputBuffers[outputIndex];
                // Codec-config buffers are not written as samples: size 0 skips the write below,
                // but the buffer is still released.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerNotified) {
                    // Any written sample resets the empty-poll count.
                    tries = 0;
                    // Keeps written timestamps from going backwards: 1000 µs arriving after 1200
                    // µs is written as 1200 µs.
                    if (bufferInfo.presentationTimeUs < prevOutputPTSUs) {
                        bufferInfo.presentationTimeUs = prevOutputPTSUs;
                    }
                    muxer.writeSampleData(muxerTrackIndex, encodedData, bufferInfo);
                    prevOutputPTSUs = bufferInfo.presentationTimeUs;
                }
                mediaCodec.releaseOutputBuffer(outputIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // End-of-stream output ends this drain and the capture phase.
                    phase = 0;
                    break;
                }
            }
        }
    }

    /** Presentation time in microseconds, never earlier than the last written sample. */
    protected long getPresentationTimeUs() {
        // Nanoseconds to microseconds: 5000000000 ns gives 5000000 µs.
        long result = System.nanoTime() / 1000L;
        if (result < prevOutputPTSUs) {
            result = prevOutputPTSUs;
        }
        return result;
    }
}
