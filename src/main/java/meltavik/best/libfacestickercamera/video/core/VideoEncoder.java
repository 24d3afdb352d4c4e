/*
 * Produces an AAC sound track from one of two sources chosen when it is built: a music file, or
 * the microphone when no existing file was given. For music, prepare() opens the file, decodes its
 * first audio track and builds an encoder matching its rate, channels and bit rate. run() then
 * waits on lock until phase leaves 0 and calls transcode(), which seeks to the range, decodes,
 * re-times and encodes each sample, and drains after every step. For the microphone, stop() starts
 * a thread that reads PCM and encodes it with the clock's timestamps. Both loops end when ready
 * turns true or phase returns to 0.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound track of a recording, encoded as AAC. With a music file it decodes the chosen range
 * of the file (looped if asked) and encodes that; without one it records the microphone. While
 * recording live the music is fed at the pace of the clock, so it stops with the video.
 */
@TargetApi(18)
public class VideoEncoder extends MediaEncoderBase {
    private static final String TAG = "VideoEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1024;

    /** Told when the music range has been encoded to its end. */
    public interface RecordListener {
        void onComplete();
    }

    private String musicPath;
    private boolean loop;
    private int startMs = 0;
    private int endMs = -1;
    private RecordListener recordListener;
    private MediaExtractor extractor;
    private MediaCodec decoder;

    /**
     * With no music path, musicPath stays null and the microphone is used.
     */
    public VideoEncoder(MediaMuxerBase muxer, MediaEncoderListener listener, MediaType type) {
        super(muxer, listener, type);
        startRecording();
    }

    public VideoEncoder(MediaMuxerBase muxer, MediaEncoderListener listener, MediaType type,
                        String musicPath, boolean loop, Context context) {
        super(muxer, listener, type);
        // A missing file falls back on the microphone.
        this.musicPath = (musicPath != null && new File(musicPath).exists()) ? musicPath : null;
        this.loop = loop;
        startRecording();
    }

    /** The music range in ms; -1 as the end means the whole track. */
    public void setRange(int startMs, int endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /** Keeps the range within a clip of the given length. */
    void limitTo(long durationUs) {
        // With startMs 2000 and durationUs 5,000,000, end is 7000, so an endMs of -1 or 9000
        // becomes 7000 while 6000 is kept. A duration of 0 or less changes nothing.
        int end = (int) (startMs + durationUs / 1000);
        if (durationUs > 0 && (endMs < 0 || endMs > end)) {
            endMs = end;
        }
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void prepare() throws IOException {
        // Per-run state is reset before any codec is made, so a prepared encoder starts with no
        // track and no end of stream.
        muxerTrackIndex = -1;
        endOfStream = false;
        muxerNotified = false;
        MediaFormat trackFormat = null;
        if (musicPath != null) {
            extractor = new MediaExtractor();
            extractor.setDataSource(musicPath);
            // Only the first track whose MIME type starts with "audio" is used, and it is the only
            // track selected for reading.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio")) {
                    extractor.selectTrack(i);
                    trackFormat = f;
                    break;
                }
            }
            if (trackFormat == null) {
                throw new IOException("no audio track in " + musicPath);
            }
            decoder = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(trackFormat, null, null, 0);
            decoder.start();
        }
        MediaFormat format;
        if (trackFormat == null) {
            // Microphone input is mono at 44100 Hz and 64 kbps, the same rate and layout
            // recordMicrophone reads.
            format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        } else {
            // The encoder takes the source's rate, channels and bit rate, falling back to 44100
            // Hz, 2 channels and 64000.
            int rate = trackFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : SAMPLE_RATE;
            int channels = trackFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
            format = MediaFormat.createAudioFormat(MIME_TYPE, rate, channels);
            format.setInteger(MediaFormat.KEY_BIT_RATE, trackFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? trackFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        }
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        // Listener failures are logged, not thrown, so a prepared codec is never left half
        // reported.
        if (listener != null) {
            try {
                listener.onPrepared(this);
            } catch (Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Only the microphone path needs its own reading thread; music is decoded on the thread
        // that runs run().
        if (musicPath == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recordMicrophone();
                }
            }, "AudioRecord").start();
        }
    }

