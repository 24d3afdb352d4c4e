/*
 * Encodes frames drawn into the encoder's input surface to an H.264 MP4 and, when music was set,
 * lets a second thread add an AAC track to the same muxer. Calls run setAudio (optional), start,
 * frameDrawn once per frame, finish, then release; frameDrawn and finish return at once while no
 * encoder exists. The two threads share the muxer through muxerLock and signal its start through
 * encoderLock. The video side adds its track when the encoder reports its output format, waits up
 * to 3 s for the audio track, then starts the muxer and wakes the transcoder. Video samples are
 * written only after that start, with strictly rising timestamps.
 */
package video.slideshow.export;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

import org.cynefen.slideshow.save.EncoderConfig;

/**
 * Writes an MP4 from frames drawn into its input surface: start() makes the H.264 encoder, the
 * muxer and the EGL surface current on the calling thread; each frameDrawn() stamps and submits
 * the frame drawn there and drains the encoder. The music set by setAudio is transcoded to AAC by
 * an AudioTranscoder on its own thread into the same muxer, which starts once both tracks exist.
 */
public class MediaExporter extends BaseExporter {
    private final String outputPath;
    /**
     * Null means no music; start builds a transcoder only when this is set.
     */
    private String audioPath;
    private int audioStartMs;
    private int audioEndMs;
    private int audioPlayAtMs;
    private int audioTotalMs;
    private boolean audioFromAssets;
    private boolean audioLoop;

    /**
     * Shared with the transcoder through setLocks; startMuxer holds it while adding the video
     * track and waits on it for the audio track's index.
     */
    private final Object muxerLock = new Object();
    /**
     * Monitor on which the transcoder is woken once the muxer has started, and again by finish and
     * release.
     */
    private final Object encoderLock = new Object();
    private MediaMuxer muxer;
    private MediaCodec encoder;
    private EncoderSurface surface;
    private AudioTranscoder transcoder;
    private Thread audioThread;
    /**
     * Reused for every dequeued output buffer; only drain fills it.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until startMuxer adds the video track.
     */
    private int videoTrack = -1;
    private boolean muxerStarted;
    /**
     * Frames submitted so far; each frame's timestamp is derived from it.
     */
    private long frameIndex;
    /**
     * Timestamp of the last written video sample; -1 lets a first sample at 0 through.
     */
    private long lastPtsUs = -1;

    public MediaExporter(String outputPath) {
        this.outputPath = outputPath;
    }

    /** Music from startMs to endMs placed at playAtMs of a totalMs long video, looped if loop. */
    public void setAudio(String path, int startMs, int endMs, int playAtMs, int totalMs, boolean fromAssets, boolean loop) {
        // Values are only stored and are read by start, so a call after start has no effect on
        // this export.
        this.audioPath = path;
        this.audioStartMs = startMs;
        this.audioEndMs = endMs;
        this.audioPlayAtMs = playAtMs;
        this.audioTotalMs = totalMs;
        this.audioFromAssets = fromAssets;
        this.audioLoop = loop;
    }

    /**
     * True only after start has prepared the transcoder; a failed prepare leaves it false, and
     * release clears it again.
     */
    public boolean hasAudio() {
        return transcoder != null;
    }

