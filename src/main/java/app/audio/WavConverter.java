/*
 * Copies a raw PCM file behind a 16-bit WAV header and, after each chunk, reports the share of
 * bytes copied so far to the listener held by the shared instance. That listener stays on the
 * instance for every later conversion until it is replaced; ProgressForwarder is one
 * implementation of it.
 */
package app.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw 16-bit PCM in a WAV file, reporting the share copied so far.
 */
public class WavConverter {

    private static final WavConverter instance = new WavConverter();

    private ProgressListener progressListener;

    public static WavConverter getInstance() {
        return instance;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public boolean convertToWav(String pcmFile, String wavFile, int sampleRate, int bufferSize, int channels) {
        InputStream in = null;
        OutputStream out = null;
        try {
            long total = new File(pcmFile).length();
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(wavFile);
            // The header is written first, sized from the PCM length read before the copy; bits
            // per sample is fixed at 16 whatever the input holds.
            out.write(WavUtils.buildWavHeader((int) total, sampleRate, channels, 16));
            // A zero or negative buffer size falls back to 4096 bytes.
            byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 4096];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    // Example: a 10000-byte PCM file read in 4096-byte chunks reports about 0.41,
                    // 0.82 and then 1.0.
                    progressListener.onProgress((float) done / total);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            WavUtils.close(in);
            WavUtils.close(out);
        }
    }

    public interface ProgressListener {

        void onProgress(float progress);
    }
}
