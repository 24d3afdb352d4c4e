package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A MuxerHost that writes the recording into an mp4 file.
 */
@TargetApi(18)
public class FileMuxer extends MuxerHost {
    private final MediaMuxer mediaMuxer;

    public FileMuxer(String path) throws IOException {
        mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    synchronized int addTrack(MediaFormat format) {
        if (started)
            throw new IllegalStateException("muxer already started");
        return mediaMuxer.addTrack(format);
    }

    @Override
    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (started)
            mediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    @Override
    protected void startMuxer() {
        mediaMuxer.start();
    }

    @Override
    protected void stopMuxer() {
        try {
            mediaMuxer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaMuxer.release();
    }
}
