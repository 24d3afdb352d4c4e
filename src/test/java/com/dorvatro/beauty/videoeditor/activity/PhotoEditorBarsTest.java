package com.dorvatro.beauty.videoeditor.activity;

import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.tap;
import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.waitMain;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.*;
import com.videoeditor.slideshow.music.beat.star.R;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The slideshow editor's tool strip: each bar opens, changes the slideshow's state as its code says, and closes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorBarsTest {
    PhotoMainActivity editor;
    ViewGroup bars;
    RecyclerView strip;
    server.MaterialServer materials;

    @Before
    public void setUp() throws Exception {
        materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        Robolectric.setupContentProvider(VideoEditorTest.VideoStore.class, "media");
        TrackFilterManager.getInstance().clearTracks();
        editor = PhotoEditorTest.openEditor();
        bars = (ViewGroup) editor.opBar.getParent();
        strip = editor.opBar.findViewById(R.id.main_op_options);
    }

    @After
    public void tearDown() {
        new PhotoEditorTest().closeEditors();
        materials.stop();
        System.clearProperty("material.server");
    }

    View open(int position) {
        tap(strip, position);
        return bars.getChildAt(bars.getChildCount() - 1);
    }

    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 200);
        list.layout(0, 0, 20000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds a list item down past its 150 ms delay while the slideshow plays, then lets go. */
    static void hold(RecyclerView list, int position, int imageId) throws Exception {
        View image = item(list, position).findViewById(imageId);
        touch(image, MotionEvent.ACTION_DOWN);
        waitMain(600);
        touch(image, MotionEvent.ACTION_UP);
    }

    @Test
    public void stripOpensEachBarAndItsButtonsCloseIt() throws Exception {
        Class<?>[] expected = { MagicOpBar2.class, MagicFingerOpBar.class, EffectOpBar2.class, MusicOpBar2.class, FilterOpBar2.class,
                ScaleOpBar.class, EditBackgroundOpBar.class, StickerOpBar.class, TimeOpBar.class };
        int[] strip = { 0, 1, 2, 3, 4, 5, 6, 7, 10 };
        for (int i = 0; i < expected.length; i++) {
            View bar = open(strip[i]);
            assertTrue(i + ": " + bar, expected[i].isInstance(bar));
            bar.findViewById(i % 2 == 0 ? R.id.op_bar_cancel : R.id.op_bar_confirm).performClick();
            waitMain(100);
            assertEquals(expected[i].getSimpleName(), 1, bars.getChildCount());
        }
        open(4);
        editor.onBackPressed(); // the back key closes the open bar before it asks to leave
        assertEquals(1, bars.getChildCount());
        assertFalse(editor.isFinishing());
    }

    /** A stroke drawn on the preview while it plays. */
    void stroke() throws Exception {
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
            waitMain(1000);
            int last = magics.getAdapter().getItemCount() - 1;
            item(magics, last).performClick(); // a store item downloads first
            waitMain(1500);
            item(magics, last).performClick();
            stroke();
            assertEquals(position + 1, tracks.getTrackCount());
            ColorCoverView covers = bar.findViewById(R.id.color_cover);
            assertEquals(1, covers.getCovers().size());
            editor.findViewById(R.id.btn_magic_back).performClick(); // undo
            assertEquals(position, tracks.getTrackCount());
            assertEquals(0, covers.getCovers().size());
            stroke();
            bar.findViewById(R.id.op_bar_confirm).performClick();
            assertEquals(position + 1, tracks.getTrackCount());
        }
    }

    @Test
    public void rotateAndFlipTurnEveryPhoto() throws Exception {
        tap(strip, 8); // ROTATE
        assertFalse(editor.videoView.isPlaying());
        tap(strip, 9); // FLIP: turned sideways, so the vertical flag
        tap(strip, 8);
        tap(strip, 9); // upside down: the horizontal flag
        for (InputRes res : editor.videoView.getInputOperator().getResList()) {
            assertEquals(180, res.userRotation);
            assertTrue(res.isFlipVertical);
            assertTrue(res.isFlipHorizontal);
        }
    }
}
