package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import meltavik.best.libfacestickercamera.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Builds a new clip from the video track of a recorded file (VideoTrackReplacer) and a new sound
 * track (VideoEncoder, MEDIA_PUSH). When both tracks are written the listener gets the new path.
 */
@TargetApi(18)
public class VideoMuxer extends MediaMuxerBase implements MediaEncoderBase.MediaEncoderListener {

    public interface VideoReplaceListener {
        void onReplaced(String newVideoFilePath);
    }

    private final MediaMuxer mediaMuxer;
    private final String outputPath;
    private VideoReplaceListener replaceListener;

    public VideoMuxer(Context context) throws IOException {
        File file = UriUtils.createMediaFile(context, 3);
        if (file == null) {
            throw new IOException("no place for the new clip");
        }
        outputPath = file.getAbsolutePath();
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void setReplaceListener(VideoReplaceListener replaceListener) {
        this.replaceListener = replaceListener;
    }

    /**
     * Prepares both encoders and lets them run; false when one cannot be prepared. The sound ends
     * where the video does.
     */
    public boolean start() {
        try {
            prepare();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (surfaceEncoder instanceof VideoTrackReplacer && videoEncoder instanceof VideoEncoder) {
            ((VideoEncoder) videoEncoder).limitTo(((VideoTrackReplacer) surfaceEncoder).getDurationUs());
        }
        stop();
        return true;
    }

    /** Each track ends by itself: the copied video at its end, the sound at the video's length. */
    @Override
    public boolean requestStop(boolean isCancel) {
        return true;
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
    synchronized boolean onEncoderReady() {
        startedEncoderCount++;
        if (encoderCount > 0 && startedEncoderCount == encoderCount) {
            mediaMuxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    @Override
    synchronized boolean onEncoderReleased() {
        startedEncoderCount--;
        if (encoderCount > 0 && startedEncoderCount <= 0 && started) {
            started = false;
            try {
                mediaMuxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaMuxer.release();
            if (replaceListener != null) {
                replaceListener.onReplaced(outputPath);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaEncoderBase encoder) {
    }

    @Override
    public void onStopped(MediaEncoderBase encoder) {
    }
}
