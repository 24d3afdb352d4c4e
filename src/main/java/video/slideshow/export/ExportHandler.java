package video.slideshow.export;

import android.os.Handler;
import android.os.Message;

/**
 * The exporter's steps, one message each, on the thread that made the exporter. The export ends
 * once the video stream and the audio track (when there is one) are both finished.
 */
class ExportHandler extends Handler {
    final SlideshowExporter exporter;

    ExportHandler(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void handleMessage(Message msg) {
        SlideshowExporter e = exporter;
        switch (msg.what) {
            case SlideshowExporter.HandlerEncoderStart:
                e.startEncoding();
                break;
            case SlideshowExporter.HandlerNextRes:
                e.advanceToNextRes();
                break;
            case SlideshowExporter.HandlerResEnd:
                e.handleTransition();
                break;
            case SlideshowExporter.HandlerEncoderDecoderFinish:
                e.decodeAndRender();
                break;
            case SlideshowExporter.HandlerEncoderStop:
                e.drainVideoEncoder(true);
                // Set before the check so that a HandlerAudioFinish arriving later sees the video
                // as done and sends the finish itself.
                e.outputStopped = true;
                // The export ends only when both the video stream and any audio track are done.
                // Whichever of this message and HandlerAudioFinish arrives second sends the muxer
                // finish. An audioTrackIndex of -1 means there is no audio track, so video alone
                // ends the export.
                if (e.audioTrackIndex == -1 || e.audioEos) {
                    sendEmptyMessage(SlideshowExporter.HandlerMediaMuxerFinish);
                }
                break;
            case SlideshowExporter.HandlerEncoderFinish:
                e.mixAudio();
                break;
            case SlideshowExporter.HandlerAudioMixStart:
                e.startAudioMix();
                break;
            case SlideshowExporter.HandlerAudioFinish:
                e.audioEos = true;
                // Audio finishing first only records audioEos; HandlerEncoderStop then sends the
                // finish.
                if (e.outputStopped) {
                    sendEmptyMessage(SlideshowExporter.HandlerMediaMuxerFinish);
                }
                break;
            case SlideshowExporter.HandlerMediaMuxerFinish:
                // Resources are released before the listener hears of success, so a listener sees
                // the export already closed.
                e.releaseAll();
                if (e.listener != null) {
                    e.listener.onProgress(1.0f);
                    e.listener.onExported();
                }
                break;
            case SlideshowExporter.HandlerStop:
                e.running = false;
                e.releaseAll();
                if (e.listener != null) {
                    e.listener.onCancel();
                }
                break;
            case SlideshowExporter.HandlerResourceInputError:
                if (e.listener != null) {
                    e.listener.onInputError();
                }
                break;
            default:
                break;
        }
    }
}
