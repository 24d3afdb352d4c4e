/*
 * Switches the renderer into recording mode and starts capturing to a temporary file. It then
 * restarts the effect with the stored particle, music and time range, passing true as the last
 * argument.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import java.io.File;

class StartRecordTask implements Runnable {
    final ParticleRenderer recorder;

    StartRecordTask(ParticleRenderer recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.renderer.setRecorder(recorder.recorder);
        recorder.renderer.setRecordingEnabled(true);
        // The millisecond timestamp gives each recording a distinct name; FinalizeFileTask later
        // turns the ".tmp" file into the ".mp4" of the same name.
        recorder.outputPath = "Video_" + System.currentTimeMillis();
        recorder.tempPath = recorder.storageDir + File.separator + recorder.outputPath + ".tmp";
        // Output is always 720x1280; the sound track is the music from its start time.
        recorder.recorder.startRecording(new File(recorder.tempPath), 720, 1280, recorder.musicPath, recorder.startTime);
        recorder.start(recorder.particle, recorder.musicPath, recorder.startTime, recorder.endTime, recorder.particleFile, true);
    }
}
