/*
 * Robolectric tests for the video reverser's controller and service. ReverseController turns the
 * clip's metadata into a ReverseParam and starts ReverseService with it; the service reports its
 * state by broadcast, which the controller turns into listener calls. Further tests check that
 * stop stops a running service, that the service goes to the foreground with a registered channel
 * and an icon, and that a failed segment decides the reported state. Clip metadata is registered
 * per file path on ShadowMediaMetadataRetriever; the native ReverseUtils is replaced by a shadow
 * only in the last test.
 */
package com.cynefen.mediautils.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.cyvirix.mediautils.video.jninative.ReverseParam;
import org.cyvirix.mediautils.video.jninative.ReverseUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReverseControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 4 s clip of the given size, as the metadata retriever reads it. */
    private String clip(String width, String height) throws Exception {
        // newFile creates an empty file whose size and length come only from the registered
        // metadata; a second call in one test would fail because the name is taken.
        String input = folder.newFile("clip.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(input, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(input, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        // 4000 ms matches the 0..4000 range that each test passes to the controller.
        ShadowMediaMetadataRetriever.addMetadata(input, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return input;
    }

    /**
     * As ShareActivity.startReverseConvert starts it: a 1920x1080 4 s clip, output "<out>reverse.mp4",
     * max size 640. The service gets the scaled param; the native reverser (instrumented: initConfig
     * answers false) cannot start, so the service broadcasts STATE_ERROR and the listener hears onFailed(0).
     */
    @Test
    public void serviceRunsTheParamAndReportsItsStateBack() throws Exception {
        String input = clip("1920", "1080");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReverseController controller = new ReverseController(activity, input,
                new File(folder.getRoot(), "out.mp4").getPath() + "reverse.mp4", 0, 4000, true, 640);
        final List<String> heard = new ArrayList<>();
        controller.setListener(new ReverseController.ReverseListener() {
            public void onComplete() { heard.add("complete"); }
            public void onProgress(int progress) { heard.add("progress " + progress); }
            public void onFailed(int error) { heard.add("failed " + error); }
        });

        assertEquals(0, controller.start());
        // Advances the main looper by 100 ms before the started service is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ReverseService.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.running);
        ReverseParam param = started.getParcelableExtra("param");
        assertEquals(640, param.scaleWidth);
        // The 1920 width is brought to the 640 limit and the ratio kept: 1080 × 640 / 1920 = 360.
        assertEquals(360, param.scaleHeight);
        // The range 0..4000 covers the whole 4000 ms clip, so no cut is made.
        assertFalse(param.isCut);
        assertEquals(4000, param.totalCutMs);

        // Robolectric only records started services, so the service is built and run here with the
        // intent the controller sent.
        Robolectric.buildService(ReverseService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the failure is heard, with no progress or completion before it.
        assertEquals("[failed 0]", heard.toString());
        assertFalse(controller.running);
    }

    @Test
    public void stopWhileReversingStopsTheService() throws Exception {
        String input = clip("640", "360");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReverseController controller = new ReverseController(activity, input,
                new File(folder.getRoot(), "out.mp4").getPath(), 0, 4000, true, 640);
        assertEquals(0, controller.start());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, ReverseService.class);
        // Registers ReverseService as running in the ActivityManager shadow before stop is called.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));

        controller.stop();
        // getNextStoppedService returns the intent that was passed to stopService.
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertEquals(ReverseService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(controller.running);
    }

    @Test
    public void serviceGoesForegroundWithAChannelAndAnIcon() {
        // Only create is run, so the foreground notification must be posted during creation.
        ReverseService service = Robolectric.buildService(ReverseService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getChannelId());
        // The channel must also be registered with NotificationManager, not just named on the
        // notification.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.getSmallIcon());
    }

    /** A native reverser that fails the first 3 s segment and reverses every later one. */
    @Implements(ReverseUtils.class)
    public static class ShadowFirstSegmentFails {
        /**
         * initConfig answering true lets the service get past the native setup that stops the
         * first test.
         */
        @Implementation protected boolean initConfig(Context context) { return true; }
        /**
         * Returns 1 for the segment starting at 0 ms and 0 for every later one.
         */
        @Implementation protected int startProc(ReverseParam param) { return param.startMiSec == 0 ? 1 : 0; }
    }

    /** A 6 s clip is reversed in two segments: the first one's failure is what the service reports. */
    @Test
    @Config(shadows = ShadowFirstSegmentFails.class)
    public void aFailedSegmentIsReportedThoughTheLastSucceeds() throws Exception {
        ReverseParam param = new ReverseParam();
        // With endMiSec and totalCutMs at 6000 ms the service works in two 3 s segments.
        param.endMiSec = param.totalCutMs = 6000;
        param.outputFileName = new File(folder.getRoot(), "out.mp4").getPath();
        Robolectric.buildService(ReverseService.class, new Intent().putExtra("param", param)).create().startCommand(0, 1);
        List<Integer> states = new ArrayList<>();
        // Polls for up to about 1 s (50 × 20 ms), idling the main looper each time, and stops at
        // the first poll that finds an ACTION_SERVICE broadcast.
        for (int i = 0; i < 50 && states.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
                if (ReverseService.ACTION_SERVICE.equals(sent.getAction())) states.add(sent.getIntExtra("state", -1));
        }
        // Exactly one state was sent, STATE_ERROR, although the second segment succeeded.
        assertEquals(Collections.singletonList(ReverseService.STATE_ERROR), states);
    }
}
