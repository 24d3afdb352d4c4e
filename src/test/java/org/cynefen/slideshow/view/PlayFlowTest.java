/*
 * Plays a PlayFlow of two photo slides framed by a theme head and tail, and records what the
 * listener reports. Playback events go into the synchronized events list, and image and transition
 * reports go into stages. The tests check the timeline arithmetic in getDuration, load and seek
 * positions, play to the end, restarting, seeking while playing and release. The last test checks
 * that a filtered slide is cached under a separate key. The run and playUntilEnd helpers
 * interleave real sleeps with main-looper idling, because playback runs on its own thread and
 * reports back through the main looper.
 */
package org.cynefen.slideshow.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.service.BMImageMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayFlowTest {
    /**
     * This list is synchronized because it is read by the test thread while callbacks add to it.
     */
    final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());
    final List<String> stages = new ArrayList<>();

    PlayFlow flow() throws Exception {
        return flow(0);
    }

    /** Two slides of 300 + 100 ms, the first blending into the second over transMs; a theme head and tail. */
    PlayFlow flow(int transMs) throws Exception {
        // Both slides are real 40x40 PNGs, red then cyan, in the app's external files folder. That
        // same folder is the theme's localSdPath, and its fileName is slide0.png.
        Application app = RuntimeEnvironment.getApplication();
        List<VideoImageRes> slides = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(app.getExternalFilesDir(null), "slide" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.CYAN);
            try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
            VideoImageRes res = new VideoImageRes();
            BMImageMediaItem item = new BMImageMediaItem();
            item.setData(photo.getPath());
            item.setImgId(String.valueOf(70 + i));
            res.setMediaItem(item);
            // 300 ms of showTimes plus 100 ms of lastTime give the 400 ms per slide used in the
            // duration sums below.
            res.setShowTimes(300);
            res.setLastTime(100);
            // Only the first slide gets a transition, and only when transMs is positive, so flow()
            // has none.
            if (i == 0 && transMs > 0) {
                TransRes trans = new TransRes();
                trans.setTransName("fade");
                trans.setTransTime(transMs);
                res.setTransRes(trans);
            }
            slides.add(res);
        }
        ThemeRes theme = new ThemeRes(); // a downloaded theme: its frame image in a folder
        theme.resSaveType = 1;
        theme.isDownLoad = true;
        theme.localSdPath = app.getExternalFilesDir(null).getPath();
        theme.fileName = "slide0.png";
        theme.isLooped = true;  // a head of 200 ms blending over 100 ms
        theme.startScale = 200;
        theme.endScale = 100;
        theme.isMuted = true;   // a tail blended over 200 ms, shown 100 ms
        theme.startPercent = 100;
        theme.endPercent = 200;
        PlayFlow flow = new PlayFlow(app, new GPUImageFilterGroup(new ArrayList<>()));
        flow.setPlayFlowListener(new PlayFlow.PlayFlowListener() {
            @Override public void onPlayStart() { events.add("start"); }
            @Override public void onPlayEnd() { events.add("end"); }
            @Override public void onSeek(int time) { events.add("seek " + time); }
            @Override public void onImageChanged(int position) { stages.add("image " + position); }
            @Override public void onTransitionChanged(int zoom, int type, int level, int max, String name, float x, float y) {
                stages.add("trans " + level + "/" + max + " " + name);
            }
        });
        flow.setImageResList(slides);
        flow.setTheme(theme);
        return flow;
    }

    @Test
    public void timelineOfHeadSlidesAndTailSeeksAndPlaysToTheEnd() throws Exception {
        PlayFlow flow = flow();
        // Head 200 + 100, two slides of 400, tail 200 + 100: 1400 ms in all.
        assertEquals(200 + 100 + 2 * 400 + 200 + 100, flow.getDuration());
        flow.load(1, PlayFlow.LoadPlayMode.PLAY_TRANS); // the second slide's transition
        // The start of the second slide's transition is at 300 + 400 + 400 = 1100 ms.
        assertEquals(300 + 400 + 400, flow.getCurPlayTimeMs());
        // The second slide is the last one, so there is no next resource.
        assertSame(flow.getNextRes(flow.getCurImageRes()), null);
        app.storage.StoreTesting.waitFor(() -> events.contains("start")); // the loader reports its start through the main looper
        events.clear();
        // Seeking past the end clamps to the 1400 ms duration, and the clamped time is what onSeek
        // reports.
        flow.seekTo(99999);
        assertEquals(1400, flow.getCurPlayTimeMs());
        assertEquals("seek 1400", events.get(0));
        flow.startPlay(true, true);
        for (int i = 0; i < 500 && !events.contains("end"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // After clearing the list, the seek report comes first and the play start second.
        assertEquals("start", events.get(1));
        assertTrue(events.toString(), events.contains("end"));
        assertEquals(1400, flow.getCurPlayTimeMs());
    }

    /**
     * This runs ms / 20 rounds of a 20 ms sleep plus a 20 ms idle, so 60 gives three rounds and
     * anything under 20 gives none.
     */
    static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
    }

    private void playUntilEnd(PlayFlow flow, int ends) throws InterruptedException {
        // This waits at most 500 short rounds, then asserts the exact count, so an extra end
        // report also fails.
        for (int i = 0; i < 500 && events.stream().filter("end"::equals).count() < ends; i++) run(20);
        assertEquals(events.toString(), ends, events.stream().filter("end"::equals).count());
    }

    @Test
    public void reportsEachStageInOrderRestartsAfterTheEndAndStopsWhenReleased() throws Exception {
        PlayFlow flow = flow(200);
        // The 200 ms transition adds to the first slide: 200 + 100 + (400 + 200) + 400 + 200 + 100
        // = 1600.
        assertEquals(200 + 100 + (400 + 200) + 400 + 200 + 100, flow.getDuration());
        flow.startPlay(true, true);
        playUntilEnd(flow, 1);
        // Both images and the single fade are reported in play order: level 0 of 2, between image
        // 0 and image 1.
        assertEquals(java.util.Arrays.asList("image 0", "trans 0/2 fade", "image 1"), stages);
        assertEquals(1600, flow.getCurPlayTimeMs());
        run(200); // the slides the play thread drew are cropped into the shared loader meanwhile
        assertNotNull(flow.imageLoader.peekBitmap(flow.imageResList.get(1).cropTmpSdPath()));

        stages.clear();
        flow.startPlay(false, true); // at the end: from the start again
        run(200);
        // 200 ms after restarting, the time is well short of 600, which shows play began again
        // from zero rather than staying at 1600.
        assertTrue(flow.getCurPlayTimeMs() < 600);
        assertEquals("image 0", stages.get(stages.size() - 1));
        flow.seekTo(1300); // while playing, play goes on from there
        playUntilEnd(flow, 2);
        assertEquals("image 1", stages.get(stages.size() - 1));

        flow.startPlay(true, true);
        run(200);
        flow.release();
        run(60);
        // After release and a short settle, the time is read, then checked again 300 ms later to
        // show it no longer moves.
        int stoppedAt = flow.getCurPlayTimeMs();
        run(300);
        assertEquals(stoppedAt, flow.getCurPlayTimeMs());
        // Release sends no further end report; the count stays at the two earlier ones.
        assertEquals(2, events.stream().filter("end"::equals).count());
    }

    @Test
    public void aFilteredSlideIsCachedFilteredUnderItsFilterKey() throws Exception {
        // The first slide gets the AMARO filter and is loaded alone at size 40.
        VideoImageRes res = flow().imageResList.get(0);
        org.galmerix.instafilter.resource.FilterResource filter = new org.galmerix.instafilter.resource.FilterResource();
        filter.setFilterType(org.galmerix.lib.filter.gpu.GPUFilterType.AMARO);
        res.setFilterRes(filter);
        List<Bitmap> loaded = new ArrayList<>();
        org.cynefen.slideshow.utils.SlideImageLoader.load(RuntimeEnvironment.getApplication(), java.util.Collections.singletonList(res), 40, false,
                new org.cynefen.slideshow.utils.SlideImageLoader.ImageLoadListener() {
                    @Override public void onSuccess(List<Bitmap> list, List<VideoImageRes> paths) { loaded.addAll(list); }
                    @Override public void onError() { }
                    @Override public void onStart() { }
                }, true);
        app.storage.StoreTesting.waitFor(() -> !loaded.isEmpty());
        Bitmap cropped = org.cynefen.slideshow.utils.ImageLoader.getInstance().peekBitmap(res.cropTmpSdPath());
        // The plain crop is cached under cropTmpSdPath, and the filtered result is a different
        // bitmap.
        assertNotSame(cropped, loaded.get(0)); // the filter made a new picture
        // The bitmap handed to onSuccess is the very one stored under cropTmpFilterPath.
        assertSame(loaded.get(0), org.cynefen.slideshow.utils.ImageLoader.getInstance().peekBitmap(res.cropTmpFilterPath()));
    }
}
