package app.audio;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.cyvirix.audioutils.jninative.AudioComposeItem;
import org.cyvirix.audioutils.jninative.AudioConvertParam;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioComposerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 16-bit WAV of one constant value, which the shadows report as a raw PCM track of that length. */
    private String wav(String name, int rate, int channels, int ms, short value) throws Exception {
        // Counts samples across all channels. For example, 22050 Hz mono for 1000 ms gives 22050,
        // and 44100 Hz stereo for 3000 ms gives 264600.
        int n = rate * ms / 1000 * channels;
        // A 44-byte header plus two bytes per 16-bit sample.
        ByteBuffer data = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put(WavUtils.buildWavHeader(n * 2, rate, channels, 16));
        for (int i = 0; i < n; i++) data.putShort(value);
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.array());
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
        // The shadow extractor gets only the PCM body after the 44-byte header, as the track's
        // samples.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, Arrays.copyOfRange(data.array(), 44, data.limit()));
        // The shadow retriever reports only the metadata added here, so each file's duration is
        // registered by hand.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return file.getPath();
    }

    private static AudioComposeItem item(String file, int startMs, int cutEndMs, float volume, boolean repeat) {
        AudioComposeItem item = new AudioComposeItem();
        item.fileName = file;
        item.composeStartMs = startMs;
        item.mCutEndMs = cutEndMs;
        item.audioVolume = volume;
        item.isRepeat = repeat;
        return item;
    }

    /** Composes the items into mix.wav, 44.1 kHz 16-bit stereo of durationMs, and returns the file it reports. */
    private ByteBuffer compose(AudioConvertParam param, int durationMs, String tempDir) throws Exception {
        param.outputFileName = new File(folder.getRoot(), "mix.wav").getPath();
        param.outputSampleRate = 44100;
        param.outputChannels = 2;
        param.outputSampleFmt = 2;
        param.durationMs = durationMs;
        final String[] result = {null};
        AudioComposer composer = new AudioComposer(RuntimeEnvironment.getApplication(), param, tempDir);
        composer.setListener(new AudioComposer.ComposeListener() {
            public void onProgress(float progress) { }
            public void onSuccess(String audioFileName) { result[0] = audioFileName; }
            public void onFailure() { result[0] = "failure"; }
        });
        composer.startCompose();

        // Fails with "failure" when onFailure was called, or with null when neither callback ran
        // during startCompose.
        assertEquals(param.outputFileName, result[0]);
        return ByteBuffer.wrap(Files.readAllBytes(new File(result[0]).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * As SlideshowExporter.mixAudio builds it: a 1 s mono 22050 Hz video sound at 500 ms and a
     * background track at half volume, into 3 s of 44.1 kHz stereo. The raw WAVs are taken as they are
     * (no decoding), normalised by the composer, cut into place and mixed with the background.
     */
    @Test
    public void videoSoundAndMusicMixIntoOneWav() throws Exception {
        AudioConvertParam param = new AudioConvertParam();
        param.audioList = new ArrayList<>();
        param.audioList.add(item(wav("video.wav", 22050, 1, 1000, (short) 3000), 500, 1000, 1f, false));
        param.audioList.add(item(wav("music.wav", 44100, 2, 3000, (short) 2000), 0, 3000, 0.5f, true));
        ByteBuffer out = compose(param, 3000, folder.getRoot().getPath());
        // 3 s × 44100 frames × 4 bytes (two 16-bit channels) plus the 44-byte header gives 529244.
        assertEquals(44 + 3 * 44100 * 4, out.limit());
        // Offset 34 of a WAV header holds the bits per sample.
        assertEquals(16, out.getShort(34));
        // frame k of the stereo output: music alone before 500 ms and after 1500 ms, both between
        int[] frames = {0, 22049, 22050, 44100, 66149, 66150, 132299};
        // The music at 2000 and half volume gives 1000, and adding the video sound's 3000 gives
        // 4000. Frame 22050 is 500 ms and frame 66150 is 1500 ms at 44.1 kHz, so 22049 and 66149
        // are the frames just before each edge.
        int[] expected = {1000, 1000, 4000, 4000, 4000, 1000, 1000};
        for (int i = 0; i < frames.length; i++) {
            // A stereo frame is 4 bytes, with left at 44 + 4k and right at 46 + 4k. The mono video
            // sound must appear in both channels.
            assertEquals("left " + frames[i], expected[i], out.getShort(44 + frames[i] * 4));
            assertEquals("right " + frames[i], expected[i], out.getShort(46 + frames[i] * 4));
        }
    }

    /**
     * Two cut clips of one name in two folders: each is decoded to its own WAV, so each keeps its
     * own sound.
     */
    @Test
    public void clipsOfOneNameInTwoFoldersKeepTheirOwnSound() throws Exception {
        AudioConvertParam param = new AudioConvertParam();
        param.audioList = new ArrayList<>();
        param.audioList.add(item(wav("a/clip.wav", 44100, 2, 1000, (short) 1000), 0, 600, 1f, false));
        param.audioList.add(item(wav("b/clip.wav", 44100, 2, 1000, (short) 3000), 1000, 600, 1f, false));
        // Giving both clips a cut start makes the composer cut them into separate files.
        for (AudioComposeItem item : param.audioList) item.mCutStartMs = 100;
        // A fresh temp folder receives the cut clips, where two files both named clip.wav must not
        // overwrite each other.
        ByteBuffer out = compose(param, 2000, folder.newFolder("tmp").getPath());
        // Frame 11025 is 250 ms at 44.1 kHz, inside clip a placed at 0. Frame 55125 is 1250 ms,
        // inside clip b placed at 1000 ms.
        assertEquals(1000, out.getShort(44 + 11025 * 4));   // 250 ms: the clip from a
        assertEquals(3000, out.getShort(44 + 55125 * 4));   // 1250 ms: the clip from b
    }
}
