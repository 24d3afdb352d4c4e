/*
 * Covers the photo picker and the photo slideshow editor under Robolectric, against a stub media
 * store. setUp inserts three PNG photos: two in a Camera album on one day, and one in a Pics album
 * three days earlier, so the picker has two day groups and albums to show. openEditor writes three
 * more photos, starts the editor with them through an intent, and records its controller in a
 * static list. closeEditors tears that list down after each test here, and the bar tests call it
 * too. The tests drive views by clicks and read the resulting selection state, intents, toasts and
 * the preview's play state.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.tap;
import static com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.waitMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.dorvatro.beauty.videoeditor.MainActivity;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.dorvatro.beauty.videoeditor.widget2.opbar.TimeOpBar;
import org.cynefen.slideshow.activity.ShareActivity;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.service.BMImageMediaItem;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Both values are in seconds, as stored in date_modified. DAY2 is 3 × 86400 s earlier, so it
     * falls on another day and forms a second day group.
     */
    static final long DAY1 = 1700000000L, DAY2 = DAY1 - 3 * 86400;

    @Before
    public void setUp() throws Exception {
        // Registers the stub store under the "media" authority before any photo rows are inserted.
        Robolectric.setupContentProvider(VideoEditorTest.VideoStore.class, "media");
        addPhoto(1, "Camera", DAY1);
        // Sixty seconds older than photo 1 but on the same day, so both fall in one day group.
        addPhoto(2, "Camera", DAY1 - 60);
        addPhoto(3, "Pics", DAY2);
    }

    static String addPhoto(int id, String bucket, long modified) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The colour depends on the id, so each photo's pixels differ from the others.
        bitmap.eraseColor(Color.rgb(40 * id, 90, 200));
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        ContentValues v = new ContentValues();
        // The row carries the file path, album, size, orientation and modified time. The returned
        // path lets openEditor hand the file to the editor.
        v.put("_id", id); v.put("_data", file.getPath()); v.put("bucket_id", bucket); v.put("bucket_display_name", bucket);
        v.put("orientation", 0); v.put("_size", file.length()); v.put("date_modified", modified);
        VideoEditorTest.VideoStore.db.insert("images", null, v);
        return file.getPath();
    }

    static void layout(View view) {
        // The view is laid out 480 px wide and 4000 tall, so every row of the grid is laid out and
        // has a view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    static View photo(RecyclerView grid, int position) {
        layout(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView);
    }

    static boolean selected(RecyclerView grid, int position) {
        // The selection mark is a sibling of the image view, found through the image view's
        // parent.
        return ((View) photo(grid, position).getParent()).findViewById(R.id.select_icon).isSelected();
    }

    @Test
    public void pickerGroupsByDayAndAlbumAndStartsTheEditorWithThePicks() throws Exception {
        SinglePhotoActivity picker = Robolectric.buildActivity(SinglePhotoActivity.class).setup().get();
        waitMain(500);
        RecyclerView grid = picker.recyclerView;
        // Camera's day has p1 and p2 plus one pad, and Pics's day has p3 plus two pads, giving 3 +
        // 3 = 6. Position 3 is therefore p3, and 0 and 1 are p1 and p2, newest first.
        assertEquals(6, grid.getAdapter().getItemCount()); // two days, each padded to a row of three
        assertEquals(1, grid.getItemDecorationCount()); // the day headers' spacing, added once
        assertEquals(3, picker.groupView.getAdapter().getItemCount()); // Recent, Camera, Pics
        // Photos are picked in the order p3, p1, p2, and the panel keeps that order.
        photo(grid, 3).performClick(); // the older day's photo
        photo(grid, 0).performClick();
        photo(grid, 1).performClick();
        waitMain(500);
        TextView count = picker.selectPanel.findViewById(R.id.select_count_text);
        assertEquals("3", count.getText().toString());
        assertTrue(selected(grid, 1));
        RecyclerView picks = picker.selectPanel.findViewById(R.id.recycler_view);
        layout(picks);
        // Panel position 2 is p2, which is grid position 1.
        picks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_delete).performClick();
        assertEquals("2", count.getText().toString());
        assertTrue(selected(grid, 0));
        assertFalse(selected(grid, 1)); // the grid unselects the photo removed from the panel
        picker.findViewById(R.id.gallery_group_btn).performClick();
        layout(picker.groupView);
        // Only Pics is left: its one photo, padded to a row of three.
        picker.groupView.findViewHolderForAdapterPosition(2).itemView.performClick(); // Pics
        assertEquals(3, grid.getAdapter().getItemCount());
        waitMain(100); // a draw pass: the decoration is laid out again, not added again
        assertEquals(1, grid.getItemDecorationCount());
        // The start button sends the remaining picks in panel order: p3, then p1.
        picker.selectPanel.findViewById(R.id.start).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoMainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<BMImageMediaItem> items = next.getParcelableArrayListExtra("image_data");
        assertEquals(2, items.size());
        assertTrue(items.get(0).getData().endsWith("p3.png"));
        assertTrue(items.get(1).getData().endsWith("p1.png"));
    }

    @Test
    public void moreThanSixtyPicksAreRefused() throws Exception {
        SinglePhotoActivity picker = Robolectric.buildActivity(SinglePhotoActivity.class).setup().get();
        waitMain(500);
        View first = photo(picker.recyclerView, 0);
        // Each click on the same photo adds another pick, so 61 clicks give 61 picks.
        for (int i = 0; i < 61; i++) first.performClick();
        picker.selectPanel.findViewById(R.id.start).performClick();
        // At 61 picks, start is refused with a toast and no activity starts.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("the number of images is greater than 60 !", ShadowToast.getTextOfLatestToast());
        RecyclerView picks = picker.selectPanel.findViewById(R.id.recycler_view);
        layout(picks);
        // Removing one pick leaves 60, which start accepts.
        picks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        picker.selectPanel.findViewById(R.id.start).performClick();
        assertEquals(60, shadowOf(picker).getNextStartedActivity().getParcelableArrayListExtra("image_data").size());
    }

    static PhotoMainActivity openEditor() throws Exception {
        ArrayList<BMImageMediaItem> items = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            BMImageMediaItem item = new BMImageMediaItem();
            item.setImgId(String.valueOf(id));
            // Ids 11 to 13 keep these rows apart from the ids 1 to 3 that setUp adds.
            item.setData(addPhoto(10 + id, "Camera", DAY1));
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoMainActivity.class);
        intent.putParcelableArrayListExtra("image_data", items);
        ActivityController<PhotoMainActivity> controller = Robolectric.buildActivity(PhotoMainActivity.class, intent).setup();
        // The controller is recorded so closeEditors can run the rest of its lifecycle.
        opened.add(controller);
        // Gives the preview time to load the photos and start playing.
        waitMain(1200);
        return controller.get();
    }

    /**
     * Static, so editors opened from any test class are closed by the same method.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Editors register on the app-wide EventBus: each test's editor is closed after it. */
    @After
    public void closeEditors() {
        // Pause, stop and destroy run in lifecycle order. The list is then emptied so the next
        // test starts with none.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    @Test
    public void editorPlaysThePhotosAsASlideshowAndTapsPauseAndResume() throws Exception {
        PhotoMainActivity editor = openEditor();
        VideoImageShowView view = editor.videoView;
        assertEquals(9000, view.getTotalTimeMs()); // three photos of 3000 ms
        assertTrue(view.isPlaying());
        // About 3700 ms have played, counting the 1200 ms wait in openEditor, which puts playback
        // in photo 1's stretch of 3000..6000 ms.
        waitMain(2500);
        assertTrue("at " + view.getCurPlayMs(), view.getCurPlayMs() > 3000);
        assertEquals(1, view.getCurPlayIndex());
        view.performClick(); // the first tap installs the toggle
        view.performClick();
        assertFalse(view.isPlaying());
        view.performClick();
        assertTrue(view.isPlaying());
    }

    @Test
    public void aSeekWhilePausedMovesTheSeekBallThere() throws Exception {
        PhotoMainActivity editor = openEditor();
        VideoImageShowView view = editor.videoView;
        view.pause();
        waitMain(200);
        // Seeks to 4500 ms without resuming play.
        view.setAudioPlayback(4500, false);
        waitMain(500);
        assertFalse(view.isPlaying());
        PreViewSeekBar2 seek = editor.opBar.findViewById(R.id.main_op_preview);
        // 4500 / 9000 = 0.5 of the seek bar.
        assertEquals(0.5f, seek.getSeekBarPosition(), 0.01f); // 4500 of 9000 ms
    }

    @Test
    public void timeBarSetsEachPhotosDuration() throws Exception {
        PhotoMainActivity editor = openEditor();
        RecyclerView strip = editor.opBar.findViewById(R.id.main_op_options);
        tap(strip, 10); // TIME
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        TimeOpBar bar = (TimeOpBar) bars.getChildAt(bars.getChildCount() - 1);
        SeekBar seek = bar.findViewById(R.id.seekBar);
        // Progress 30 stands for 3000 ms per photo, so three photos show a total of 00:09.
        // Progress 50 gives 5.0 s each and 15 s in all.
        assertEquals(30, seek.getProgress());
        assertEquals("00:09", ((TextView) bar.findViewById(R.id.video_duration)).getText().toString());
        seek.setProgress(50);
        assertEquals("00:05.0", ((TextView) bar.findViewById(R.id.current_text)).getText().toString());
        assertEquals("00:15", ((TextView) bar.findViewById(R.id.video_duration)).getText().toString());
        // The stop-tracking call is made by hand, as lifting a finger would make it.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        bar.findViewById(R.id.op_bar_confirm).performClick();
        waitMain(500);
        // After confirm, the time bar is no longer the last child.
        assertNotSame(bar, bars.getChildAt(bars.getChildCount() - 1));
        for (InputRes res : editor.videoView.getInputOperator().getResList()) assertEquals(5000, res.showTimes);
        assertEquals(15000, editor.videoView.getInputOperator().updateTotalDuration());
    }

    @Test
    public void saveOpensShareFromSlideshowAndResult305GoesHome() throws Exception {
        // Storage is reported as mounted, so the save goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoMainActivity editor = openEditor();
        editor.findViewById(R.id.save_view).performClick();
        waitMain(100);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("slideshow", started.intent.getStringExtra("from"));
        VideoConvertParam param = started.intent.getParcelableExtra("param");
        // The param carries the slideshow's total duration, 9000 ms, and its three photo inputs.
        assertEquals(9000, param.durationMSecs);
        assertEquals(3, param.mInputResAar.size());
        // Result code 305 sends the editor home to MainActivity and finishes it.
        shadowOf(editor).receiveResult(started.intent, 305, null);
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksThroughTheExitDialog() throws Exception {
        PhotoMainActivity editor = openEditor();
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The no button dismisses the dialog and keeps the editor.
        dialog.findViewById(R.id.view_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
