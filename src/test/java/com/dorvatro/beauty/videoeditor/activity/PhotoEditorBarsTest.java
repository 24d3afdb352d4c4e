/*
 * Drives the photo slideshow editor through its tool strip under Robolectric, as a user would:
 * tapping a strip entry adds a bar to the strip bar's parent, and the tests read the editor's
 * preview view, its managers and the stroke singleton to see what that bar changed. Each test gets
 * a fresh editor holding three 3000 ms photos, a local material server whose base is published in
 * the material.server system property, and an emptied stroke manager. Teardown closes the editors,
 * stops the server and clears the property. Helpers lay lists out so their view holders exist, and
 * send raw touch events for holds and strokes.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.tap;
import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.waitMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.dorvatro.beauty.videoeditor.music.MusicActivity;
import com.dorvatro.beauty.videoeditor.music.MusicEvent;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.*;
import com.videoeditor.slideshow.music.beat.star.R;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The slideshow editor's tool strip: each bar opens, changes the slideshow's state as its code says, and closes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorBarsTest {
    PhotoMainActivity editor;
    /**
     * The strip bar's parent. Each opened bar is added here and read as the last child, so a child
     * count of 1 means only the strip bar itself remains.
     */
    ViewGroup bars;
    RecyclerView strip;
    server.MaterialServer materials;

    @Before
    public void setUp() throws Exception {
        // The server serves the stub material folder, and its base goes into a system property
        // before the editor opens, so the property is already set when the editor starts.
        materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        Robolectric.setupContentProvider(VideoEditorTest.VideoStore.class, "media");
        // The stroke manager is a process-wide singleton, and clearing it keeps strokes from
        // earlier tests out of the track counts asserted here.
        TrackFilterManager.getInstance().clearTracks();
        editor = PhotoEditorTest.openEditor();
        // Opened bars are looked up in the strip bar's parent, not in the strip bar.
        bars = (ViewGroup) editor.opBar.getParent();
        strip = editor.opBar.findViewById(R.id.main_op_options);
    }

    @After
    public void tearDown() {
        // Editors opened by openEditor are kept in a static list on PhotoEditorTest, so any new
        // instance can close them.
        new PhotoEditorTest().closeEditors();
        materials.stop();
        // Cleared so later tests do not pick up this server's address.
        System.clearProperty("material.server");
    }

    /**
     * No idle is run between the tap and the read. If the tap opens nothing, the last child is the
     * strip bar itself.
     */
    View open(int position) {
        tap(strip, position);
        return bars.getChildAt(bars.getChildCount() - 1);
    }

    static View item(RecyclerView list, int position) {
        // The list is laid out 20000 px wide so items far along its row are laid out too, because
        // findViewHolderForAdapterPosition only finds laid-out items.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 200);
        list.layout(0, 0, 20000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and press at (10, 10) with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds a list item down past its 150 ms delay while the slideshow plays, then lets go. */
    static void hold(RecyclerView list, int position, int imageId) throws Exception {
        View image = item(list, position).findViewById(imageId);
        touch(image, MotionEvent.ACTION_DOWN);
        // 600 ms of main-looper time carries the press past its delay and lets the playing preview
        // move on, so the span that is recorded has a length.
        waitMain(600);
        touch(image, MotionEvent.ACTION_UP);
    }

    @Test
    public void stripOpensEachBarAndItsButtonsCloseItAndRotateAndFlipTurnEveryPhoto() throws Exception {
        Class<?>[] expected = { MagicOpBar2.class, MagicFingerOpBar.class, EffectOpBar2.class, MusicOpBar2.class, FilterOpBar2.class,
                ScaleOpBar.class, EditBackgroundOpBar.class, StickerOpBar.class, TimeOpBar.class };
        // Strip positions 8 and 9 are rotate and flip, which this test checks at its end. Position
        // 10 is the time bar.
        int[] positions = { 0, 1, 2, 3, 4, 5, 6, 7, 10 };
        for (int i = 0; i < expected.length; i++) {
            View bar = open(positions[i]);
            assertTrue(i + ": " + bar, expected[i].isInstance(bar));
            VideoEditorTest.assertPreviewAndListsShown(editor.videoView, bar);
            // Even steps close through cancel and odd ones through confirm, so across the nine
            // bars both buttons are checked. Either button must leave only the strip bar.
            bar.findViewById(i % 2 == 0 ? R.id.op_bar_cancel : R.id.op_bar_confirm).performClick();
            // Lets the close finish on the main looper before the child count is read.
            waitMain(100);
            assertEquals(expected[i].getSimpleName(), 1, bars.getChildCount());
        }
        // Opens the filter bar again, so the back key has a bar to close.
        open(4);
        editor.onBackPressed(); // the back key closes the open bar before it asks to leave
        assertEquals(1, bars.getChildCount());
        assertFalse(editor.isFinishing());

        // Each rotate tap adds 90 degrees: 90 after this tap, 180 after the next. The state of the
        // flip flags depends on which rotation is current.
        tap(strip, 8); // ROTATE
        assertFalse(editor.videoView.isPlaying());
        tap(strip, 9); // FLIP: turned sideways, so the vertical flag
        tap(strip, 8);
        tap(strip, 9); // upside down: the horizontal flag
        // Rotate and flip act on every photo, so all three end at 180 with both flags set.
        for (InputRes res : editor.videoView.getInputOperator().getResList()) {
            assertEquals(180, res.userRotation);
            assertTrue(res.isFlipVertical);
            assertTrue(res.isFlipHorizontal);
        }
    }

    /** A stroke drawn on the preview while it plays. */
    void stroke() throws Exception {
        // The stroke goes down, waits 300 ms while the preview plays, moves once to (30, 40),
        // waits again and lifts. The waits give the track a time span.
        View preview = editor.findViewById(R.id.video_texture);
        touch(preview, MotionEvent.ACTION_DOWN);
        waitMain(300);
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
        waitMain(300);
        touch(preview, MotionEvent.ACTION_UP);
    }

    @Test
    public void magicAndFingerStrokesAreRecordedAndUndone() throws Exception {
        TrackFilterManager tracks = TrackFilterManager.getInstance();
        for (int position = 0; position <= 1; position++) { // MAGIC, FINGER
            View bar = open(position);
            RecyclerView magics = bar.findViewById(R.id.magic_container);
            // Gives the bar's list time to load its items.
            waitMain(1000);
            // each bar's first item is a bundled one; FINGER's, the butterfly, is named from its config
            View first = item(magics, 0);
            if (position == 1) assertEquals("butterfly", ((TextView) first.findViewById(R.id.main_op_item_name)).getText().toString());
            first.performClick();
            stroke();
            // Strokes from the magic bar stay in the singleton, so the finger bar's first stroke
            // is the second track, and the counts are position + 1.
            assertEquals(position + 1, tracks.getTrackCount());
            if (position == 1) assertEquals("butterfly", tracks.getTracks().get(1).getBaseMagicBean().getMagicName());
            ColorCoverView covers = bar.findViewById(R.id.color_cover);
            // Each bar's cover view holds only its own spans, so the finger bar shows one cover
            // while the singleton holds two tracks.
            assertEquals(1, covers.getCovers().size());
            // Undo drops both the last track and its cover.
            editor.findViewById(R.id.btn_magic_back).performClick(); // undo
            assertEquals(position, tracks.getTrackCount());
            assertEquals(0, covers.getCovers().size());
            // A second stroke, kept with confirm, leaves this bar's track in place for the next
            // pass of the loop.
            stroke();
            bar.findViewById(R.id.op_bar_confirm).performClick();
            assertEquals(position + 1, tracks.getTrackCount());
        }
    }

    @Test
    public void heldEffectsAndFiltersRecordTheirSpansBackUndoesThemAndTheExportRunsTheFilterWithAStroke() throws Exception {
        View bar = open(2); // EFFECT
        hold((RecyclerView) bar.findViewById(R.id.effect_container), 0, R.id.effect_img);
        SpecialEffectResList effects = editor.videoView.getSpecialEffectShowManager();
        assertEquals(1, effects.size());
        SpecialEffectRes span = effects.get(0);
        // The slideshow kept playing during the hold, so the recorded span has to end after it
        // starts.
        assertTrue(span.getStartShowPosition() + " " + span.getEndShowPosition(), span.getEndShowPosition() > span.getStartShowPosition());
        View back = editor.findViewById(R.id.btn_magic_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(0, effects.size());
        // With nothing left to undo, the back button hides.
        assertEquals(View.GONE, back.getVisibility());
        hold((RecyclerView) bar.findViewById(R.id.effect_container), 1, R.id.effect_img);
        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals(1, effects.size());

        bar = open(4); // FILTER
        // Gives the filter list time to load.
        waitMain(400);
        hold((RecyclerView) bar.findViewById(R.id.filter_container), 1, R.id.cImg);
        // The held filters are kept on the strip bar, not on the filter bar.
        List<FunctionFilterHelper> filters = editor.opBar.getFunctionFilterHelpers();
        assertEquals(1, filters.size());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(0, filters.size());
        hold((RecyclerView) bar.findViewById(R.id.filter_container), 2, R.id.cImg);
        // Cancel does not drop the held filter: the count is still 1.
        bar.findViewById(R.id.op_bar_cancel).performClick();
        assertEquals(1, filters.size());
        // The stroke is set directly on the preview, so the saved param carries exactly one stroke
        // and one filter, as the shared export check requires.
        editor.videoView.setParticleTrack(VideoEditorBarsTest.track());
        VideoEditorBarsTest.exportHoldsTheStrokeAndInItsSpanTheFilter(VideoEditorBarsTest.save(editor));
    }

    @Test
    public void musicFromTheMusicScreenPlaysUnderTheSlideshowAtItsVolumeUntilNone() throws Exception {
        View bar = open(3); // MUSIC
        RecyclerView list = bar.findViewById(R.id.music_container_view);
        // The store entry starts the music screen and passes it the current audio volume, 1.
        item(list, 1).findViewById(R.id.music_img).performClick(); // Store
        Intent music = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(1f, music.getFloatExtra("musicAudio", 0), 0.001f);
        MusicEntity picked = new MusicEntity();
        picked.setName("picked");
        picked.setType(35); // a song on the device
        picked.setTime(20);
        picked.setUrl(editor.getFilesDir() + "/picked.mp3");
        // Stands in for the music screen's answer, posted on the default EventBus: start 2000 ms,
        // end 12000 ms, volume 0.8, and the picked song.
        EventBus.getDefault().post(new MusicEvent(2000, 12000, 0.8f, picked)); // as the music screen answers
        VideoImageShowView view = editor.videoView;
        assertEquals(picked.getUrl(), view.getmAudioPath());
        assertEquals(2000, view.getmAudioStartTime());
        assertEquals(12000, view.getmAudioEndTime());
        assertEquals(0.8f, view.getAudioVolume(), 0.001f);

        item(list, 2).findViewById(R.id.music_img).performClick(); // the picked song, now selected: its volume bar
        View adjust = bars.getChildAt(bars.getChildCount() - 1);
        SeekBar volume = adjust.findViewById(R.id.music_mix_view);
        // setProgress alone does not set the volume here. The listener is then called with
        // fromUser true, as a drag would call it, and progress 30 becomes volume 0.3.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 30, true);
        assertEquals(0.3f, view.getAudioVolume(), 0.001f);
        adjust.findViewById(R.id.op_bar_confirm).performClick();
        // Confirm closes the adjust bar and returns to the music bar.
        assertSame(bar, bars.getChildAt(bars.getChildCount() - 1));
        // Choosing none clears the audio path but leaves the volume at 0.3.
        bar.findViewById(R.id.none).performClick();
        assertNull(view.getmAudioPath());
        assertEquals(0.3f, view.getAudioVolume(), 0.001f);
    }

    @Test
    public void editSetsTheFrameRatioAndOkTrimsTheSlideshowToTheClip() throws Exception {
        ScaleOpBar bar = (ScaleOpBar) open(5); // EDIT
        // Item 4 is 3:4, which reaches the preview's ConstraintLayout params as the dimension
        // ratio.
        item((RecyclerView) bar.findViewById(R.id.edit_container), 4).performClick(); // 3:4
        VideoImageShowView view = editor.videoView;
        assertEquals("3:4", ((ConstraintLayout.LayoutParams) view.getLayoutParams()).dimensionRatio);
        // Waits for the ratio change to reach the preview's fit state and rates.
        waitMain(1100);
        assertEquals(3, view.getFitState());
        assertEquals(3, view.getRateW());
        assertEquals(4, view.getRateH());
        VideoEditorTest.dragEndHandleToMiddle(bar.findViewById(R.id.edit_op_preview), bar.findViewById(R.id.end_time_view), "00:04");
        // 0.2 × 9000 = 1800 and 0.25 × 9000 = 2250, so the clip is 450 ms long. It is refused with
        // a toast and the bar stays open.
        bar.onClipChanged(0.2f, 0.25f); // as the preview's clip handles report: 450 ms of 9000
        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals("The video too short", ShadowToast.getTextOfLatestToast());
        assertSame(bar, bars.getChildAt(bars.getChildCount() - 1));
        bar.onClipChanged(0.2f, 0.8f); // 1800 to 7200 ms
        // 1800 ms is shown as 00:01 and 7200 ms as 00:07, in whole seconds.
        assertEquals("00:01", ((TextView) bar.findViewById(R.id.start_time_view)).getText().toString());
        assertEquals("00:07", ((TextView) bar.findViewById(R.id.end_time_view)).getText().toString());
        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals(1, bars.getChildCount());
        // Trimming to 1800..7200 ms works like this: photo 0, which played 0..3000, keeps
        // 1800..3000, which is 1200 ms. Photo 1 keeps its full 3000 ms. Photo 2, which played
        // 6000..9000, keeps 6000..7200, which is 1200 ms. That makes 5400 ms in all.
        List<InputRes> photos = view.getInputOperator().getResList();
        assertEquals(1200, photos.get(0).showTimes);
        assertEquals(3000, photos.get(1).showTimes);
        assertEquals(1200, photos.get(2).showTimes);
        assertEquals(5400, view.getInputOperator().updateTotalDuration());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTakesAColourOrTheBlurAndStickerTakesAGif() throws Exception {
        View bar = open(6); // BACKGROUND
        RecyclerView colours = bar.findViewById(R.id.edit_background_container);
        item(colours, 3).performClick(); // row 0 is the blur, then the colours
        assertEquals(0xff5dc8fc, editor.videoView.getBgColor());
        item(colours, 0).performClick();
        // The blur row sets a blur size in place of the colour.
        assertEquals(16, editor.videoView.getBlurSize());
        bar.findViewById(R.id.op_bar_confirm).performClick();

        bar = open(7); // STICKER
        // Gives the sticker pages time to load.
        waitMain(800);
        ViewPager pages = bar.findViewById(R.id.viewPager);
        // The ViewPager is laid out at a fixed size so its first page, a RecyclerView, becomes a
        // child.
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 400);
        // Taps the first sticker on the first page.
        item((RecyclerView) pages.getChildAt(0), 0).performClick();
        waitMain(300);
        assertEquals(1, editor.videoView.getStickerCount());
        VideoEditorTest.assertGifShownAndSaved(editor, editor.videoView, "gif/1.gif", 0, 0xffe53935);
    }
}
