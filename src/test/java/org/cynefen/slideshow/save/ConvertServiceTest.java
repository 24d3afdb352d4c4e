/*
 * Checks ConvertService from the outside by starting it under Robolectric and reading the state
 * and step extras of the broadcasts it sends. The helpers cooperate: slideshowParam writes two
 * real PNG slides and builds the param, start runs the service and pumps the main looper, and
 * broadcasts and lastState read back what was sent. Other tests call single methods on a created
 * service: progress filtering, output-size stepping and the save callback. The last test drives
 * AudioTranscoder against a shadowed two-sample extractor, in the same order a caller must use:
 * prepare, transcode on a thread, start the muxer once a track exists, then wake the encoder lock
 * until it finishes.
 */
package org.cynefen.slideshow.save;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import com.cynefen.videoeditor.resouce.InputRes;

import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.service.BMImageMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import video.slideshow.export.AudioTranscoder;

@RunWith(RobolectricTestRunner.class)
public class ConvertServiceTest {
    /** The param a slideshow editor builds for two photos (procMode 4, 720x720, 25 fps). */
    static VideoConvertParam slideshowParam(File dir) throws Exception {
        // The two slides shown for 1000 ms each add up to the 2000 ms set as both durationMSecs
        // and endMiSec.
        VideoConvertParam param = new VideoConvertParam();
        param.procMode = 4;
        param.durationMSecs = param.endMiSec = 2000;
        param.outputFileName = new File(dir, "out.mp4").getPath();
        param.tmpDirPath = dir.getPath();
        param.mInputResAar = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(dir, "s" + i + ".png");
            // Each slide is a real decodable 32x32 PNG in one colour, red then blue, so the
            // loading step has an actual file at the item's path.
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
            BMImageMediaItem item = new BMImageMediaItem();
            item.setData(photo.getPath());
            InputRes res = new InputRes();
            // In these tests resType 1 goes with a photo media item, while VideoConvertParamTest
            // pairs resType 0 with a video filePath.
            res.resType = 1;
            res.setMediaItem(item);
            res.showTimes = 1000;
            res.setStartLeftTopPoint(new PointF(0, 0));
            res.setEndLeftTopPoint(new PointF(0, 0));
            param.mInputResAar.add(res);
        }
        return param;
    }

    static List<Intent> broadcasts() {
        List<Intent> found = new ArrayList<>();
        // Only intents carrying ConvertService.broadcastAction are kept, in the order they were
        // sent, so unrelated broadcasts never count.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (ConvertService.broadcastAction.equals(i.getAction())) found.add(i);
        return found;
    }

    static ConvertService start(Intent intent) throws InterruptedException {
        // Flags 0 and startId 1 go to onStartCommand. The service instance is returned so its
        // fields can be inspected afterwards.
        ConvertService service = Robolectric.buildService(ConvertService.class, intent).create().startCommand(0, 1).get();
        // The service works off the test thread. Twenty rounds of a 20 ms real sleep and a 50 ms
        // main-looper idle give that work about 400 ms and run whatever it posts back to the main
        // thread.
        for (int i = 0; i < 20; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
        return service;
    }

    static int lastState() {
        List<Intent> sent = broadcasts();
        // This returns -1 when nothing was broadcast or the last intent has no state extra, so any
        // assert against a real state code then fails.
        return sent.isEmpty() ? -1 : sent.get(sent.size() - 1).getIntExtra("state", -1);
    }

    /** The slideshow export runs up to the encoder's input surface, which the host's MediaCodec cannot give; it then reports failure. */
    @Test
    public void slideshowExportRunsAsFarAsTheHostAllowsAndReportsItsFinalState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This registers a 720x720 AVC encoder that takes surface input, so the codec lookup for
        // the param's size finds a match and the export gets as far as the encoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 720))
                        .setIsEncoder(true).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        Intent intent = new Intent(app, ConvertService.class).putExtra("param", slideshowParam(app.getExternalFilesDir(null)));
        ConvertService service = start(intent);
        assertEquals(ConvertService.stateFailed, lastState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After the failure videoEncoder is null, so nothing of the encoder is left on the
        // service.
        assertNull(service.videoEncoder);
    }

    @Test
    public void stateCodesForMissingParamAudioModeAndRepeatedNullIntents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An intent without the "param" extra ends in stateFailed, and the service stops itself.
        ConvertService service = start(new Intent(app, ConvertService.class));
        assertEquals(ConvertService.stateFailed, lastState());
        assertTrue(shadowOf(service).isStoppedBySelf());

        VideoConvertParam audio = new VideoConvertParam();
        audio.procMode = 1; // audio: the extractor (AudioDeal) cannot start here
        start(new Intent(app, ConvertService.class).putExtra("param", audio));
        // The audio-mode run ends in stateStopped, not stateFailed.
        assertEquals(ConvertService.stateStopped, lastState());

        int sent = broadcasts().size();
        // nullIntentCount is static and shared by every service instance, so it is reset before
        // counting.
        ConvertService.nullIntentCount = 0;
        service = Robolectric.buildService(ConvertService.class).create().get();
        // Three null intents (startIds 0, 1 and 2) send no broadcast; the count of broadcasts
        // stays where it was.
        for (int i = 0; i < 3; i++) service.onStartCommand(null, 0, i);
        assertEquals(sent, broadcasts().size());
        // The fourth null intent in a row is the one that broadcasts stateFailed.
        service.onStartCommand(null, 0, 4);
        assertEquals(ConvertService.stateFailed, lastState());
    }

    @Test
    public void progressIsSentOnlyWhenItGrowsAndRetrySizesStepDown() throws Exception {
        ConvertService service = Robolectric.buildService(ConvertService.class).create().get();
        service.broadcastProgress(10);
        // 10 again, then 5, are both dropped because neither is above the last sent value; only 10
        // and 40 go out, which makes the two broadcasts.
        service.broadcastProgress(10);
        service.broadcastProgress(5);
        service.broadcastProgress(40);
        List<Intent> sent = broadcasts();
        assertEquals(2, sent.size());
        assertEquals(40, sent.get(1).getIntExtra("step", -1));
        assertEquals(ConvertService.state, sent.get(1).getIntExtra("state", -1));
        service.outputWidth = 1000; service.outputHeight = 500; service.scale = 2f;
        // 1000x500 at scale 2 comes out as 720x360: the width steps down to 720 and the height
        // keeps the 2:1 ratio (500 * 720 / 1000 = 360).
        service.computeOutputSize();
        assertEquals(720, service.outputWidth);
        assertEquals(360, service.outputHeight);
        service.outputWidth = 600; service.outputHeight = 600; service.scale = 1f;
        service.computeOutputSize(); // nothing lower than 640 is left
        assertEquals(0, service.outputWidth);
    }

    @Test
    public void saveVideoPercentIsBroadcastAsThatPercent() throws Exception {
        ConvertService service = Robolectric.buildService(ConvertService.class).create().get();
        // The percent passes through unchanged, so 50 arrives as the step extra.
        new SaveVideoCallback(service).onPercentChanged(50);
        List<Intent> sent = broadcasts();
        assertEquals(50, sent.get(sent.size() - 1).getIntExtra("step", -1));
    }

    /** A song of two 512-byte samples, 20 ms apart; as on a device, advance() is false once past the last one. */
    @Implements(MediaExtractor.class)
    public static class ShadowTwoSampleSong extends ShadowMediaExtractor {
        /**
         * Index of the current sample, shared by the three overridden methods: 0 and 1 are real
         * samples, 2 means past the end.
         */
        int sample;
        /**
         * Each real sample is 512 zero bytes, and -1 is returned once both have been read.
         */
        @Implementation protected int readSampleData(ByteBuffer buffer, int offset) { if (sample >= 2) return -1; buffer.put(new byte[512]); return 512; }
        /**
         * Sample times are 0 and 20000 microseconds, which is 20 ms apart.
         */
        @Implementation protected long getSampleTime() { return sample >= 2 ? -1 : sample * 20000L; }
        /**
         * The increment comes first, so the first call moves to sample 1 and returns true, and the
         * second moves to 2 and returns false.
         */
        @Implementation protected boolean advance() { return ++sample < 2; }
    }

    /** The video export's music, its range running to the end of the song: the last sample is encoded too. */
    @Test
    @Config(shadows = ShadowTwoSampleSong.class)
    public void musicRunningToTheEndOfItsFileIsEncodedToItsLastSample() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File song = new File(dir, "song.m4a");
        // An empty file is enough for the path to exist; the track's format is registered through
        // the shadow instead.
        new FileOutputStream(song).close();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[0]);
        File out = new File(dir, "music.mp4");
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Object muxerLock = new Object(), encoderLock = new Object();
        AudioTranscoder audio = new AudioTranscoder(song.getPath(), 0, 10000, 0, 0, false, false);
        audio.setMuxer(muxer);
        audio.setLocks(muxerLock, encoderLock);
        audio.setNotifyMuxer(true);
        audio.setDurationSec(10000);
        assertTrue(audio.prepare());
        Thread thread = new Thread(audio::transcode);
        thread.start();
        // as MediaExporter does: the muxer starts once the audio track is in, then the transcoder goes on
        for (int i = 0; i < 100 && audio.muxerTrackIndex == -1; i++) Thread.sleep(10);
        // The muxer is started under muxerLock, the same lock handed to the transcoder.
        synchronized (muxerLock) { muxer.start(); }
        // Up to 50 rounds of notifyAll on encoderLock, with a 100 ms join each, so a transcoder
        // waiting on that lock always gets woken.
        for (int i = 0; i < 50 && thread.isAlive(); i++) {
            synchronized (encoderLock) { encoderLock.notifyAll(); }
            thread.join(100);
        }
        assertTrue(audio.isFinished());
        muxer.stop();
        muxer.release();
        // 1024 = 2 samples * 512 bytes, so the last sample was written as well.
        assertEquals(1024, out.length());   // both samples, which the host's codecs pass on as they are
    }
}
