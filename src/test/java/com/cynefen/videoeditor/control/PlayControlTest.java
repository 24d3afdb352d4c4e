/*
 * Drives a VideoImageShowView preview in Robolectric. preview builds two photos and a short video
 * as InputRes items, hands them to the view through a SlideResourceManager, and lets the main
 * looper run so the view loads them. The tests then start, seek and pause through the view. They
 * read back the play position, the current item index, the total length, the volumes and the
 * filter its PlayControl is using. run is the clock for every test: it sleeps in real time and
 * advances the paused main looper by the same amount, so both background work and posted frames
 * move forward.
 */
package com.cynefen.videoeditor.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;

import app.filter.effect.TransitionFilter2;
import org.bridazo.musicvideo.slideshowtemp.R;
import org.cynefen.slideshow.trans.TransRes;
import org.galmerix.lib.service.BMImageMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest {
    /**
     * Advances in 20 ms steps, sleeping for real so worker threads can progress and then running
     * the main looper tasks due within those 20 ms. The step count is ms / 20, so a value below 20
     * does nothing and 50 runs only two steps (40 ms).
     */
    static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
    }

    static VideoImageShowView preview() throws Exception {
        // With transMs 0 no transition is attached, so each item lasts only its own time.
        return preview(0);
    }

    /** Two photos of 1000 ms and a 3000 ms video, in a preview on a screen; each item ends with a transition of transMs. */
    static VideoImageShowView preview(int transMs) throws Exception {
        // The activity gives the folder the test media are written into and the window the view is
        // attached to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = activity.getExternalFilesDir(null);
        List<InputRes> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each photo is a real PNG on disk, because the media item is given only its path.
            File photo = new File(dir, "ph" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.GREEN : Color.YELLOW);
            try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
            BMImageMediaItem item = new BMImageMediaItem();
            item.setData(photo.getPath());
            InputRes res = new InputRes();
            // resType 1 is used here for the photos and 0 for the video below.
            res.resType = 1;
            res.setMediaItem(item);
            res.showTimes = 1000;
            res.setStartLeftTopPoint(new PointF(0, 0));
            res.setEndLeftTopPoint(new PointF(0, 0));
            list.add(res);
        }
        File video = new File(dir, "clip.mp4");
        // The file only needs to exist. The shadow media player and metadata retriever answer for
        // its path from what is registered next: a 3000 ms duration and one frame at time 0.
        try (FileOutputStream out = new FileOutputStream(video)) { out.write(new byte[16]); }
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        InputRes clip = new InputRes();
        clip.resType = 0;
        clip.filePath = video.getPath();
        // The cut end and the duration are both 3000, so the whole clip counts and the total is
        // 1000 + 1000 + 3000 = 5000 ms.
        clip.cutEndTimeMs = clip.durationMs = 3000;
        clip.videoWidth = 320;
        clip.videoHeight = 240;
        list.add(clip);
        for (InputRes res : list) {
            // Every item, the video included, gets a transition of the same length when transMs is
            // positive.
            if (transMs > 0) {
                TransRes trans = new TransRes();
                trans.setTransTime(transMs);
                res.setTransRes(trans);
            }
        }
        VideoImageShowView view = new VideoImageShowView(activity);
        activity.setContentView(view);
        SlideResourceManager manager = new SlideResourceManager(list);
        manager.setScreenSize(720, 720);
        view.setInputOperator(manager);
        // 200 ms of run lets the view finish loading before a test reads it.
        run(200);
        return view;
    }

    @Test
    public void playsPhotosThenTheVideoAndReportsTime() throws Exception {
        VideoImageShowView view = preview();
        // A one-element array lets the anonymous listener keep the last reported time.
        final int[] reported = {-1};
        view.setPlayTimeListener(new VideoImageShowView.PlayTimeListener() {
            @Override public void onPlayTime(int time) { reported[0] = time; }
        });
        assertEquals(5000, view.getTotalTimeMs());
        view.start();
        assertTrue(view.isPlaying());
        boolean[] seen = new boolean[3];
        // Polls up to 200 times at 20 ms each and stops once the video (index 2) has been seen.
        for (int i = 0; i < 200 && !seen[2]; i++) {
            run(20);
            int ms = view.getCurPlayMs(), index = view.getCurPlayIndex();
            seen[index] = true;
            // The index must follow the time except within 100 ms of each 1000 ms border. At 1500
            // ms it is index 1, and at 3500 ms it is min(3, 2) = 2, since the video covers 2000 to
            // 5000 ms.
            if (ms % 1000 > 100 && ms % 1000 < 900) assertEquals("at " + ms, Math.min(ms / 1000, 2), index);
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertTrue("reported " + reported[0], reported[0] > 1000);
        view.start(); // the preview button toggles
        assertFalse(view.isPlaying());
    }

    @Test
    public void aVideoWhoseEndIsLeftOpenCountsToItsEnd() throws Exception {
        VideoImageShowView view = preview();
        // Even with -1 as its end, the video must still count its full 3000 ms, so the total stays
        // 5000.
        view.getInputOperator().getResAt(2).cutEndTimeMs = -1; // the default: until the end
        assertEquals(5000, view.getTotalTimeMs());
    }

    @Test
    public void seekingPausesAndMovesToTheItemAtThatTime() throws Exception {
        VideoImageShowView view = preview();
        view.start();
        run(300);
        // 1500 ms falls in the second photo (1000 to 2000 ms), and seeking there while playing
        // leaves the view paused.
        view.setAudioPlayback(1500, true);
        run(100);
        assertFalse(view.isPlaying());
        assertEquals(1500, view.getCurPlayMs());
        assertEquals(1, view.getCurPlayIndex());
        view.setAudioPlayback(9000, false); // beyond the end: the last item
        run(100);
        // A seek past the end is clamped to the 5000 ms total.
        assertEquals(5000, view.getCurPlayMs());
        assertEquals(2, view.getCurPlayIndex());
        view.start(); // at the end, playing starts again from the beginning
        assertTrue(view.isPlaying());
        run(100);
        assertEquals(0, view.getCurPlayIndex());
        // After 100 ms of replay the position is back in the first photo.
        assertTrue(view.getCurPlayMs() < 1000);
    }

    @Test
    public void cutRangeSetsVideoAndMusicVolumes() throws Exception {
        VideoImageShowView view = preview();
        view.setCutRange(30, 80);
        assertEquals(0.3f, view.getVideoVolume(), 1e-6);
        assertEquals(0.8f, view.getAudioVolume(), 1e-6);
    }

    @Test
    public void transitionsFollowEachItemAndPlayBeforeTheNext() throws Exception {
        VideoImageShowView view = preview(400);
        PlayControl control = view.getPlayController();
        // Each photo grows from 1000 ms to 1400 ms by its 400 ms transition, which gives 5800 ms
        // in all.
        assertEquals(1400 + 1400 + 3000, view.getTotalTimeMs()); // the last item's transition leads nowhere: dropped
        view.setAudioPlayback(1200, true); // inside the first photo's transition
        run(100);
        assertEquals(0, view.getCurPlayIndex());
        view.setAudioPlayback(2800, true); // the video starts after the second photo and its transition
        run(100);
        assertEquals(2, view.getCurPlayIndex());
        // Returns to the start before playing straight through.
        view.setAudioPlayback(0, true);
        run(100);
        view.start();
        boolean[] blended = new boolean[2];
        for (int i = 0; i < 250 && view.getCurPlayIndex() < 2; i++) {
            run(20);
            int ms = view.getCurPlayMs(), index = view.getCurPlayIndex();
            // While a transition is drawn, the first filter of the control's filter group is a
            // TransitionFilter2.
            boolean trans = control.getFilterGroup().getFilters().get(0) instanceof TransitionFilter2;
            // The windows 1050 to 1350 and 2450 to 2750 ms sit inside the transitions at 1000 to
            // 1400 and 2400 to 2800 ms, away from their edges.
            if (ms > 1050 && ms < 1350 && index == 0 && trans) blended[0] = true;
            if (ms > 2450 && ms < 2750 && index == 1 && trans) blended[1] = true; // photo into video: its first frame
            // Away from the 1400 ms item borders the index is ms / 1400; for example 2000 ms gives
            // index 1.
            if (ms % 1400 > 100 && ms % 1400 < 900) assertEquals("at " + ms, ms / 1400, index);
        }
        assertTrue("photo/photo " + blended[0] + ", photo/video " + blended[1], blended[0] && blended[1]);
        assertEquals(2, view.getCurPlayIndex());
        assertTrue(view.isPlaying());

        // Changing the first transition to the none name changes the total at once, to 5400 ms.
        control.getInputOperator().getResList().get(0).getTransRes().setTransNameResId(R.string.trans_none);
        assertEquals(1000 + 1400 + 3000, view.getTotalTimeMs()); // a "none" transition has no length
    }
}
