/*
 * Exercises the camera record screen through PlusCameraActivity, held as
 * TemplateStickerRecordActivity so tests can read its package-visible fields. Before each test the
 * camera list is rebuilt, both static capture flags are cleared, and the device reports GLES 2.0
 * support. GL draws nothing here, so photo tests hand pixels straight to the preview frame
 * listener. Recording, saving and timers run on the screen's own threads, so tests alternate real
 * sleeps with main-looper idles through waitUntil. Other tests cover the settings screen, the
 * timestamp stamped by the preview, the circle timer, the star picker and the filter bar icons.
 */
package meltavik.best.libfacestickercamera.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View.MeasureSpec;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;
import com.dorvatro.beauty.videoeditor.activity.PlusCameraActivity;
import com.dorvatro.beauty.videoeditor.activity.PlusCameraPreviewActivity;
import com.dorvatro.beauty.videoeditor.activity.PlusCameraShareActivity;
import android.media.MediaPlayer;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.dorvatro.beauty.videoeditor.widget.opbar.CameraMusicBar;
import java.io.File;
import meltavik.best.libfacestickercamera.settings.CameraSettings;
import java.time.Duration;
import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.view.StarConfigView;
import meltavik.best.libfacestickercamera.view.circleProgress.CircleTimer;
import meltavik.best.libfacestickercamera.widget.filterbar.NewFilterArtManager;
import meltavik.best.libfacestickercamera.widget.filterbar.ViewSelectorFilter;
import org.galmerix.lib.filter.gpu.beauty.BeautyFilter;
import org.galmerix.lib.filter.gpu.effect.CurveFilter;
import org.galmerix.lib.filter.gpu.effect.LookupFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The record screen as Android starts it, over two shadow cameras (back 0, front 1). */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {

    @Before
    public void cameras() {
        // Clears camera info left by earlier tests, so ids 0 and 1 are the only cameras present.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Both flags are static and outlive an activity; without this reset, state from a previous
        // test's capture would carry into the next test.
        TemplateStickerRecordActivity.isCaptureRequested = false;
        TemplateStickerRecordActivity.isCapturing = false;
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.content.pm.ConfigurationInfo gles = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reports GLES
        // 2.0; aDeviceWithoutGles2IsToldSo replaces this with an empty info whose version is 0.
        gles.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(gles);
    }

    static TemplateStickerRecordActivity open(Intent intent) {
        // The built activity is assigned to its supertype; the 200 ms idle lets the startup work
        // the screen posts, such as opening the camera and starting the preview, run before
        // assertions.
        TemplateStickerRecordActivity screen = Robolectric.buildActivity(PlusCameraActivity.class, intent).setup().get();
        idle(200);
        return screen;
    }

    static TemplateStickerRecordActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlusCameraActivity.class));
    }

    /**
     * Moves the fake clock forward by ms and runs every task that falls due along the way.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for work on the screen's own threads, running the main looper meanwhile. */
    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 10 ms, about three seconds of real time; the final assertion calls
        // the condition again, so a timeout fails the test instead of passing silently.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The renderer reads the drawn frame back; GL draws nothing here, so the frame's pixels are handed in. */
    static void frameDrawn(TemplateStickerRecordActivity screen) {
        // An 8x8 frame filled with one opaque colour; aFailedReadBackGivesItsMessage passes null
        // instead to take the failure path.
        int[] pixels = new int[8 * 8];
        java.util.Arrays.fill(pixels, 0xff336699);
        screen.previewFrameListener.onPixelsRead(pixels, 8, 8);
    }

    @Test
    public void backCameraSwitchFlashFilterAndStars() {
        TemplateStickerRecordActivity screen = open();
        assertFalse(screen.isFrontCamera);
        // The screen starts on the back camera, id 0, and starts its preview.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.cameraManager.camera).isPreviewing());
        assertTrue(screen.findViewById(R.id.camera_shutter).isEnabled());

        // Switching closes the back camera and opens id 1, and the preview must be running again.
        screen.findViewById(R.id.ly_switch).performClick();
        assertTrue(screen.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.cameraManager.camera).isPreviewing());

        screen.findViewById(R.id.ly_flashlight).performClick();
        assertTrue(screen.isTorchOn);
        assertTrue(screen.findViewById(R.id.img_lightflash).isSelected());

        screen.findViewById(R.id.camera_filter).performClick();
        // The filter list appears inside the filter bar once the filter button is clicked;
        // performItemClick takes no view, position 1 and id 1.
        AdapterView<?> filters = (AdapterView<?>) screen.filterBar.findViewById(R.id.horizontalListView2);
        filters.performItemClick(null, 1, 1);
        // The tag the screen stores must be the type of the item clicked, and the built filter
        // must be in the group.
        assertEquals(((NewFilterArtManager.FilterArtItem) filters.getAdapter().getItem(1)).getCameraFilterType(),
                screen.cameraFilterTag);
        assertTrue(screen.filterGroup.getFilters().contains(screen.filter));
        assertTrue(screen.findViewById(R.id.camera_filter).isSelected());

        screen.findViewById(R.id.ly_star).performClick();
        // The star picker is the first child of toolbarLayout after ly_star is clicked.
        screen.toolbarLayout.getChildAt(0).findViewById(R.id.iv_three_star).performClick();
        assertEquals(3, screen.starLevel);
        // Three stars put a BeautyFilter at index 1 of the filter group; "none" brings the level
        // to 0 and takes it out of that index.
        assertTrue(screen.filterGroup.getFilters().get(1) instanceof BeautyFilter);
        screen.toolbarLayout.getChildAt(0).findViewById(R.id.none).performClick();
        assertEquals(0, screen.starLevel);
        assertFalse(screen.filterGroup.getFilters().get(1) instanceof BeautyFilter);
    }

    /** Each filter of the bar is built with the table or curve it reads (a missing curve would give the plain filter). */
    @Test
    public void everyFilterOfTheBarIsBuiltWithItsTableOrCurve() {
        TemplateStickerRecordActivity screen = open();
        screen.findViewById(R.id.camera_filter).performClick();
        AdapterView<?> filters = (AdapterView<?>) screen.filterBar.findViewById(R.id.horizontalListView2);
        // 26 items; position 0 is never clicked, so the loop checks the other 25.
        assertEquals(26, filters.getAdapter().getCount());
        for (int i = 1; i < filters.getAdapter().getCount(); i++) {
            filters.performItemClick(null, i, i);
            String type = screen.cameraFilterTag.name();
            // Types whose names begin with "LS_" must build a CurveFilter; every other type is
            // cast to LookupFilter, where a wrong class fails with ClassCastException, and must
            // hold a table bitmap 512 pixels wide.
            if (type.startsWith("LS_")) {
                assertTrue(type, screen.filter instanceof CurveFilter);
            } else {
                android.graphics.Bitmap table = ((LookupFilter) screen.filter).getBitmap();
                assertNotNull(type, table);
                assertEquals(type, 512, table.getWidth());
            }
        }
    }

    @Test
    public void theTorchLightsABackCameraShotAndGoesOffAfter() throws Exception {
        final TemplateStickerRecordActivity screen = open();
        Camera.Parameters params = screen.cameraManager.camera.getParameters();
        // Declares off and torch as supported flash modes so the flash click can switch to torch.
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        screen.findViewById(R.id.ly_flashlight).performClick();
        screen.findViewById(R.id.camera_shutter).performClick();
        // Right after the shutter press the torch is on but the capture has not been requested
        // yet.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.cameraManager.camera.getParameters().getFlashMode());
        assertFalse(TemplateStickerRecordActivity.isCaptureRequested);
        waitUntil(() -> TemplateStickerRecordActivity.isCaptureRequested);   // half a second after the torch
        frameDrawn(screen);
        // peek leaves the started intent in place; by the time the photo is handed on, the flash
        // mode is back to off.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.cameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void timerCyclesOffTwoFourAndHoldsTheShotTillItEnds() {
        TemplateStickerRecordActivity screen = open();
        TextView label = (TextView) screen.findViewById(R.id.count_down);
        // The label cycles 2s, 4s, off; the fourth click wraps to the first setting again, and the
        // timings below show two seconds: at 1000 ms the message reads 1, at 1800 ms there is no
        // capture yet, and by 2100 ms the capture has been requested and the countdown flag is
        // cleared.
        screen.findViewById(R.id.ly_countdown).performClick();
        assertEquals("2s", label.getText().toString());
        screen.findViewById(R.id.ly_countdown).performClick();
        assertEquals("4s", label.getText().toString());
        screen.findViewById(R.id.ly_countdown).performClick();
        assertEquals(screen.getString(R.string.camera_off), label.getText().toString());
        screen.findViewById(R.id.ly_countdown).performClick();

        screen.findViewById(R.id.camera_shutter).performClick();
        idle(1000);
        assertEquals("1", screen.messageView.getText().toString());
        idle(800);
        assertFalse(TemplateStickerRecordActivity.isCaptureRequested);
        idle(300);
        assertTrue(TemplateStickerRecordActivity.isCaptureRequested);
        assertFalse(screen.isCountdownRunning);
    }

    @Test
    public void photoGoesToThePreviewWithTheTimeStampSetting() throws Exception {
        // The screen reads these from the "setting" preferences when it opens and passes them to
        // the preview unchanged.
        org.galmerix.lib.util.PreferencesUtil.put(RuntimeEnvironment.getApplication(), "setting", "time_stamp", "open");
        org.galmerix.lib.util.PreferencesUtil.put(RuntimeEnvironment.getApplication(), "setting", "time_format", "3");
        final TemplateStickerRecordActivity screen = open();
        screen.findViewById(R.id.camera_shutter).performClick();
        // With no timer set, the shutter requests the capture at once.
        assertTrue(TemplateStickerRecordActivity.isCaptureRequested);
        frameDrawn(screen);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // The preview is started for a result with request code 4660, and its "bitmapio" extra
        // names a file that is not empty.
        assertEquals(4660, next.requestCode);
        assertEquals(PlusCameraPreviewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(new File(next.intent.getStringExtra("bitmapio")).length() > 0);
        assertEquals("open", next.intent.getStringExtra("time_state"));
        assertEquals("3", next.intent.getStringExtra("time_format"));
        assertEquals(PlusCameraShareActivity.class.getName(), next.intent.getStringExtra("ShareActivity"));
        // isCapturing is cleared once the frame has been handed on.
        assertFalse(TemplateStickerRecordActivity.isCapturing);
    }

    @Test
    public void captureForAResultWritesTheGivenUri() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // An image-capture intent with EXTRA_OUTPUT makes the screen write the shot to that file
        // and finish with RESULT_OK and the same Uri, instead of opening the preview.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), PlusCameraActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        final TemplateStickerRecordActivity screen = open(intent);
        screen.findViewById(R.id.camera_shutter).performClick();
        frameDrawn(screen);
        waitUntil(() -> shadowOf(screen).getResultCode() == android.app.Activity.RESULT_OK);
        assertEquals(Uri.fromFile(out), shadowOf(screen).getResultIntent().getData());
        assertTrue(out.length() > 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedReadBackGivesItsMessage() {
        TemplateStickerRecordActivity screen = open();
        screen.findViewById(R.id.camera_shutter).performClick();
        // Null pixels take the read-back failure path; the 10 ms idle lets the toast that path
        // posts appear.
        screen.previewFrameListener.onPixelsRead(null, 8, 8);
        idle(10);
        assertEquals("Crop Bitmap failure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithoutGles2IsToldSo() {
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // A fresh ConfigurationInfo reports GLES version 0, so opening the screen only brings up
        // the OpenGL ES 2.0 message.
        shadowOf(am).setDeviceConfigurationInfo(new android.content.pm.ConfigurationInfo());
        open();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("OpenGL ES 2.0"));
    }

    static void videoMode(TemplateStickerRecordActivity screen) {
        ((ViewPager) screen.findViewById(R.id.vp_text_id)).setCurrentItem(1);
        idle(10);
    }

    /**
     * Starts a segment. The shutter then pulses for ever, and Robolectric moves its clock on for the
     * animation's frames (about half a second): durations are compared with each other, not with ms.
     */
    static void start(TemplateStickerRecordActivity screen) {
        screen.findViewById(R.id.camera_shutter2).performClick();
        idle(10);
    }

    /** One press starts a segment, the second ends it after ms. */
    static void record(TemplateStickerRecordActivity screen, long ms) throws Exception {
        start(screen);
        assertTrue(screen.isRecording);
        idle(ms);
        screen.findViewById(R.id.camera_shutter2).performClick();
        // Waiting for the duration thread before idling keeps its last message inside the current
        // test.
        durationThreadEnded();
        idle(10);
    }

    /** Waits until the duration thread has seen the stop, so that its message stays in this test. */
    static void durationThreadEnded() throws Exception {
        // Scans the stacks of all live threads for any frame whose class name ends with
        // RecordDurationTimer; the condition holds once no such thread remains.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                java.util.Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("RecordDurationTimer"))));
    }

    /** A tap on the mode label beside the shutter switches to video, as a swipe does. */
    @Test
    public void aTapOnTheVideoLabelSwitchesToVideo() {
        TemplateStickerRecordActivity screen = open();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_text_id);
        android.view.View label = pager.getChildAt(1);
        // Touches the centre of the second label horizontally and the pager's middle vertically.
        float x = label.getLeft() + label.getWidth() / 2f, y = pager.getHeight() / 2f;
        // Down at time 0 and up 50 ms later at the same point makes a tap, not a swipe.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, screen.recordState);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.camera_shutter2).getVisibility());
    }

    @Test
    public void segmentsAreCountedDeletedAndTheFinishEndsInTheHostsFailure() throws Exception {
        TemplateStickerRecordActivity screen = open();
        videoMode(screen);
        assertEquals(2, screen.recordState);
        // Segments of 1500 and 2000 ms; only their order matters, since the animation also moves
        // the clock, as the start helper notes.
        record(screen, 1500);
        record(screen, 2000);
        assertEquals(2, screen.segmentPaths.size());
        // totalDuration is the sum of the segment durations, in seconds, as the later checks show:
        // it stays under 3 after a single segment and passes 14.8 after a recording of 14000 ms.
        assertEquals(screen.segmentDurations.get(0) + screen.segmentDurations.get(1), screen.totalDuration, 0.001f);
        assertTrue(screen.segmentDurations.get(1) > screen.segmentDurations.get(0));
        assertTrue(screen.findViewById(R.id.ly_share).isSelected());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ly_delete_cur_video).getVisibility());

        screen.findViewById(R.id.ly_delete_cur_video).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        idle(10);
        assertEquals(1, screen.segmentPaths.size());
        assertEquals(screen.segmentDurations.get(0), screen.totalDuration, 0.001f);
        assertTrue(screen.totalDuration < 3);
        assertFalse(screen.findViewById(R.id.ly_share).isSelected());

        // no encoder on this host: the merge fails and the code's own failure path runs
        screen.findViewById(R.id.ly_share).performClick();
        // Runs the delayed work that starts the merge; the failure toast comes from another
        // thread, so the test waits for it.
        idle(600);
        waitUntil(() -> "Record failure ! please retry!".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path clears the segments and the total and starts no activity.
        assertTrue(screen.segmentPaths.isEmpty());
        assertEquals(0f, screen.totalDuration, 0f);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aSegmentUnderASecondIsDroppedWithItsMessage() throws Exception {
        TemplateStickerRecordActivity screen = open();
        videoMode(screen);
        // A 300 ms segment is under the one-second minimum, so it is dropped with a toast; sharing
        // with no segments shows its own message.
        record(screen, 300);
        assertTrue(screen.segmentPaths.isEmpty());
        assertEquals("Recording time is too short!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ly_share).performClick();
        assertEquals("Record video first, please.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveSegmentsAreTheLimit() throws Exception {
        TemplateStickerRecordActivity screen = open();
        videoMode(screen);
        // Five segments of 1100 ms each clear the one-second minimum and are all kept; a sixth
        // press does not start recording.
        for (int i = 0; i < 5; i++) {
            record(screen, 1100);
        }
        assertEquals(5, screen.segmentPaths.size());
        screen.findViewById(R.id.camera_shutter2).performClick();
        idle(10);
        assertFalse(screen.isRecording);
        assertEquals("Record up to five videos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRunningSegmentEndsAtTheTimeLimit() throws Exception {
        TemplateStickerRecordActivity screen = open();
        videoMode(screen);
        // A segment of 14000 ms, then a second one that the time limit stops without a press.
        record(screen, 14000);
        start(screen);
        assertTrue(screen.isRecording);
        idle(1000);
        // The limit stop adds the second segment, and the total passes 14.8 seconds.
        waitUntil(() -> !screen.isRecording); // the chronometer ticks on its own timer
        assertEquals(2, screen.segmentPaths.size());
        assertTrue(screen.totalDuration > 14.8f);
        // past the limit the recording is finished at once: here it ends in the host's failure
        idle(600);
        // The limit also starts the finish; with no encoder the failure path empties the segment
        // list.
        waitUntil(() -> screen.segmentPaths.isEmpty());
    }

    @Test
    public void musicIsPickedCutAndPlaysWithTheRecording() throws Exception {
        TemplateStickerRecordActivity screen = open();
        screen.findViewById(R.id.img_select_music).performClick();
        CameraMusicBar bar = (CameraMusicBar) screen.toolbarLayout.getChildAt(0);
        MusicEntity song = new MusicEntity();
        song.setName("song");
        // A song with time 20 whose store path is registered as 20000 ms of media, so the player
        // reports that duration once the song is picked.
        song.setTime(20);
        String path = new MusicStore(screen).getMusicPath(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Picking the song sets musicPath and puts musicEndMs at the full 20000 ms.
        bar.onMusicInserted(0, song);   // the list's pick (its songs come from the music server)
        assertEquals(path, screen.musicPath);
        assertEquals(20000f, screen.musicPlayer.getDuration(), 0f);
        assertEquals(20000, screen.musicEndMs);
        screen.findViewById(R.id.camera_back).performClick();   // closes the bar
        idle(300);

        screen.findViewById(R.id.rc_music_cut).performClick();
        // The clip listener is reached by reflection through the cut bar's clipView; a range of
        // 0.25 to 0.75 of 20000 ms gives 5000 and 15000 ms, which the screen stores as
        // CameraSettings' options width and height.
        Object clipView = ReflectionHelpers.getField(screen.toolbarLayout.getChildAt(0), "clipView");
        MusicClipView.ClipChangeListener cut = ReflectionHelpers.getField(clipView, "clipListener");
        cut.onRangeChanged(0.25f, 0.75f, true);
        assertEquals(5000, CameraSettings.getOptionsWidth());
        assertEquals(15000, CameraSettings.getOptionsHeight());

        videoMode(screen);
        start(screen);
        // Starting a segment applies the cut range to the music.
        assertEquals(5000, screen.musicStartMs);
        assertEquals(15000, screen.musicEndMs);
        // The wrapped MediaPlayer is read by reflection: it plays while the segment records and
        // stops when it ends.
        MediaPlayer player = ReflectionHelpers.getField(screen.musicPlayer, "player");
        assertTrue(player.isPlaying());
        idle(1500);
        screen.findViewById(R.id.camera_shutter2).performClick();
        assertFalse(player.isPlaying());
        durationThreadEnded();
        // with segments recorded the music can no more be cut
        idle(10);
        // Once a segment exists, the cut button only shows a toast saying the music cannot be cut.
        screen.findViewById(R.id.rc_music_cut).performClick();
        assertEquals(screen.getString(R.string.camera_no_cut_music_recording), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreStoredAndReadBackByTheRecordScreen() throws Exception {
        TemplateStickerCameraSettingActivity settings =
                Robolectric.buildActivity(TemplateStickerCameraSettingActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; "setting" is the same preferences file the record screen reads.
        android.content.SharedPreferences prefs = settings.getSharedPreferences("setting", 0);
        // The defaults are shutter sound off, front mirror on and timestamp off, and the short
        // timestamp pattern is two-digit date parts separated by dashes.
        assertEquals("close", prefs.getString("shutter_sound", null));
        assertEquals("open", prefs.getString("frontmirror", null));
        assertEquals("close", prefs.getString("time_stamp", null));
        assertEquals(settings.timestampShort, settings.timeStampView.getText().toString());
        assertTrue(settings.timestampShort.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M"));

        // Each switch flips its stored value; choosing list item 3 stores format "3", and the
        // shown stamp changes to slashes with a four-digit year.
        settings.findViewById(R.id.mSlideSwitchView_sound).performClick();
        settings.findViewById(R.id.mSlideSwitchView_frontmirror).performClick();
        settings.findViewById(R.id.mSlideSwitchView_time).performClick();
        settings.findViewById(R.id.select_timestamp).performClick();
        android.support.v7.app.AlertDialog formats = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(formats.getListView()).performItemClick(3);
        idle(10);
        assertEquals("open", prefs.getString("shutter_sound", null));
        assertEquals("close", prefs.getString("frontmirror", null));
        assertEquals("open", prefs.getString("time_stamp", null));
        assertEquals("3", prefs.getString("time_format", null));
        assertTrue(settings.timeStampView.getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        final TemplateStickerRecordActivity screen = open();
        assertEquals("open", screen.shutterSoundSetting);
        assertEquals("close", screen.frontMirrorSetting);
        // Resets the count so only this shutter press is counted.
        ShadowMediaActionSound.reset();
        screen.findViewById(R.id.camera_shutter).performClick();
        assertEquals(1, ShadowMediaActionSound.getPlayCount(android.media.MediaActionSound.SHUTTER_CLICK));
        frameDrawn(screen);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("open", preview.getStringExtra("time_state"));
        assertEquals("3", preview.getStringExtra("time_format"));
    }

    @Test
    public void thePreviewStampsTheFormatItIsGiven() {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bitmapio_original.png");
        // One expected date pattern per format; the null format gets the same pattern as "1", both
        // with four-digit years first.
        String[] patterns = {"\\d\\d-\\d\\d-\\d\\d", "\\d{4}-\\d\\d-\\d\\d", "\\d\\d/\\d\\d/\\d\\d",
                "\\d\\d/\\d\\d/\\d{4}", "\\d\\d\\.\\d\\d\\.\\d{4}", "\\d{4}-\\d\\d-\\d\\d"};
        String[] given = {"0", "1", "2", "3", "4", null};
        // Only timeStampText is checked, and the photo file is not written here.
        for (int i = 0; i < given.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlusCameraPreviewActivity.class)
                    .putExtra("bitmapio", photo.getPath()).putExtra("time_state", "open").putExtra("time_format", given[i]);
            TemplateStickerPreviewActivity preview = Robolectric.buildActivity(PlusCameraPreviewActivity.class, intent).setup().get();
            assertTrue(preview.timeStampText, preview.timeStampText.matches(patterns[i] + " \\d\\d:\\d\\d [AP]M"));
        }
    }

    /** The circle timer is square on the larger side it is given, without the specs' mode bits. */
    @Test
    public void theCircleTimerMeasuresToItsSpecsSizes() {
        CircleTimer timer = new CircleTimer(RuntimeEnvironment.getApplication());
        // EXACTLY 80 on both sides gives 80 with no state bits; UNSPECIFIED 0 against AT_MOST 160
        // gives a height of 160. The AndState getters include MEASURED_STATE_TOO_SMALL, so
        // equality also shows that bit is clear.
        timer.measure(MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY));
        assertEquals(80, timer.getMeasuredWidthAndState());
        timer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(160, MeasureSpec.AT_MOST));
        assertEquals(160, timer.getMeasuredHeightAndState());
    }

    /** The star picker as a layout builds it (the attribute constructor) shows and reports its choice. */
    @Test
    public void theStarPickerFromALayoutSelectsAndReports() {
        // An empty attribute set takes the layout constructor path.
        StarConfigView stars = new StarConfigView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        stars.setCurSelect(2);
        assertTrue(stars.findViewById(R.id.iv_two_star).isSelected());
        int[] picked = {-1};
        // The listener receives the picked position; clicking the four-star view reports 4.
        stars.setStarConfigViewListener(position -> picked[0] = position);
        stars.findViewById(R.id.iv_four_star).performClick();
        assertEquals(4, picked[0]);
    }

    /** A stamp whose file cannot be written still leaves the stamped picture to show and save. */
    @Test
    public void aFailedStampWriteKeepsThePicture() throws Exception {
        // A child directory makes "notAFile" a directory, so the stamp cannot be written as a file
        // at that path.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notAFile");
        new File(dir, "inside").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlusCameraPreviewActivity.class)
                .putExtra("bitmapio", dir.getPath()).putExtra("time_state", "close");
        TemplateStickerPreviewActivity preview = Robolectric.buildActivity(PlusCameraPreviewActivity.class, intent).setup().get();
        // The bitmap and stamp text are set directly, and run() is called on the test thread
        // rather than through an executor.
        preview.previewBitmap = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
        preview.timeStampText = "2020-01-01 10:00 AM";
        new WatermarkRenderTask(preview).run();
        assertNotNull(preview.previewBitmap);
        assertFalse(preview.previewBitmap.isRecycled());
    }

    /** A new source icon for the filter bar recycles neither the caller's bitmap nor the one its items hold. */
    @Test
    public void aNewFilterIconLeavesTheGivenAndTheItemsIconsAlive() {
        ViewSelectorFilter selector = new ViewSelectorFilter(RuntimeEnvironment.getApplication(), null);
        Bitmap given = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Replacing the first source must leave the caller's bitmap usable.
        selector.setSrcBitmap(given);
        selector.setSrcBitmap(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        assertFalse(given.isRecycled());
        selector.reloadAdapter();
        // Item 1's icon is read by reflection after the adapter is reloaded; a further source
        // change must not recycle it.
        Bitmap itemIcon = ReflectionHelpers.getField(selector.getFilterAdapter().getItem(1), "iconBitmap");
        selector.setSrcBitmap(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        assertFalse(itemIcon.isRecycled());
    }
}
