package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A mono 16-bit WAV at 1000 Hz (one sample a millisecond) holding the samples. */
    private String wav(String name, short... samples) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            data.putShort(sample);
        }
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), WavUtils.buildWavHeader(samples.length * 2, 1000, 1, 16));
        Files.write(file.toPath(), data.array(), java.nio.file.StandardOpenOption.APPEND);
        return file.getPath();
    }

    private static short[] samples(String path) throws IOException {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[(data.limit() - 44) / 2];
        data.position(44);
        data.asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void headerDescribesTheFormatAndLength() {
        ByteBuffer header = ByteBuffer.wrap(WavUtils.buildWavHeader(1000, 44100, 2, 16)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header.array(), 0, 4));
        assertEquals(1036, header.getInt(4));
        assertEquals("WAVEfmt ", new String(header.array(), 8, 8));
        assertEquals(2, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(44100 * 4, header.getInt(28));
        assertEquals(4, header.getShort(32));
        assertEquals("data", new String(header.array(), 36, 4));
        assertEquals(1000, header.getInt(40));
        assertEquals(44100 * 2 * 2, WavUtils.calcPcmSize(1000, 44100, 2, 2));
    }

    @Test
    public void volumeScalesAndClipsEachSample() throws IOException {
        String out = new File(folder.getRoot(), "loud.wav").getPath();
        WavUtils.applyVolume(wav("in.wav", (short) 1000, (short) -1000, (short) 30000, (short) -30000), out, 2f);
        assertArrayEquals(new short[]{2000, -2000, Short.MAX_VALUE, Short.MIN_VALUE}, samples(out));
    }

    @Test
    public void mixAddsTheScaledTracksAndAddsNothingWhereTheFirstHasEnded() throws IOException {
        String b = wav("b.wav", (short) 1000, (short) 1000, (short) 1000, (short) 1000);
        WavUtils.mixTracks(wav("a.wav", (short) 100, (short) -200), 0.5f, b, 2f, 3);
        assertArrayEquals(new short[]{2050, 1900, 2000, 1000}, samples(b));
    }

    @Test
    public void cutCopiesTheSpanToTheOffsetAndStopsAtTheOutputsEnd() throws IOException {
        String in = wav("in.wav", (short) 0, (short) 1, (short) 2, (short) 3, (short) 4, (short) 5);
        String out = wav("out.wav", new short[4]);
        WavUtils.cutSegment(in, out, 2, 5, 1, 1000, 1, 16);
        assertArrayEquals(new short[]{0, 2, 3, 4}, samples(out));
        WavUtils.cutSegment(in, out, 1, -1, 2, 1000, 1, 16);
        assertArrayEquals(new short[]{0, 2, 1, 2}, samples(out));
    }

    @Test
    public void converterWrapsPcmInAHeaderAndReportsProgressToTheEnd() throws IOException {
        File pcm = folder.newFile("in.pcm");
        Files.write(pcm.toPath(), new byte[]{1, 0, 2, 0, 3, 0});
        final float[] progress = new float[1];
        WavConverter converter = WavConverter.getInstance();
        converter.setProgressListener(new WavConverter.ProgressListener() {
            @Override
            public void onProgress(float value) {
                progress[0] = value;
            }
        });
        String out = new File(folder.getRoot(), "out.wav").getPath();
        assertTrue(converter.convertToWav(pcm.getPath(), out, 1000, 4, 1));
        converter.setProgressListener(null);
        assertArrayEquals(new short[]{1, 2, 3}, samples(out));
        assertEquals(6, ByteBuffer.wrap(Files.readAllBytes(new File(out).toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
        assertEquals(1f, progress[0], 0f);
    }
}
