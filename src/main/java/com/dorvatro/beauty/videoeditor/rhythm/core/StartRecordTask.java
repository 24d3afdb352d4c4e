package com.dorvatro.beauty.videoeditor.rhythm.core;

import java.io.File;

class StartRecordTask implements Runnable {
    final ParticleRenderer recorder;

    StartRecordTask(ParticleRenderer recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // The encoder is attached and recording turned on before encoding starts.
        recorder.rhythmRenderer.setEncoder(recorder.encoder);
        recorder.rhythmRenderer.setRecording(true);
        // The name is based on the timestamp, so each recording gets its own file.
        recorder.fileName = "Video_" + System.currentTimeMillis();
        recorder.tempPath = recorder.outputDir + File.separator + recorder.fileName + ".tmp";
        // Output is always 720x1280, whatever the source size.
        recorder.encoder.start(new File(recorder.tempPath), 720, 1280, recorder.sourceWidth, recorder.sourceHeight);
        recorder.startRecording(recorder.recordingSurface, recorder.sourceWidth, recorder.sourceHeight, recorder.bitRate, recorder.frameCount, true);
    }
}
