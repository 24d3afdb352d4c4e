package video.slideshow.export;

import app.audio.AudioComposer;

/**
 * End of the audio mix: on success the WAV is encoded (audio mode 2), otherwise the track gets
 * silence. Either way the audio stage starts.
 */
class AudioTaskCallback implements AudioComposer.ComposeListener {
    final SlideshowExporter exporter;

    AudioTaskCallback(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess(String audioFileName) {
        exporter.audioTmpPath = audioFileName;
        exporter.audioMode = 2;
        exporter.audioReady = true;
        if (exporter.handler != null) {
            exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerAudioMixStart);
        }
    }

    @Override
    public void onFailure() {
        exporter.audioTmpPath = null;
        exporter.audioMode = 1;
        if (exporter.handler != null) {
            exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerAudioMixStart);
        }
    }
}
