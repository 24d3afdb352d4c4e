/*
 * Opens the video editor through VideoEditorTest, taps strip entries to open each tool bar, and
 * checks how holds, strokes, drags and taps change the preview's play controller, the shared
 * stroke singleton, and the param the save button hands to the share screen. Spans are checked
 * against a 3 s clip, which restart plays from its start before each case. The static helpers,
 * including hold, track, save and the export check, also serve the photo bar tests. The export
 * check rebuilds a saved param from a parcel and inspects the filter chain the exporter builds,
 * without encoding anything. Each test starts with the singleton cleared and ends with its editors
 * closed.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynefen.videoeditor.control.PlayControl;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.resouce.InputRes;
import com.dorvatro.beauty.videoeditor.music.MusicEvent;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.opbar.*;
import com.videoeditor.slideshow.music.beat.star.R;

import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.magicfinger.MagicFingerBase;
import org.cynefen.lib.filter.gpu.magicfinger.MagicFingerFilter;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cache.finger.FingerFileCache;
import video.slideshow.export.SlideshowExporter;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** What each tool bar of the video editor does to the preview's state, opened from the strip as a user does. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorBarsTest {
    /**
     * Replaced when a test opens a second editor. The first editor stays in the opened list and is
     * closed with it.
     */
    VideoMainActivity editor;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(VideoStore.class, "media");
        // Tracks are held in a process-wide singleton, so strokes from earlier tests must not
        // reach these counts.
        TrackFilterManager.getInstance().clearTracks();
        editor = openEditor(null);
    }

    @After
    public void close() { new VideoEditorTest().closeEditors(); }

    /** Taps an entry of the editor's strip and returns the bar it opened. */
    View open(int entry) {
        tap((RecyclerView) editor.opBar.findViewById(R.id.main_op_options), entry);
        // Lets the tap's bar attach before the last child of the strip bar's parent is read.
        idle();
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        return bars.getChildAt(bars.getChildCount() - 1);
    }

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Presses at the view's centre, so the view must already be laid out for the point to land
        // inside it.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** Holds a finger on an item's image for a while, as the filter and effect lists want it. */
    static void hold(RecyclerView list, int position, int imageId, int ms) throws Exception {
        // Lays the list out first so the item at that position has a view holder.
        tapless(list);
        View image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId);
        touch(image, MotionEvent.ACTION_DOWN);
        // The time the finger stays down decides how long the recorded span is.
        waitMain(ms);
        touch(image, MotionEvent.ACTION_UP);
    }

    static void tapless(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 200);
        list.layout(0, 0, 20000, 200);
    }

    /** The preview's restart button: plays again from the start, so each case has the whole 3 s clip. */
    void restart() {
        editor.imageShowView.findViewById(R.id.btn_restart).performClick();
        idle();
    }

    void undo() { editor.imageShowView.findViewById(R.id.btn_magic_back).performClick(); }

    /**
     * Returns the cover view's own list, so a list read once shrinks after an undo, as the tests
     * assert.
     */
    List<ColorCoverView.CoverItem> covers(View bar) { return ((ColorCoverView) bar.findViewById(R.id.color_cover)).getCovers(); }

    @Test
    public void filterHeldRunsATimedFilterOnThePreviewUndoDropsItAndTheExportRunsItWithAStroke() throws Exception {
        FilterOpBar bar = (FilterOpBar) open(4);
        RecyclerView list = bar.findViewById(R.id.filter_container);
        restart();
        // The start of the span is read just after restart, before the hold begins.
        int from = editor.imageShowView.getCurPlayMs();
        hold(list, 1, R.id.cImg, 600);
        List<ColorCoverView.CoverItem> spans = covers(bar);
        assertEquals(1, spans.size());
        assertEquals(1, editor.opBar.getFunctionFilterHelpers().size());
        List<GPUImageFilter> chain = editor.imageShowView.getPlayController().getFilterGroup().getFilters();
        // The held filter is the last one in the preview's chain.
        FunctionFilter filter = (FunctionFilter) chain.get(chain.size() - 1);
        int to = filter.getEndTime();
        assertTrue(from + " .. " + to, to - from > 0);
        // The cover end is a fraction of the 3 s clip: a filter ending at 1500 ms gives a cover
        // end of 0.5.
        assertEquals(to / 3000f, spans.get(0).end, 0.05f);
        assertEquals(View.VISIBLE, editor.imageShowView.findViewById(R.id.btn_magic_back).getVisibility());
        undo();
        assertEquals(0, spans.size());
        assertEquals(0, editor.opBar.getFunctionFilterHelpers().size());
        // With nothing left to undo, the back button hides.
        assertEquals(View.GONE, editor.imageShowView.findViewById(R.id.btn_magic_back).getVisibility());
        hold(list, 2, R.id.cImg, 300);
        bar.findViewById(R.id.op_bar_confirm).performClick();
        // Reopening the filter bar shows the confirmed filter's cover again.
        assertEquals(1, covers(open(4)).size()); // kept in the store, shown again
        // One stroke is added, so the saved param holds one stroke and one filter.
        editor.imageShowView.setParticleTrack(track());
        exportHoldsTheStrokeAndInItsSpanTheFilter(save(editor));
    }

    /** A stroke of a magic of its own (no other layer takes it), as the magic bars hand it to the preview. */
    static ParticleTrack track() {
        MagicBean bean = new MagicBean();
        bean.setType("fire");
        // The name is made unique per call with nanoTime.
        bean.setMagicName("fire" + System.nanoTime());
        bean.setImageName("magic/spark/f0.png");
        ParticleTrack track = new ParticleTrack(bean);
        // A single point at time 0 is enough to make a track.
        track.addTrack(new ParticleTrack.Track(new PointF(10, 10), new PointF(10, 10), 0));
        return track;
    }

    /**
     * The export of a param saved with one stroke and one held filter, started as ConvertService
     * starts it in its own process (the param parcelled, the editor's stroke not in that process's
     * track manager). The host has no encoder: with the encoder check first, which waits for the
     * main looper, the export stands set up and the chain it builds for the first item is checked.
     */
    static void exportHoldsTheStrokeAndInItsSpanTheFilter(VideoConvertParam saved) throws Exception {
        assertEquals(1, saved.mParticleTracks.size());
        assertEquals(1, saved.functionFilterHelpers.size());
        // The editor's stroke is dropped from the singleton, so the exporter can only find it
        // through the param.
        TrackFilterManager.getInstance().removeLastTrack();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or the creator would read from the end.
        parcel.setDataPosition(0);
        VideoConvertParam param = VideoConvertParam.CREATOR.createFromParcel(parcel);
        param.isNeedTestSupport = true;
        SlideshowExporter exporter = new SlideshowExporter(RuntimeEnvironment.getApplication(), param);
        exporter.start();
        // playControl is private to the exporter and is read by reflection.
        Field field = SlideshowExporter.class.getDeclaredField("playControl");
        field.setAccessible(true);
        PlayControl export = (PlayControl) field.get(exporter);
        InputRes first = param.mInputResAar.get(0);
        // A video input (resType 0) is prepared from the input, and an image input must report
        // that it was prepared.
        if (first.resType == 0) export.prepareVideoRes(first);
        else assertTrue(export.prepareImageRes());
        FunctionFilterHelper held = param.functionFilterHelpers.get(0);
        int from = held.getStartTime(), to = held.getEndTime();
        assertTrue(from + " .. " + to, to > from);
        Field position = MagicFingerBase.class.getDeclaredField("playPosition"); // the play time the stroke draws at
        position.setAccessible(true);
        // For a span of 1000..1600 ms, the checks run at 1300, inside the span, and at 1700, 100
        // ms after it.
        for (int ms : new int[]{(from + to) / 2, to + 100}) { // inside the filter's span, then after it
            export.setProgress(0, ms);
            boolean stroke = false, filter = false;
            for (GPUImageFilter f : export.getFilterGroup().getFilters()) {
                // The stroke's filter must draw at exactly the play time that was just set.
                stroke |= f instanceof MagicFingerFilter && position.getInt(f) == ms;
                filter |= f instanceof FunctionFilter && f.isEnabled() && ((FunctionFilter) f).getEndTime() == to;
            }
            assertTrue("at " + ms, stroke);
            // The held filter is enabled only before its end time.
            assertEquals("at " + ms, ms < to, filter);
        }
        exporter.release();
        // Cleared so strokes made by the exporter do not reach later tests.
        TrackFilterManager.getInstance().clearTracks();
    }

    static VideoConvertParam save(Activity editor) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor.findViewById(R.id.save_view).performClick();
        waitMain(100);
        // The param is taken from the intent the save button started for a result.
        return shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableExtra("param");
    }

    /** Back from the share screen: the editor's result, then its resume rebuilds the preview. */
    void backFromShare() throws Exception {
        // Hands the editor the same result the share screen would send, with isSaved true. Pausing
        // and resuming the latest editor then rebuilds the preview, and 1200 ms lets that finish.
        editor.onActivityResult(0x102, 304, new android.content.Intent().putExtra("isSaved", true));
        opened.get(opened.size() - 1).pause().resume();
        waitMain(1200);
    }

    @Test
    public void effectsHeldLeaveSpansInPlayOrderAndUndoDropsTheLast() throws Exception {
        EffectOpBar bar = (EffectOpBar) open(2);
        RecyclerView list = bar.findViewById(R.id.effect_container);
        restart();
        // Two 500 ms holds with a 200 ms gap give two spans that are apart and in play order.
        hold(list, 0, R.id.effect_img, 500);
        waitMain(200);
        hold(list, 1, R.id.effect_img, 500);
        List<ColorCoverView.CoverItem> spans = covers(bar);
        SpecialEffectResList effects = editor.imageShowView.getSpecialEffectShowManager();
        assertEquals(2, spans.size());
        assertEquals(2, effects.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(spans.get(i).end - spans.get(i).start > 0);
            // Cover and effect positions are both fractions of the clip, so they are compared
            // within 0.04.
            assertEquals(spans.get(i).start, effects.get(i).getStartShowPosition(), 0.04f);
            assertEquals(spans.get(i).end, effects.get(i).getEndShowPosition(), 0.04f);
        }
        assertTrue(spans.get(1).start > spans.get(0).end); // in play order
        idle(); // each effect's filter, named in SpecialEffectList, runs in the preview for its span
        // The fraction is turned into milliseconds: 0.8 of a 3000 ms clip ends at 2400.
        int end = (int) (effects.get(1).getEndShowPosition() * editor.imageShowView.getPlayController().getTotalTimeMs());
        int shown = 0;
        for (GPUImageFilter f : editor.imageShowView.getPlayController().getFilterGroup().getFilters()) {
            if (f instanceof FunctionFilter && ((FunctionFilter) f).getEndTime() == end) shown++;
        }
        // Exactly one function filter in the chain ends where the second effect ends.
        assertEquals(1, shown);
        assertNotNull(effects.get(0).getFilter());
        assertNotEquals(effects.get(0).getName(), effects.get(1).getName());
        SpecialEffectRes first = effects.get(0);
        undo();
        assertEquals(1, spans.size());
        assertEquals(1, effects.size());
        // Undo drops the second effect and keeps the first as the same object.
        assertSame(first, effects.get(0));
        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals(1, covers(open(2)).size());
        VideoConvertParam param = save(editor);
        assertEquals(1, param.specialEffectLists.size());
        // The saved effect keeps the first effect's exact end position.
        assertEquals(first.getEndShowPosition(), param.specialEffectLists.get(0).getEndShowPosition(), 0);
        backFromShare();
        // After the rebuild, the preview still holds that same object.
        assertSame(first, editor.imageShowView.getSpecialEffectShowManager().get(0)); // the preview keeps it
    }

    /** A stroke on the preview while a magic bar is open: down, moves while the video plays, up. */
    static void stroke(View preview) throws Exception {
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Four moves 100 ms apart, each 20 px right and 10 px down, run from (10, 10) to (90, 50)
        // while the clip plays.
        for (int i = 1; i <= 4; i++) {
            waitMain(100);
            preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 10 * i, 0));
        }
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 50, 0));
        waitMain(200);
    }

    @Test
    public void magicAndFingerStrokesAreRecordedWhilePressingAndUndoDropsTheLast() throws Exception {
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        // The server and its property exist only for this test, and the finally block removes both
        // even if a check fails.
        try { strokes(); } finally { materials.stop(); System.clearProperty("material.server"); }
    }

    private void strokes() throws Exception {
        TrackFilterManager tracks = TrackFilterManager.getInstance();
        View preview = editor.imageShowView.findViewById(R.id.video_texture);
        for (int entry = 0; entry < 2; entry++) { // MAGIC (its bundled magic), then FINGER (one from the store)
            View bar = open(entry);
            RecyclerView list = bar.findViewById(R.id.magic_container);
            if (entry == 1) { // the store lists it; its material is on the device already
                // Waits up to 100 × 100 ms for the store to add its entry as the list's second
                // item.
                for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) waitMain(100);
                File dir = new File(FingerFileCache.rootPath + editor.getPackageName() + "/finger/heart");
                dir.mkdirs();
                // Unpacks the stub heart material into this package's finger cache folder, so the
                // store item needs no download.
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/server/material/finger/heart.zip"))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) Files.copy(zip, new File(dir, e.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Item 0 is the magic bar's bundled magic and item 1 is the finger bar's store entry.
            tap(list, entry);
            restart();
            if (entry == 0) { // the size button over the preview opens the effect size slider
                editor.imageShowView.findViewById(R.id.btn_magic_size).performClick();
                View slider = ((ViewGroup) editor.imageShowView.findViewById(R.id.magic_adjust_size_bar)).getChildAt(0);
                assertTrue(slider.isShown());
                slider.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                slider.layout(0, 0, 40, 400);
                long t = SystemClock.uptimeMillis();
                // Touches 80 px down a 400 px slider, and the magic track below is expected to
                // have scale 0.8.
                slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 80, 0)); // 80 %
            }
            stroke(preview);
            stroke(preview);
            List<ColorCoverView.CoverItem> spans = covers(bar);
            // After the magic bar's undo, one of its tracks remains. Adding two finger strokes
            // gives 2 + entry tracks.
            assertEquals("bar " + entry, 2 + entry, tracks.getTrackCount());
            assertEquals(2, spans.size());
            // The newest track is the one the second stroke made.
            ParticleTrack last = tracks.getTracks().get(1 + entry);
            assertTrue(last.getSize() > 0);
            // Only the magic bar had its size changed, so only its scale is checked.
            if (entry == 0) assertEquals(0.8f, last.getMagicResScale(), 0.001f);
            assertTrue(last.startTime + " .. " + last.endTime, last.endTime - last.startTime > 0);
            // The last cover's end is the track's end time as a fraction of the 3000 ms clip.
            assertEquals(last.endTime / 3000f, spans.get(1).end, 0.05f);
            undo();
            assertEquals(1 + entry, tracks.getTrackCount());
            assertEquals(1, spans.size());
            bar.findViewById(R.id.op_bar_confirm).performClick();
        }
        // Each bar keeps one stroke after its undo, so the save carries two.
        assertEquals(2, save(editor).mParticleTracks.size());
    }

    /** Two editing sessions, one stroke each: the second editor starts without the first one's stroke. */
    @Test
    public void aSecondEditorSavesOnlyItsOwnStroke() throws Exception {
        for (int session = 0; session < 2; session++) {
            // The second session opens a new editor while the first stays open until teardown.
            if (session == 1) editor = openEditor(null);
            View bar = open(0);
            tap((RecyclerView) bar.findViewById(R.id.magic_container), 0); // butterfly
            restart();
            stroke(editor.imageShowView.findViewById(R.id.video_texture));
            bar.findViewById(R.id.op_bar_confirm).performClick();
            // Each save holds only that session's one stroke.
            assertEquals("session " + session, 1, save(editor).mParticleTracks.size());
        }
        // After both sessions, the singleton's first track must be one the current preview's
        // finger filter holds.
        ParticleTrack own = TrackFilterManager.getInstance().getTracks().get(0);
        // The filter's track list is private and is read by reflection.
        Field tracks = MagicFingerFilter.class.getDeclaredField("tracks");
        tracks.setAccessible(true);
        boolean shown = false;
        for (GPUImageFilter f : editor.imageShowView.getPlayController().getFilterGroup().getFilters()) {
            shown |= f instanceof MagicFingerFilter && ((List<?>) tracks.get(f)).contains(own);
        }
        assertTrue(shown);
    }

    /** Drags a seek bar to a fraction of its track, as a finger does. */
    static void drag(SeekBar bar, float fraction) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        // The touch point is mapped past the bar's padding: with no padding, 0.4 lands at x = 400
        // on the 1000 px track.
        float x = bar.getPaddingLeft() + fraction * (1000 - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 30, 0));
    }

    @Test
    public void musicPickedVolumesAndClipRangeReachThePlayerAndTheSaveParam() throws Exception {
        String song = new File(editor.getExternalFilesDir(null), "song.mp3").getPath();
        // An empty file is enough, because ShadowMediaPlayer is told its duration is 30000 ms so
        // the player can open it.
        new java.io.FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicOpBar bar = (MusicOpBar) open(3);
        MusicEntity music = new MusicEntity();
        music.setName("Song");
        music.setUrl(song);
        music.setType(35);
        music.setTime(30);
        // Start 6000 ms, end 15000 ms and volume 0.7 go straight to the play controller.
        EventBus.getDefault().post(new MusicEvent(6000, 15000, 0.7f, music)); // as the music picker sends it back
        PlayControl player = editor.imageShowView.getPlayController();
        assertEquals(song, player.getAudioPath());
        assertEquals(6000, player.getAudioStartTime());
        assertEquals(15000, player.getAudioEndTime());
        assertEquals(0.7f, player.getAudioVolume(), 0.001f);
        // The video's own volume stays at its default of 1.
        assertEquals(1f, player.getVideoVolume(), 0.001f);
        RecyclerView songs = bar.findViewById(R.id.music_container_view);
        tapless(songs);
        // Tapping the picked song again opens its adjust bar on top.
        songs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.music_img).performClick(); // the picked song again: its adjust bar
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        MusicAdjustOpBar adjust = (MusicAdjustOpBar) bars.getChildAt(bars.getChildCount() - 1);
        SeekBar musicVolume = adjust.findViewById(R.id.music_mix_view), videoVolume = adjust.findViewById(R.id.video_mix_view);
        // The adjust bar's seek bars run to 100, so volume 0.7 shows as 70.
        assertEquals(70, musicVolume.getProgress());
        assertEquals(100, videoVolume.getProgress());
        drag(videoVolume, 0.4f);
        drag(musicVolume, 0.9f);
        assertEquals(0.4f, player.getVideoVolume(), 0.02f);
        assertEquals(0.9f, player.getAudioVolume(), 0.02f);
        // 0.02 × 30000 = 600 ms, which is refused, so the range from 6000 ms stays.
        adjust.onRangeChanged(0.5f, 0.52f, true); // 600 ms: too short, the last range stays
        assertEquals(6000, player.getAudioStartTime());
        // 0.1 × 30000 = 3000 ms and 0.6 × 30000 = 18000 ms.
        adjust.onRangeChanged(0.1f, 0.6f, true);
        assertEquals(3000, player.getAudioStartTime());
        assertEquals(18000, player.getAudioEndTime());
        // Confirming both bars closes the adjust bar and then the music bar.
        adjust.findViewById(R.id.op_bar_confirm).performClick();
        bar.findViewById(R.id.op_bar_confirm).performClick();
        VideoConvertParam param = save(editor);
        assertEquals(song, param.audioPath);
        assertEquals(3000, param.audioStartMs);
        assertEquals(18000, param.audioEndMs);
        assertEquals(0.9f, param.audioVolume, 0.02f);
        assertEquals(1, param.audioCycle);
        // The video volume is saved on the first input, not on the param.
        assertEquals(0.4f, param.mInputResAar.get(0).videoVolume, 0.02f);
        backFromShare();
        // Fields are followed down to the platform MediaPlayer. After the rebuild, its left volume
        // equals the 0.4 video volume set above.
        Object exo = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mediaPlayer"), "player");
        assertEquals(0.4f, shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(exo, "mediaPlayer")).getLeftVolume(), 0.02f);
    }

    @Test
    public void editRatioRotateFlipChangeThePreviewAndTheSaveParam() throws Exception {
        EditOpBar bar = (EditOpBar) open(6);
        RecyclerView ratios = bar.findViewById(R.id.edit_container);
        InputRes res = editor.imageShowView.getInputOperator().findResAt(0);
        // 16:9 gives fit state 6 and a 1280 × 720 output, on the preview and on the input.
        tap(ratios, 9); // 16:9
        waitMain(1200);
        assertEquals("16:9", ((ConstraintLayout.LayoutParams) editor.imageShowView.getLayoutParams()).dimensionRatio);
        assertEquals(6, editor.imageShowView.getFitState());
        assertEquals(6, res.mFitState);
        assertEquals(1280, editor.imageShowView.getmOutputWidth());
        assertEquals(720, editor.imageShowView.getmOutputHeight());
        // 1:1 gives fit state 3 and a square output.
        tap(ratios, 1); // 1:1
        waitMain(1200);
        assertEquals(3, editor.imageShowView.getFitState());
        assertEquals(editor.imageShowView.getmOutputWidth(), editor.imageShowView.getmOutputHeight());
        bar.findViewById(R.id.video_rotate_icon).performClick();
        // After one rotation the clip is at 90 degrees, so flip sets the vertical flag.
        bar.findViewById(R.id.video_flip_icon).performClick(); // turned sideways: the vertical flag
        assertEquals(90, res.userRotation);
        assertTrue(res.isFlipVertical);
        assertFalse(res.isFlipHorizontal);
        // Cancel closes the bar without undoing the ratio, rotation or flip, as the saved param
        // shows.
        bar.findViewById(R.id.op_bar_cancel).performClick();
        assertTrue(editor.findViewById(R.id.save_view).isShown()); // the top bar is back with the bar closed
        VideoConvertParam param = save(editor);
        assertEquals(3, param.fitState);
        assertEquals(param.outputWidth, param.outputHeight);
        assertEquals(90, param.mInputResAar.get(0).userRotation);
        assertTrue(param.mInputResAar.get(0).isFlipVertical);
    }

    @Test
    public void flipOnAVideoStoredAt270TurnedTwiceMoreTogglesTheVerticalFlag() throws Exception {
        EditOpBar bar = (EditOpBar) open(6);
        InputRes res = editor.imageShowView.getInputOperator().findResAt(0);
        res.videoRotation = 270; // a video stored turned by 270 (the editor copies the picked item's orientation)
        bar.findViewById(R.id.video_rotate_icon).performClick();
        bar.findViewById(R.id.video_rotate_icon).performClick(); // 180 more: 450, turned sideways
        bar.findViewById(R.id.video_flip_icon).performClick();
        // Two rotate taps give a user rotation of 180, and flip toggles the vertical flag only.
        assertEquals(180, res.userRotation);
        assertTrue(res.isFlipVertical);
        assertFalse(res.isFlipHorizontal);
    }

    @Test
    public void backgroundColourThenBlurReachEachInputAndTheSaveParam() throws Exception {
        View edit = open(6);
        tap((RecyclerView) edit.findViewById(R.id.edit_container), 0); // the original ratio: the video's own size on its blur
        waitMain(1200);
        assertEquals(1, editor.imageShowView.getFitState());
        edit.findViewById(R.id.op_bar_cancel).performClick();
        View bar = open(7);
        RecyclerView backgrounds = bar.findViewById(R.id.edit_background_container);
        InputRes res = editor.imageShowView.getInputOperator().findResAt(0);
        // Item 3 is a colour, which reaches both the preview and the input and turns blur off.
        tap(backgrounds, 3);
        idle();
        int colour = 0xff5DC8FC;
        assertEquals(colour, editor.imageShowView.getBgColor());
        assertEquals(colour, res.getBgColor());
        assertFalse(res.isBlurBg);
        VideoConvertParam param = save(editor);
        assertEquals(colour, param.bgColor);
        // With a colour chosen, the saved blur size is 0.
        assertEquals(0, param.blurSize);
        tap(backgrounds, 0); // the blurred video behind it again
        idle();
        // Picking the blur again turns it on with size 16.
        assertTrue(res.isBlurBg);
        assertEquals(16, res.blurSize);
    }
}
