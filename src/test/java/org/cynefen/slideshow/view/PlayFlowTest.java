package org.cynefen.slideshow.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.cynefen.slideshow.theme.ThemeRes;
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
    final List<String> events = new ArrayList<>();

    PlayFlow flow() throws Exception {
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
            res.setShowTimes(300);
            res.setLastTime(100);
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
        });
        flow.setImageResList(slides);
        flow.setTheme(theme);
        return flow;
    }

    @Test
    public void timelineOfHeadSlidesAndTailSeeksAndPlaysToTheEnd() throws Exception {
        PlayFlow flow = flow();
        assertEquals(200 + 100 + 2 * 400 + 200 + 100, flow.getDuration());
        flow.load(1, PlayFlow.LoadPlayMode.PLAY_TRANS); // the second slide's transition
        assertEquals(300 + 400 + 400, flow.getCurPlayTimeMs());
        assertSame(flow.getNextRes(flow.getCurImageRes()), null);
        flow.seekTo(99999);
        assertEquals(1400, flow.getCurPlayTimeMs());
        assertEquals("seek 1400", events.get(0));
        flow.startPlay(true, true);
        for (int i = 0; i < 150 && !events.contains("end"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("start", events.get(1));
        assertTrue(events.toString(), events.contains("end"));
        assertEquals(1400, flow.getCurPlayTimeMs());
    }
}
