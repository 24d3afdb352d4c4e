/*
 * Builds and edits PCM WAV files byte by byte: a header builder, a segment copy into an output of
 * fixed size, a volume scaler and an in-place mixer. All of them read samples as 16-bit
 * little-endian, two bytes at a time, and place millisecond offsets through calcPcmSize, counted
 * from just past the header. Each editing method catches and prints its IOException and closes its
 * files in finally through close, so none of them throws or reports failure to its caller.
 */
package app.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * PCM WAV helpers for the audio composer: 16-bit little-endian samples behind a 44-byte header.
 */
public class WavUtils {

    static final int HEADER_SIZE = 44;

    /**
     * Bytes of PCM for the duration: whole frames of sampleFmt bytes per sample and channel.
     */
    public static int calcPcmSize(int durationMs, int sampleRate, int sampleFmt, int channels) {
        // The product is taken in long so durationMs * sampleRate cannot overflow, and the
        // division truncates to whole frames before the frame size is applied; 1500 ms at 44100
        // Hz, 2 bytes and 2 channels gives 66150 * 4 = 264600 bytes.
        return (int) ((long) durationMs * sampleRate / 1000) * sampleFmt * channels;
    }

    public static byte[] buildWavHeader(int dataLen, int sampleRate, int channels, int bitsPerSample) {
        // 16-bit stereo gives 4 bytes per frame, and the byte rate at offset 28 is sampleRate
        // times that.
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[HEADER_SIZE];
        putText(header, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
        // plus the data.
        putInt(header, 4, 36 + dataLen);
        putText(header, 8, "WAVE");
        putText(header, 12, "fmt ");
        // The fmt chunk holds 16 bytes, and format code 1 at offset 20 marks uncompressed PCM.
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, sampleRate * blockAlign);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bitsPerSample);
        putText(header, 36, "data");
        putInt(header, 40, dataLen);
        return header;
    }

    /**
     * Copies the part from startMs to endMs (a negative end: to the end) of the input's data into
     * the output file, which already holds a header and its full length, at offsetMs. Nothing is
     * written past the output's end.
     */
    public static void cutSegment(String input, String output, int startMs, int endMs, int offsetMs,
                                  int sampleRate, int channels, int bitsPerSample) {
        int frame = channels * bitsPerSample / 8;
        RandomAccessFile in = null;
        RandomAccessFile out = null;
        try {
            in = new RandomAccessFile(input, "r");
            out = new RandomAccessFile(output, "rw");
            // Passing the frame size as sampleFmt with one channel puts every position on a frame
            // boundary; startMs 250 at 8000 Hz, mono 16-bit, gives 44 + 2000 * 2 = 4044.
            long from = HEADER_SIZE + calcPcmSize(startMs, sampleRate, frame, 1);
            long to = endMs < 0 ? in.length() : Math.min(in.length(), HEADER_SIZE + calcPcmSize(endMs, sampleRate, frame, 1));
            long at = HEADER_SIZE + calcPcmSize(offsetMs, sampleRate, frame, 1);
            // The copy is bounded by the segment and by the room left after at, so the output
            // never grows; if from lies past to, remaining is negative and nothing is copied.
            long remaining = Math.min(to - from, out.length() - at);
            in.seek(from);
            out.seek(at);
            byte[] buffer = new byte[8192];
            while (remaining > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                remaining -= n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Writes the input WAV to the output with every sample scaled by the volume.
     */
    public static void applyVolume(String input, String output, float volume) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(input);
            out = new FileOutputStream(output);
            byte[] header = new byte[HEADER_SIZE];
            // An input shorter than a header leaves the output created but empty.
            if (readFully(in, header) < HEADER_SIZE) {
                return;
            }
            out.write(header);
            byte[] buffer = new byte[8192];
            int n;
            // readFully fills the whole buffer unless the stream ends, so samples never straddle
            // two chunks; a trailing odd byte is copied unscaled.
            while ((n = readFully(in, buffer)) > 0) {
                for (int i = 0; i + 1 < n; i += 2) {
                    // Volume 0.5 turns sample 1001 into round(500.5) = 501; volume 2 on 20000
                    // clips to 32767.
                    putSample(buffer, i, getSample(buffer, i) * volume);
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Mixes track a into the WAV b in place over durationMs of b's format:
     * b = a * volumeA + b * volumeB, clipped to 16 bits; where a has ended it adds nothing.
     */
    public static void mixTracks(String a, float volumeA, String b, float volumeB, int durationMs) {
        InputStream inA = null;
        RandomAccessFile fileB = null;
        try {
            inA = new FileInputStream(a);
            fileB = new RandomAccessFile(b, "rw");
            byte[] header = new byte[HEADER_SIZE];
            // The format comes from b's header alone; a's header is skipped unread, so a's bytes
            // are taken as samples in b's format.
            fileB.readFully(header);
            int channels = getShort(header, 22);
            int sampleRate = getInt(header, 24);
            int bits = getShort(header, 34);
            // The mix covers durationMs of b's format but never runs past b's data.
            long remaining = Math.min(calcPcmSize(durationMs, sampleRate, bits / 8, channels), fileB.length() - HEADER_SIZE);
            if (inA.skip(HEADER_SIZE) < HEADER_SIZE) {
                return;
            }
            byte[] bufA = new byte[8192];
            byte[] bufB = new byte[8192];
            long position = HEADER_SIZE;
            while (remaining > 0) {
                int n = (int) Math.min(bufB.length, remaining);
                fileB.seek(position);
                fileB.readFully(bufB, 0, n);
                // m falls short once a has ended; samples at or past m count as silence, so b
                // there becomes b * volumeB.
                int m = readFully(inA, bufA, n);
                for (int i = 0; i + 1 < n; i += 2) {
                    float sampleA = i + 1 < m ? getSample(bufA, i) * volumeA : 0f;
                    putSample(bufB, i, sampleA + getSample(bufB, i) * volumeB);
                }
                // Each chunk of b is read and written back at the same place, so the seek undoes
                // the pointer move made by readFully.
                fileB.seek(position);
                fileB.write(bufB, 0, n);
                position += n;
                remaining -= n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(inA);
            close(fileB);
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        return readFully(in, buffer, buffer.length);
    }

    /**
     * The loop is needed because InputStream.read may return fewer bytes than asked; the result is
     * below length only at end of stream.
     */
    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = in.read(buffer, total, length - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static int getSample(byte[] data, int index) {
        // The low byte is masked to 0..255 and the high byte keeps its sign, so bytes 0xFF, 0xFF
        // read as -1.
        return (short) ((data[index] & 0xff) | (data[index + 1] << 8));
    }

    private static void putSample(byte[] data, int index, float value) {
        // Rounding comes before clamping: 30000 * 1.5 = 45000 is stored as 32767.
        int sample = Math.round(value);
        if (sample > Short.MAX_VALUE) {
            sample = Short.MAX_VALUE;
        } else if (sample < Short.MIN_VALUE) {
            sample = Short.MIN_VALUE;
        }
        putShort(data, index, sample);
    }

    private static int getShort(byte[] data, int index) {
        // Both bytes are masked, so the value is unsigned, 0..65535, as header fields are.
        return (data[index] & 0xff) | ((data[index + 1] & 0xff) << 8);
    }

    private static int getInt(byte[] data, int index) {
        return getShort(data, index) | (getShort(data, index + 2) << 16);
    }

    static void putShort(byte[] data, int index, int value) {
        // Only the low 16 bits of value are kept, low byte first.
        data[index] = (byte) value;
        data[index + 1] = (byte) (value >> 8);
    }

    static void putInt(byte[] data, int index, int value) {
        putShort(data, index, value);
        putShort(data, index + 2, value >> 16);
    }

    private static void putText(byte[] data, int index, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each char is cut to one byte, which suits the ASCII chunk tags written here.
            data[index + i] = (byte) text.charAt(i);
        }
    }

    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure to close is dropped, so both streams of a method are always attempted.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
