package video.slideshow.export;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The asynchronous AAC encoder of the audio stage: feeds 44.1 kHz stereo 16-bit PCM from the
 * mixed WAV (end of stream at once when there is none), stamps each chunk with the time of the
 * bytes already queued, and writes the output to the muxer's audio track up to the end of the
 * timeline. End of stream posts HandlerAudioFinish, an encoder error HandlerStop.
 */
class AudioEncoderCallback extends MediaCodec.Callback {
    private static final int BYTES_PER_SECOND = 44100 * 2 * 2;

    final SlideshowExporter exporter;
    final boolean[] isEncoderStarted;
    final boolean[] isEofInput;
    final boolean[] isEof;
    final int[] pcmSize;
    final long[] inputPts;
    final int[] idleLoops;
    private long queuedBytes;

    AudioEncoderCallback(SlideshowExporter exporter, boolean[] isEncoderStarted, boolean[] isEofInput, boolean[] isEof,
                         int[] pcmSize, long[] inputPts, int[] idleLoops) {
        this.exporter = exporter;
        this.isEncoderStarted = isEncoderStarted;
        this.isEofInput = isEofInput;
        this.isEof = isEof;
        this.pcmSize = pcmSize;
        this.inputPts = inputPts;
        this.idleLoops = idleLoops;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        if (isEof[0]) {
            return;
        }
        isEncoderStarted[0] = true;
        ByteBuffer buffer = codec.getInputBuffer(index);
        int read = -1;
        if (!isEofInput[0] && exporter.running && exporter.audioInputStream != null && buffer != null) {
            byte[] chunk = new byte[Math.min(buffer.remaining(), 8192)];
            try {
                read = exporter.audioInputStream.read(chunk);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (read > 0) {
                buffer.put(chunk, 0, read);
            }
        }
        if (read <= 0) {
            isEofInput[0] = true;
            isEof[0] = true;
            codec.queueInputBuffer(index, 0, 0, inputPts[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return;
        }
        pcmSize[0] += read;
        codec.queueInputBuffer(index, 0, read, inputPts[0], 0);
        queuedBytes += read;
        inputPts[0] = queuedBytes * 1000000L / BYTES_PER_SECOND;
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        ByteBuffer data = codec.getOutputBuffer(index);
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && data != null) {
            synchronized (exporter.muxerLock) {
                if (exporter.muxerStarted && exporter.muxer != null && exporter.audioTrackIndex != -1
                        && info.presentationTimeUs > exporter.lastAudioWriteUs
                        && (exporter.resourceList == null
                        || info.presentationTimeUs <= exporter.resourceList.updateTotalDuration() * 1000L)) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    exporter.muxer.writeSampleData(exporter.audioTrackIndex, data, info);
                    exporter.lastAudioWriteUs = info.presentationTimeUs;
                }
            }
        }
        codec.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            closeInput();
            if (exporter.handler != null) {
                exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerAudioFinish);
            }
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        e.printStackTrace();
        closeInput();
        if (exporter.handler != null) {
            exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerStop);
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    private void closeInput() {
        if (exporter.audioInputStream != null) {
            try {
                exporter.audioInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            exporter.audioInputStream = null;
        }
    }
}
