/*
 * Finishes a recording by renaming the temporary file to "<storageDir>/<outputPath>.mp4". It then
 * resets the recorder and passes the final path to its listener. Exceptions are logged and
 * swallowed.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.text.TextUtils;

import java.io.File;

class FinalizeFileTask implements Runnable {
    final ParticleRenderer recorder;

    FinalizeFileTask(ParticleRenderer recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // Runs only when both names are set and the temp path ends in "tmp", as the ".tmp" name
        // from StartRecordTask does. Otherwise it does nothing, and the listener is not called
        // when the file is absent.
        if (!TextUtils.isEmpty(recorder.tempPath) && !TextUtils.isEmpty(recorder.outputPath) && recorder.tempPath.endsWith("tmp")) {
            try {
                File file = new File(recorder.tempPath);
                if (file.exists()) {
                    file.renameTo(new File(recorder.storageDir + File.separator + recorder.outputPath + ".mp4"));
                    recorder.reset();
                    if (recorder.listener != null) {
                        recorder.listener.onPath(recorder.storageDir + File.separator + recorder.outputPath + ".mp4");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