    @Override
    public void start() throws Exception {
        // The muxer comes first because the transcoder is handed this same instance.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        EncoderConfig config = EncoderConfig.getInstance();
        MediaFormat format = MediaFormat.createVideoFormat(config.mimeType, EncoderConfig.videoWidth, EncoderConfig.videoHeight);
        // Surface input: frames arrive through GL rendering into the input surface, not through
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, EncoderConfig.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
        encoder = MediaCodec.createEncoderByType(config.mimeType);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created after configure and before start, the order MediaCodec
        // requires.
        surface = new EncoderSurface(encoder.createInputSurface());
        encoder.start();
        // Binds the EGL context to the calling thread, so frameDrawn must run on this same thread.
        surface.makeCurrent();
        if (audioPath != null) {
            AudioTranscoder audio = new AudioTranscoder(audioPath, audioStartMs, audioEndMs, audioPlayAtMs, 0, audioFromAssets, audioLoop);
            audio.setMuxer(muxer);
            audio.setLocks(muxerLock, encoderLock);
            audio.setNotifyMuxer(true);
            audio.setDurationSec(audioTotalMs);
            // If prepare fails the video is written alone: transcoder stays null, so startMuxer
            // does not wait for an audio track.
            if (audio.prepare()) {
                transcoder = audio;
                // The thread runs transcode once; finish joins it and release cancels it.
                audioThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        transcoder.transcode();
                    }
                });
                audioThread.start();
            }
        }
    }

    @Override
    public void frameDrawn() {
        if (encoder == null) {
            return;
        }
        // Multiplying before dividing keeps the fraction from being lost on every frame; at 30 fps
        // frame 1 gets 1000000 / 30 = 33333 µs and frame 3 gets 100000 µs.
        long ptsUs = frameIndex++ * 1000000L / EncoderConfig.frameRate;
        // EGL takes nanoseconds, hence the factor of 1000.
        surface.setPresentationTime(ptsUs * 1000L);
        // Swapping the buffers hands the drawn frame to the encoder.
        surface.swapBuffers();
        // Returns at the first empty poll (up to 10 ms), so rendering is not held up waiting for
        // output.
        drain(false);
        if (progressListener != null) {
            progressListener.encoded(this, ptsUs);
        }
    }

    /** Ends the video stream, writes what is left and waits for the audio track to end. */
    public void finish() {
        if (encoder == null) {
            return;
        }
        // After the end-of-input signal, drain(true) keeps polling until the end-of-stream buffer
        // arrives.
        encoder.signalEndOfInputStream();
        drain(true);
        // Waits for the audio thread to end, waking it should it still wait for the muxer's start
        // (the video never started it).
        while (audioThread != null && audioThread.isAlive()) {
            synchronized (encoderLock) {
                encoderLock.notifyAll();
            }
            try {
                // Each join is bounded to 100 ms so the notify above repeats; an interrupt ends
                // the wait with the audio thread possibly still running.
                audioThread.join(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (progressListener != null) {
            // 100 is reported once the audio thread has ended or the wait was interrupted.
            progressListener.procedure(this, 100);
        }
    }

    /**
     * Moves encoded output into the muxer. Without end of stream it returns at the first empty
     * poll; with it, it returns on the end-of-stream flag or after more than 100 empty polls of up
     * to 10 ms each, about 1 s.
     */
    private void drain(boolean endOfStream) {
        int idle = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, 10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++idle > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format is what addTrack needs; this call may block here for up to 3 s
                // while the audio track is awaited.
                startMuxer(encoder.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already carried by the output format given to addTrack,
                    // so zeroing the size keeps it out of the samples.
                    info.size = 0;
                }
                // Skips empty buffers, anything before the muxer started, and any timestamp not
                // above the last one, which keeps the track's timestamps strictly rising.
                if (info.size > 0 && muxerStarted && data != null && info.presentationTimeUs > lastPtsUs) {
                    // Narrows the buffer to exactly this sample's bytes.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(videoTrack, data, info);
                    lastPtsUs = info.presentationTimeUs;
                }
                // Every dequeued buffer is given back, written or not, so the encoder keeps having
                // output buffers to fill.
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Adds the video track; with music, first waits (up to 3 s) for the audio track. */
    private void startMuxer(MediaFormat videoFormat) {
        synchronized (muxerLock) {
            videoTrack = muxer.addTrack(videoFormat);
            // Waits in 100 ms steps until the transcoder has a track index, has finished, or 3 s
            // have passed; without music the loop is skipped, and past the deadline the muxer
            // starts with whatever tracks exist.
            long deadline = System.currentTimeMillis() + 3000;
            while (transcoder != null && transcoder.muxerTrackIndex == -1 && !transcoder.isFinished()
                    && System.currentTimeMillis() < deadline) {
                try {
                    muxerLock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            muxer.start();
            muxerStarted = true;
        }
        // Sets encoderStarted and wakes the transcoder waiting on encoderLock for the muxer to
        // start.
        synchronized (encoderLock) {
            if (transcoder != null) {
                transcoder.encoderStarted = true;
            }
            encoderLock.notifyAll();
        }
    }

    @Override
    public void release() {
        // Cancels first and wakes both monitors, so that an audio thread waiting on either sees
        // the cancel before its codecs are released.
        if (transcoder != null) {
            transcoder.cancel();
            synchronized (muxerLock) {
                muxerLock.notifyAll();
            }
            synchronized (encoderLock) {
                encoderLock.notifyAll();
            }
            transcoder.releaseCodecs();
            transcoder = null;
        }
        if (encoder != null) {
            try {
                // A failing stop is only logged, so release and the rest of the cleanup still run.
                encoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            encoder.release();
            encoder = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (muxer != null) {
            try {
                // The muxer is stopped only if it was started; stopping an unstarted MediaMuxer
                // throws.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
