/*
 * Checks under Robolectric that an AudioTranscoder fed a fake mono 22050 Hz MPEG track prepares
 * successfully and gives its outputFormat the same sample rate and channel count as the source.
 */
package video.slideshow.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AudioTranscoderTest {

    /** The decoded PCM of a mono 22050 Hz song goes to an encoder set to that rate and one channel. */
    @Test
    public void aMonoSongIsEncodedAtItsOwnRateAndChannelCount() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File song = new File(dir, "mono.mp3");
        // The file is left empty, since the track the extractor reports comes from the shadow
        // registration below, keyed by this path.
        new FileOutputStream(song).close();
        // Registers one audio track with no sample bytes, so an extractor opened on this path sees
        // 22050 Hz and one channel.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 22050, 1), new byte[0]);
        AudioTranscoder audio = new AudioTranscoder(song.getPath(), 0, 10000, 0, 0, false, false);
        audio.setMuxer(new MediaMuxer(new File(dir, "out.mp4").getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
        assertTrue(audio.prepare());
        // Both expected values equal those passed to createAudioFormat above, so a failure means
        // the rate or channel count was not carried over.
        assertEquals(22050, audio.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(1, audio.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }
}
