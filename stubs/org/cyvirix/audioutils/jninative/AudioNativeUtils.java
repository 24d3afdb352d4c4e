package org.cyvirix.audioutils.jninative;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.audio.WavUtils;

/**
 * Java replacement for the maker's JNI audio composer (native library, not in the tree): mixes the
 * 16-bit PCM WAVs of params.audioList into one 16-bit PCM WAV. Each item's format is read from its
 * WAV header; its cut range is taken, its volume applied, it is repeated to fill the output when
 * isRepeat, placed at composeStartMs and resampled (linear) and remixed to the output format.
 */
public class AudioNativeUtils {

    private volatile boolean stopped;

    public static void initConfig(Context context) {
    }

    /** Returns 0 when the output was written, -1 when stopped or on a read/write error. */
    public int composeAudio(AudioConvertParam params) {
        stopped = false;
        int rate = params.outputSampleRate, channels = params.outputChannels;
        int frames = WavUtils.calcPcmSize(params.durationMs, rate, 1, 1);
        float[] mix = new float[frames * channels];
        try {
            for (AudioComposeItem item : params.audioList) {
                if (stopped) {
                    return -1;
                }
                byte[] wav = readAll(item.wavFileName);
                int srcChannels = getShort(wav, 22), srcRate = getShort(wav, 24) | (getShort(wav, 26) << 16);
                int srcFrames = (wav.length - 44) / 2 / srcChannels;
                int from = Math.min(WavUtils.calcPcmSize(item.mCutStartMs, srcRate, 1, 1), srcFrames);
                int to = item.mCutEndMs <= 0 ? srcFrames : Math.min(WavUtils.calcPcmSize(item.mCutEndMs, srcRate, 1, 1), srcFrames);
                int length = to - from;
                if (length <= 0) {
                    continue;
                }
                int start = WavUtils.calcPcmSize(item.composeStartMs, rate, 1, 1);
                for (int j = start; j < frames; j++) {
                    double t = (double) (j - start) * srcRate / rate;
                    if (t >= length) {
                        if (!item.isRepeat) {
                            break;
                        }
                        t = t % length;
                    }
                    int i0 = (int) t;
                    int i1 = Math.min(i0 + 1, length - 1);
                    float w = (float) (t - i0);
                    for (int c = 0; c < channels; c++) {
                        float s0 = sample(wav, from + i0, c, srcChannels, channels);
                        float s1 = sample(wav, from + i1, c, srcChannels, channels);
                        mix[j * channels + c] += (s0 + (s1 - s0) * w) * item.audioVolume;
                    }
                }
            }
            byte[] out = new byte[mix.length * 2];
            for (int k = 0; k < mix.length; k++) {
                int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(mix[k])));
                out[2 * k] = (byte) s;
                out[2 * k + 1] = (byte) (s >> 8);
            }
            FileOutputStream fos = new FileOutputStream(params.outputFileName);
            fos.write(WavUtils.buildWavHeader(out.length, rate, channels, 16));
            fos.write(out);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return stopped ? -1 : 0;
    }

    /** One output channel of a source frame: mono is spread, several channels are averaged to mono. */
    private static float sample(byte[] wav, int frame, int c, int srcChannels, int channels) {
        int base = 44 + frame * srcChannels * 2;
        if (channels == 1 && srcChannels > 1) {
            float sum = 0;
            for (int k = 0; k < srcChannels; k++) {
                sum += (short) getShort(wav, base + 2 * k);
            }
            return sum / srcChannels;
        }
        return (short) getShort(wav, base + 2 * Math.min(c, srcChannels - 1));
    }

    private static int getShort(byte[] data, int index) {
        return (data[index] & 0xff) | ((data[index + 1] & 0xff) << 8);
    }

    private static byte[] readAll(String file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] data = new byte[(int) raf.length()];
        raf.readFully(data);
        raf.close();
        return data;
    }

    public void stopRun(int flag) {
        stopped = true;
    }
}