    @Override
    public void run() {
        if (musicPath == null) {
            super.run();
            return;
        }
        // Sets ready to false and wakes one waiter on lock, then blocks while phase is 0. An
        // interrupt while blocked returns with neither codec released.
        synchronized (lock) {
            ready = false;
            lock.notify();
            while (phase == 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        try {
            transcode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether transcode returns or throws, so the extractor and decoder are released
            // before the base release().
            try {
                extractor.release();
                decoder.stop();
                decoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        }
    }

    /** Decodes the music range and feeds its samples to the encoder. */
    private void transcode() {
        // endMs below 0 makes the end unbounded, so the whole file after startMs is read.
        long rangeStartUs = startMs * 1000L;
        long rangeEndUs = endMs < 0 ? Long.MAX_VALUE : endMs * 1000L;
        // Seeking to the previous sync point can land before the range start, which the clamp on
        // the timestamp below absorbs.
        extractor.seekTo(rangeStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // Live recording offsets every music timestamp by the clock at start, so the sound lines
        // up with frames drawn from then on; a push starts at 0.
        long baseUs = type == MediaType.MEDIA_RECORD ? getPresentationTimeUs() : 0;
        long loopOffsetUs = 0;
        long lastUs = 0;
        boolean inputDone = false;
        boolean finished = false;
        ByteBuffer[] decoderInputs = decoder.getInputBuffers();
        ByteBuffer[] decoderOutputs = decoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!ready && phase != 0) {
            if (!inputDone) {
                int inIndex = decoder.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    int size = extractor.readSampleData(decoderInputs[inIndex], 0);
                    long sampleUs = extractor.getSampleTime();
                    // readSampleData gives a negative size at the end of the file, and a sample
                    // time past rangeEndUs ends the range early.
                    if (size < 0 || sampleUs > rangeEndUs) {
                        if (loop && sampleUs != rangeStartUs) {
                            // Restarted samples continue one microsecond after the last one
                            // queued: a pass ending at 2,999,000 starts the next at 2,999,001.
                            loopOffsetUs = lastUs + 1;
                            extractor.seekTo(rangeStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            // An empty buffer with no flags hands the input slot back without
                            // data, since the extractor has just been moved.
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, 0);
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        }
                    } else {
                        // Times are made relative to the range start: with rangeStartUs 2,000,000,
                        // a sample at 2,500,000 gets 500,000 and one at 1,980,000 gets 0.
                        lastUs = loopOffsetUs + Math.max(0, sampleUs - rangeStartUs);
                        decoder.queueInputBuffer(inIndex, 0, size, lastUs, 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = decoder.dequeueOutputBuffer(info, 10000);
            if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Older codecs may replace their output array, so the cached one is refetched
                // before the next index is used.
                decoderOutputs = decoder.getOutputBuffers();
            } else if (outIndex >= 0) {
                if (info.size > 0) {
                    if (type == MediaType.MEDIA_RECORD) {
                        // live: wait until the clock reaches this sample
                        while (!ready && getPresentationTimeUs() < baseUs + info.presentationTimeUs) {
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                    // A duplicate shares the bytes but has its own position and limit, so the
                    // window set here leaves the decoder's buffer as it was.
                    ByteBuffer pcm = decoderOutputs[outIndex].duplicate();
                    pcm.position(info.offset);
                    pcm.limit(info.offset + info.size);
                    encode(pcm, info.size, baseUs + info.presentationTimeUs);
                }
                decoder.releaseOutputBuffer(outIndex, false);
                // The end-of-stream flag on decoded output is the only way finished becomes true.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    finished = true;
                    break;
                }
            }
            drain();
        }
        // After the loop, encode gets null with a time just past the last sample, then one more
        // drain.
        encode(null, 0, baseUs + lastUs + 1);
        drain();
        // The listener hears only of a range decoded to its end, not of a stop through ready or
        // phase.
        if (finished && recordListener != null) {
            recordListener.onComplete();
        }
    }

    private void recordMicrophone() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least 25 frames of 1024, that is 25600 bytes, or the device minimum
        // if larger.
        int bufferSize = Math.max(SAMPLES_PER_FRAME * 25, minSize);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "failed to initialize AudioRecord");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to initialize AudioRecord", e);
            return;
        }
        try {
            // Holds SAMPLES_PER_FRAME bytes, which in 16-bit mono is 512 samples per read.
            ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
            audioRecord.startRecording();
            int fails = 0;
            while (phase != 0 && !ready) {
                buf.clear();
                int read = audioRecord.read(buf, SAMPLES_PER_FRAME);
                if (read > 0) {
                    // Setting the position to the bytes read and then flipping leaves a window
                    // from 0 to read.
                    buf.position(read);
                    buf.flip();
                    encode(buf, read, getPresentationTimeUs());
                    isReady();
                } else if (++fails >= 3) {
                    Log.e(TAG, "audio recorder error");
                    break;
                }
            }
            isReady();
            audioRecord.stop();
        } catch (Exception e) {
            Log.e(TAG, "AudioRecord", e);
        } finally {
            // The recorder is released however the loop ended, including after an exception.
            audioRecord.release();
        }
    }
}
