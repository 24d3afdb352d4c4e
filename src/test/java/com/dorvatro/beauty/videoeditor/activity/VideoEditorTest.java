/*
 * Drives the gallery and the video editor end to end under Robolectric, with a SQLite-backed
 * provider registered as the "media" authority serving the video rows that setUp seeds. Helpers
 * build the editor's intent from one registered clip, open the editor, and record each controller
 * in a static list that the @After method tears down. Timing helpers sleep real time and advance
 * the main looper together, so background loading and posted UI work both make progress. Tests
 * that need online materials start a local material server and publish its base in the
 * "material.server" system property, clearing it in finally blocks. Shared state lives in
 * VideoStore.db, the opened list and the app-wide stores that freshStores resets.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.robolectric.shadows.ShadowEnvironment;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.view.View;
import com.dorvatro.beauty.videoeditor.MainActivity;
import org.cynefen.slideshow.activity.ShareActivity;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.view.ViewGroup;
import com.cynefen.slideshow.save.VideoGif;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.dorvatro.beauty.videoeditor.widget.opbar.*;
import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.EditBackgroundOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.MagicFingerOpBar;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.media.BMMediaItemRes;
import org.galmerix.lib.stickerbase.core.CanvasSticker;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import app.gif.store.GifDataWrapper;
import app.imageloader.ImageTaskRegistry;
import app.magic.store.MagicDataWrapper;
import app.magic.store.MagicStore;
import app.storage.StoreTesting;
import android.support.design.widget.TabLayout;
import cache.core.FileCache;
import cache.finger.FingerDataManager;
import cache.finger.FingerFileCache;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.video.GPUVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs on Robolectric, so activities, views, the content resolver and media classes are shadowed
 * JVM implementations driven from the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    /** The device's video and image tables, as MediaStore answers it (SQLite underneath, like the real provider). */
    public static class VideoStore extends ContentProvider {
        /**
         * Static so that addVideo can write rows without going through a resolver; it is null
         * until the provider's onCreate runs, so addVideo only works after setupContentProvider.
         */
        static SQLiteDatabase db;
        @Override public boolean onCreate() {
            // A null path gives an in-memory database; setUp registers a new provider for each
            // test, so each test starts from empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table video(_id integer primary key, _data text, bucket_id text, bucket_display_name text,"
                    + " duration integer, datetaken integer, date_added integer, date_modified integer, width integer, height integer)");
            // Nothing is ever inserted here or into images, so queries routed to these tables
            // answer empty cursors.
            db.execSQL("create table thumbnails(_id integer primary key, _data text, video_id integer)");
            db.execSQL("create table images(_id integer primary key, _data text, bucket_id text, bucket_display_name text,"
                    + " orientation integer, _size integer, date_modified integer)");
            return true;
        }
        /**
         * Picks the table from the URI path: "thumbnails" is checked first, then "images", and
         * anything else reads the video table; groupBy and having are not used, while projection,
         * selection, arguments and sort order pass straight through.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query(u.getPath().contains("thumbnails") ? "thumbnails" : u.getPath().contains("images") ? "images" : "video", p, s, a, null, null, o); }
        @Override public String getType(Uri u) { return null; }
        /**
         * Every insert goes into the video table whatever the URI; SQLiteDatabase.insert answers
         * -1 on a failed insert, which would then be appended as the row id.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "" + db.insert("video", null, v)); }
        /**
         * Deletes and updates touch no rows and report 0.
         */
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application object of this test run, kept for permissions, file paths and intents.
        app = RuntimeEnvironment.getApplication();
        // Registering under the "media" authority makes resolver calls on MediaStore content URIs
        // reach VideoStore; it must precede addVideo because onCreate creates db.
        Robolectric.setupContentProvider(VideoStore.class, "media");
        // Camera id 1 is 3000 ms long and taken at 200, and Download id 2 is 5000 ms long and
        // taken at 100, so the gallery expects Recent, Camera and Download albums with two listed
        // clips in all.
        addVideo(1, "Camera", 3000, 200);
        addVideo(2, "Download", 5000, 100);
        addVideo(3, "Download", 500, 50); // shorter than a second: not listed
    }

    /**
     * Writes a 16-byte file named bucket + id + ".mp4" (for example "Download2.mp4"), inserts its
     * row directly into db and teaches the media shadows about that path; answers the path. The
     * same id twice in one test would hit the primary key, so the second insert answers -1 and
     * adds no row.
     */
    static String addVideo(int id, String bucket, int durationMs, long taken) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), bucket + id + ".mp4");
        // The bytes are not a real video; everything the code under test learns about the clip
        // comes from the shadow metadata registered below.
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[16]); }
        ContentValues v = new ContentValues();
        v.put("_id", id); v.put("_data", file.getPath()); v.put("bucket_id", bucket); v.put("bucket_display_name", bucket);
        // date_modified mirrors the taken time and date_added stays null; every clip is 320 by
        // 240.
        v.put("duration", durationMs); v.put("datetaken", taken); v.put("date_modified", taken); v.put("width", 320); v.put("height", 240);
        VideoStore.db.insert("video", null, v);
        // Shadow metadata is looked up by data source, so this path must equal the one the code
        // under test hands to the retriever or player.
        DataSource source = DataSource.toDataSource(file.getPath());
        // Every clip reports rotation 90, which the gallery test later reads back as the item's
        // orientation.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The MediaPlayer shadow reports the row's duration, with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getPath();
    }

    /**
     * Runs every task due now on the main looper without moving its clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Sleeps 20 ms of real time so background threads progress, then advances the main looper by
     * 20 ms; ms = 1000 gives 50 rounds, and any ms under 20 does nothing because of integer
     * division.
     */
    static void waitMain(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); }
    }

    @Test
    public void galleryListsAlbumsAndTapOpensEditor() throws Exception {
        // Granted up front, so the gallery reads storage without showing a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start, resume and becoming visible.
        SingleGalleryActivity gallery = Robolectric.buildActivity(SingleGalleryActivity.class, new Intent(app, SingleGalleryActivity.class)).setup().get();
        idle();
        gallery.findViewById(R.id.gallery_group_btn).performClick();
        assertEquals(View.VISIBLE, gallery.groupList.getVisibility());
        RecyclerView.Adapter groups = gallery.groupList.getAdapter();
        assertEquals(3, groups.getItemCount()); // Recent, Camera, Download
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Laying the grid out creates its child views; the raw 480 and 800 act as measure specs
        // whose mode bits are zero, so the mode is UNSPECIFIED.
        grid.measure(480, 800); grid.layout(0, 0, 480, 800);
        // Recent holds ids 1 and 2, because id 3 is shorter than a second.
        assertEquals(2, grid.getAdapter().getItemCount());
        gallery.groupList.measure(480, 800); gallery.groupList.layout(0, 0, 480, 800);
        assertEquals("Recent", ((TextView) gallery.groupList.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Index 2 is the third album, after Recent and Camera.
        assertEquals("Download", ((TextView) gallery.groupList.getChildAt(2).findViewById(R.id.name)).getText().toString());
        gallery.groupList.getChildAt(2).performClick(); // the Download album
        assertEquals(View.GONE, gallery.groupList.getVisibility());
        // Download now shows only id 2, because its other clip, id 3, is filtered out for length.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Layout runs again after the album switch so that child 0 is the Download clip's view.
        grid.measure(480, 800); grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        // Gives the tap's asynchronous work a second to start the next activity.
        waitMain(1000);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<BMMediaItemRes> items = next.getParcelableArrayListExtra("video_and_image");
        assertEquals(1, items.size());
        BMVideoMediaItem item = (BMVideoMediaItem) items.get(0);
        // Download2.mp4 is the file addVideo wrote for id 2.
        assertTrue(item.getData().endsWith("Download2.mp4"));
        assertEquals(5000, item.getVideoDuration());
        // 5000 and 90 come from the seeded row and the shadow's rotation metadata.
        assertEquals(90, item.getOrientation());
    }

    @Test
    public void galleryInAnotherModeReturnsThePickAndCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SingleGalleryActivity gallery = Robolectric.buildActivity(SingleGalleryActivity.class,
                new Intent(app, SingleGalleryActivity.class).putExtra("MODE_DATA", 2)).setup().get();
        idle();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        grid.measure(480, 800); grid.layout(0, 0, 480, 800);
        // No album is picked here, so child 0 is the first clip of the Recent grid.
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        waitMain(1000);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The activity result carries the picked list under the same "video_and_image" key the
        // editor intent uses.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<BMMediaItemRes> items = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra("video_and_image");
        assertEquals(1, items.size());
        assertTrue(gallery.isFinishing());
    }

    static Intent editorIntent(String function) throws Exception {
        BMVideoMediaItem item = new BMVideoMediaItem();
        // Registers Camera9.mp4 (3000 ms, taken at 300) with the provider and shadows; it is
        // called once per test, because a second call would reuse id 9.
        item.setData(addVideo(9, "Camera", 3000, 300));
        item.setImgId("9");
        item.setVideoDuration(3000);
        item.setVideoWidth(320);
        item.setVideoHeight(240);
        ArrayList<BMMediaItemRes> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class);
        intent.putParcelableArrayListExtra("video_and_image", items);
        // A null function leaves the editor on its main strip; a name such as "function_filter"
        // opens that tool.
        intent.putExtra("extra_function", function);
        return intent;
    }

    /** Taps the item at a position of a horizontal list, laid out wide enough to hold them all. */
    static void tap(RecyclerView list, int position) {
        // An exact width of 20000 px lets every item fit, so each position has a laid-out view
        // holder; a position past the adapter's count has no holder, and the next call then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 200);
        list.layout(0, 0, 20000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Static and shared by all tests; openEditor and the launcher test add to it, and closeEditors
     * empties it after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Editors register on the app-wide EventBus: each test's editor is closed after it. */
    @After
    public void closeEditors() {
        // The calls follow the lifecycle order a controller needs, from resumed through paused and
        // stopped to destroyed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    static VideoMainActivity openEditor(String function) throws Exception {
        // Builds the activity from an intent with the single 3000 ms clip and drives it to
        // resumed.
        ActivityController<VideoMainActivity> controller = Robolectric.buildActivity(VideoMainActivity.class, editorIntent(function)).setup();
        opened.add(controller);
        VideoMainActivity editor = controller.get();
        // 1200 ms lets the preview load and play, so the playback test can expect more than 500 ms
        // played.
        waitMain(1200);
        return editor;
    }

    @Test
    public void editorPlaysPickedVideoAndTapsPauseAndResume() throws Exception {
        VideoMainActivity editor = openEditor(null);
        // The total comes from the 3000 ms set on the media item.
        assertEquals(3000, editor.imageShowView.getTotalTimeMs());
        assertTrue(editor.imageShowView.isPlaying());
        int at = editor.imageShowView.getCurPlayMs();
        assertTrue("preview advances: " + at, at > 500);
        editor.imageShowView.performClick(); // the first tap installs the toggle
        editor.imageShowView.performClick();
        assertFalse(editor.imageShowView.isPlaying());
        int paused = editor.imageShowView.getCurPlayMs();
        waitMain(300);
        // Once paused, 300 ms of looper time must leave the position unchanged.
        assertEquals(paused, editor.imageShowView.getCurPlayMs());
        editor.imageShowView.performClick();
        assertTrue(editor.imageShowView.isPlaying());
    }

    @Test
    public void extraFunctionOpensItsTool() throws Exception {
        VideoMainActivity editor = openEditor("function_filter");
        // Tool bars are stacked as children of the main bar's parent, so the last child is the one
        // in front.
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        assertTrue(bars.getChildAt(bars.getChildCount() - 1) instanceof com.dorvatro.beauty.videoeditor.widget.opbar.FilterOpBar);
    }

    @Test
    public void stripOpensEachBarAndBackClosesIt() throws Exception {
        // Serves the stub material files; its base URL is published in the system property and
        // both are undone in the finally block, so later tests start without it.
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        try { strip(); } finally { materials.stop(); System.clearProperty("material.server"); }
    }

    private void strip() throws Exception {
        VideoMainActivity editor = openEditor(null);
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        RecyclerView strip = editor.opBar.findViewById(R.id.main_op_options);
        // Strip positions 0 to 7 in order; positions 8 and 9 are actions that open no bar.
        Class<?>[] expected = { MagicOpBar.class, MagicFingerOpBar.class, EffectOpBar.class, MusicOpBar.class, FilterOpBar.class,
                StickerOpBar.class, EditOpBar.class, EditBackgroundOpBar.class };
        for (int i = 0; i < expected.length; i++) {
            tap(strip, i);
            idle();
            View top = bars.getChildAt(bars.getChildCount() - 1);
            assertTrue(i + ": " + top, expected[i].isInstance(top));
            assertPreviewAndListsShown(editor.imageShowView, top);
            // Back closes the front bar, and 600 ms of waiting lets it finish before the next
            // position is checked.
            editor.onBackPressed();
            waitMain(600);
            assertFalse(expected[i].isInstance(bars.getChildAt(bars.getChildCount() - 1)));
        }
        // The first input resource, whose rotation and flip flags the two actions change.
        InputRes res = editor.imageShowView.getInputOperator().findResAt(0);
        tap(strip, 8); // ROTATE
        // One tap turns the clip by 90 degrees and pauses playback.
        assertEquals(90, res.userRotation);
        assertFalse(editor.imageShowView.isPlaying());
        tap(strip, 9); // FLIP: turned sideways, so the vertical flag
        // After the 90 degree turn the test expects the flip to set the vertical flag only.
        assertTrue(res.isFlipVertical);
        assertFalse(res.isFlipHorizontal);
    }

    @Test
    public void saveOpensShareWithTheParamAndResult305GoesHome() throws Exception {
        // Mounted external storage lets the save path proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoMainActivity editor = openEditor(null);
        editor.findViewById(R.id.save_view).performClick();
        waitMain(100);
        // The share page is started for a result, so the request code and intent are recorded on
        // the shadow.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x102, started.requestCode);
        assertFalse(started.intent.getBooleanExtra("isSaved", true));
        VideoConvertParam param = started.intent.getParcelableExtra("param");
        // procMode 4, 25 fps and a 720 by 720 output are the values expected from a default save;
        // the duration is the clip's 3000 ms.
        assertEquals(4, param.procMode);
        assertEquals(25, param.videoFPS);
        assertEquals(720, param.outputWidth);
        assertEquals(720, param.outputHeight);
        assertEquals(3000, param.durationMSecs);
        assertTrue(param.outputFileName.endsWith(".mp4"));
        // One input of resType 0 (the clip) and no GIF list, since no sticker was added.
        assertEquals(1, param.mInputResAar.size());
        assertEquals(0, param.mInputResAar.get(0).resType);
        assertNull(param.gifs);
        editor.findViewById(R.id.save_view).performClick(); // a second save while the share page is up starts nothing
        waitMain(100);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // receiveResult finds the pending request by its intent, so the started intent is passed
        // back; result code 305 must open MainActivity and finish the editor.
        shadowOf(editor).receiveResult(started.intent, 305, null);
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksThroughTheExitDialog() throws Exception {
        VideoMainActivity editor = openEditor(null);
        // The first back press shows the exit dialog instead of closing the editor.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "No" dismisses the dialog and leaves the editor running; "yes" on the second dialog
        // finishes it.
        dialog.findViewById(R.id.view_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    /** With a bar open, the preview keeps a place above it and each list of the bar lies whole in the window. */
    static void assertPreviewAndListsShown(View preview, View bar) throws Exception {
        waitMain(100); // a layout pass
        // The root view's height is the window height that every list must fit inside.
        assertListsInWindow(bar, bar.getRootView().getHeight());
        assertTrue("preview " + preview.getHeight(), preview.getHeight() > 0);
    }

    /**
     * Walks the view tree: each shown RecyclerView must have a height and a bottom edge at or
     * above the window's; hidden lists are skipped, and the walk does not descend into a
     * RecyclerView's items.
     */
    static void assertListsInWindow(View view, int window) {
        if (view instanceof RecyclerView && view.isShown()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[1] + "+" + view.getHeight(), view.getHeight() > 0 && at[1] + view.getHeight() <= window);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertListsInWindow(((ViewGroup) view).getChildAt(i), window);
        }
    }

    /**
     * Drags a trim bar's end handle to the middle as a finger does, again until the end label reads the time
     * there: the bar places its handles once it is laid out or, with its first frame come, drawn (as a screen draws it).
     */
    static void dragEndHandleToMiddle(View trim, TextView end, String middle) throws Exception {
        // Retries at most 100 rounds of about 100 ms, stopping as soon as the end label shows the
        // expected text.
        for (int i = 0; i < 100 && !middle.contentEquals(end.getText()); i++) {
            waitMain(100);
            // Drawing into an offscreen bitmap runs the view's draw pass, as a screen would.
            trim.draw(new Canvas(Bitmap.createBitmap(trim.getWidth(), trim.getHeight(), Bitmap.Config.ARGB_8888)));
            long t = SystemClock.uptimeMillis();
            float w = trim.getWidth(), y = trim.getHeight() / 2f;
            // Down 2 px from the right edge, where the end handle sits, then a move and an up at
            // half the width; all three events share one timestamp.
            trim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 2, y, 0));
            trim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 2, y, 0));
            trim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w / 2, y, 0));
        }
        // Fails with the label's last text if the handle never reached the middle.
        assertEquals(middle, end.getText().toString());
    }

    @Test
    public void trimKeepsAtLeastOneSecond() throws Exception {
        VideoMainActivity editor = openEditor(null);
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        // Position 6 is EDIT.
        tap((RecyclerView) editor.opBar.findViewById(R.id.main_op_options), 6); // EDIT
        EditOpBar bar = (EditOpBar) bars.getChildAt(bars.getChildCount() - 1);
        InputRes res = editor.imageShowView.getInputOperator().findResAt(0);
        bar.onRangeChanged(0.1f, 0.3f); // 600 ms of the 3000 ms clip
        bar.findViewById(R.id.op_bar_confirm).performClick();
        // The rejected range shows this toast and leaves the bar open with the cut end unchanged
        // at 3000.
        assertEquals("The video too short", ShadowToast.getTextOfLatestToast());
        assertSame(bar, bars.getChildAt(bars.getChildCount() - 1));
        assertEquals(3000, res.cutEndTimeMs);
        // Half of 3000 ms is 1500 ms, which the end label shows as "00:01".
        dragEndHandleToMiddle(bar.findViewById(R.id.edit_op_preview), bar.findViewById(R.id.end_time_view), "00:01");
        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals(0, res.cutStartTimeMs);
        // The drag must give a cut end of 1500 ms, within 20 ms.
        assertEquals(1500, res.cutEndTimeMs, 20);
        assertNotSame(bar, bars.getChildAt(bars.getChildCount() - 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atMostFiveStickers() throws Exception {
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        try { stickers(); } finally { materials.stop(); System.clearProperty("material.server"); }
    }

    private void stickers() throws Exception {
        VideoMainActivity editor = openEditor(null);
        tap((RecyclerView) editor.opBar.findViewById(R.id.main_op_options), 5); // STICKER: the bar the picks come from
        // Posts six picks, gif/1.gif to gif/6.gif, to the default EventBus with fileType 0.
        for (int i = 1; i <= 6; i++) {
            Intent picked = new Intent().putExtra("fileType", 0).putExtra("filePath", "gif/" + i + ".gif");
            org.greenrobot.eventbus.EventBus.getDefault().post(picked); // as the sticker bar's picker sends it
        }
        // Only five are kept; the sixth is refused with the toast below.
        assertEquals(5, editor.imageShowView.getStickerCount());
        assertEquals(5, editor.imageShowView.getStickerManager().getCountOfType(3));
        assertEquals("Add up to five Gifs", ShadowToast.getTextOfLatestToast());
        // gif/5.gif is the last sticker kept.
        assertGifShownAndSaved(editor, editor.imageShowView, "gif/5.gif", 0, 0xff8e24aa);
    }

    /**
     * The last GIF added is drawn on the sticker canvas, in its colour, at the width addSticker gives it (a fifth of
     * the canvas, at least 100 px); Save hands ShareActivity its path and type at finite corners.
     */
    static void assertGifShownAndSaved(Activity editor, VideoImageShowView view, String path, int type, int colour) throws Exception {
        // The last sticker in the list is the one most recently added.
        List<CanvasSticker> stickers = view.getSfcView_faces().getStickers();
        BorderRenderer gif = stickers.get(stickers.size() - 1).getSticker();
        // Maps the sticker's unscaled box corners through its matrix, so box[2] - box[0] is its
        // drawn width.
        float[] box = {0, 0, gif.getScaledWidth(), gif.getScaledHeight()};
        gif.matrix.mapPoints(box);
        // For a 720 px container the width is 144; for a 400 px container it stays at the 100 px
        // floor; both within 1 px.
        assertEquals(Math.max(100, view.getStickerContainerViewWidth() / 5f), box[2] - box[0], 1);
        Bitmap shot = Bitmap.createBitmap(view.getSfcView_faces().getWidth(), view.getSfcView_faces().getHeight(), Bitmap.Config.ARGB_8888);
        view.getSfcView_faces().draw(new Canvas(shot));
        // Reads the pixel at the centre of the mapped box, which must be exactly the expected
        // colour.
        assertEquals(colour, shot.getPixel((int) (box[0] + box[2]) / 2, (int) (box[1] + box[3]) / 2));
        VideoConvertParam param = VideoEditorBarsTest.save(editor);
        // The last GIF in the saved param must carry this sticker's path, type and finite corner
        // coordinates.
        VideoGif saved = param.gifs.get(param.gifs.size() - 1);
        assertEquals(path, saved.imageFileName);
        assertEquals(type, saved.fileType);
        for (float c : saved.coord) assertTrue(c + "", Float.isFinite(c));
    }

    /** A GIF picked in the GIF library opened from home comes with the intent, as the video picker forwards it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifPickedFromHomeIsOnTheStickerCanvas() throws Exception {
        File gif = new File(app.getFilesDir(), "smile.gif");
        // Copies a bundled asset into the files directory so the intent can carry a real file
        // path.
        java.nio.file.Files.copy(app.getAssets().open("gif/3.gif"), gif.toPath());
        // menu_mode 2 with fileType 1 and the file's path, as the GIF library forwards a pick.
        Intent intent = editorIntent(null).putExtra("menu_mode", 2).putExtra("fileType", 1).putExtra("filePath", gif.getPath());
        ActivityController<VideoMainActivity> controller = Robolectric.buildActivity(VideoMainActivity.class, intent).setup();
        opened.add(controller);
        VideoMainActivity editor = controller.get();
        // Polls until the sticker from the intent is on the canvas.
        StoreTesting.waitFor(() -> editor.imageShowView.getStickerCount() == 1);
        assertEquals(1, editor.imageShowView.getStickerManager().getCountOfType(3));
        assertGifShownAndSaved(editor, editor.imageShowView, gif.getPath(), 1, 0xff43a047);
    }

    /** The stores and the managers over them are app-wide singletons: a test of loading starts them afresh. */
    static void freshStores() {
        // Clears the static field "instance" in each listed class; ReflectionHelpers throws if a
        // class has no field of that name.
        for (Class<?> c : new Class<?>[]{MusicDataWrapper.class, MagicDataWrapper.class, FingerDataManager.class,
                GifDataWrapper.class, MagicManager.class, MagicManager2.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /** Opens the tool at a position of the editor's strip and answers its bar. */
    static View openBar(VideoMainActivity editor, int position) {
        // Taps the strip position and runs pending main-thread work, so the new bar is attached
        // before it is read.
        tap((RecyclerView) editor.opBar.findViewById(R.id.main_op_options), position);
        idle();
        ViewGroup bars = (ViewGroup) editor.opBar.getParent();
        return bars.getChildAt(bars.getChildCount() - 1);
    }

    /** Waits until a horizontal list shows the name (in its views of the id) and answers its position. */
    static int waitForName(RecyclerView list, int nameId, String name) throws Exception {
        // Up to 100 rounds: each lays the list out wide enough to show every item, scans the named
        // views, and otherwise waits 100 ms, about 10 s in all before failing.
        for (int i = 0; i < 100; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), 200);
            list.layout(0, 0, 20000, 200);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView text = list.getChildAt(c).findViewById(nameId);
                // Answers the adapter position of the first child whose name view matches.
                if (text != null && name.equals(text.getText().toString())) return list.getChildAdapterPosition(list.getChildAt(c));
            }
            waitMain(100);
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void listsLoadedAtStartReachTheEditorsBars() throws Exception {
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        try { listsAtStart(); } finally { materials.stop(); System.clearProperty("material.server"); }
    }

    private void listsAtStart() throws Exception {
        // Resets the stores first, so the lists below come only from the launcher's own loading.
        freshStores();
        // Starts the app through its launch intent; its controller joins opened so it is destroyed
        // after the test.
        opened.add(Robolectric.buildActivity(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
        // Waits up to 100 rounds for all four stores to hold data; the bars below then assert on
        // what arrived.
        for (int i = 0; i < 100 && (MusicDataWrapper.getInstance().getMusicList().isEmpty() || MagicDataWrapper.getInstance().getMagics().isEmpty()
                || FingerDataManager.getInstance().getMaterials().isEmpty() || GifDataWrapper.getInstance().getGroups().isEmpty()); i++) {
            waitMain(100);
        }
        VideoMainActivity editor = openEditor(null);
        // Positions 0, 1, 3 and 5 are the magic, finger, music and sticker bars; each names an
        // item the stub server lists.
        waitForName((RecyclerView) openBar(editor, 0).findViewById(R.id.magic_container), R.id.main_op_item_name, "glow");
        editor.onBackPressed();
        waitMain(600);
        waitForName((RecyclerView) openBar(editor, 1).findViewById(R.id.magic_container), R.id.main_op_item_name, "heart");
        editor.onBackPressed();
        waitMain(600);
        waitForName((RecyclerView) openBar(editor, 3).findViewById(R.id.music_container_view), R.id.music_txt, "Silence");
        editor.onBackPressed();
        waitMain(600);
        TabLayout groups = openBar(editor, 5).findViewById(R.id.tabLayout);
        // Waits up to 50 rounds for the server's group to join the bundled one.
        for (int i = 0; i < 50 && groups.getTabCount() < 2; i++) waitMain(100);
        assertEquals(2, groups.getTabCount()); // the bundled group, then the server's "Fun"
    }

    @Test
    public void onlineMagicAndFingerEffectsDownloadUnpackAndApply() throws Exception {
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        try { onlineEffects(materials.getBase()); } finally { materials.stop(); System.clearProperty("material.server"); }
    }

    private void onlineEffects(String base) throws Exception {
        freshStores();
        // Removes any earlier unpacked copies so both effects must download again.
        delete(new File(new MagicStore(app).getDir(), "glow"));
        delete(new File(new FingerFileCache(app).getFingerDir(), "heart"));
        // Clearing the tracks means the last track read after the stroke is the one this test
        // drew.
        TrackFilterManager.getInstance().clearTracks();
        StoreTesting.load(done -> MagicDataWrapper.getInstance().fetchWithCallback(app, done)); // as the launcher does
        VideoMainActivity editor = openEditor(null);
        // The glow effect must unpack to a folder holding config.json in the magic store's
        // directory.
        assertEquals("glow", applyOnline(editor, 0, base + "/magic/glow.zip", "glow"));
        assertTrue(new File(new MagicStore(app).getDir(), "glow/config.json").isFile());
        editor.onBackPressed();
        waitMain(600);
        // The heart effect unpacks into the finger cache's directory in the same way.
        assertEquals("heart", applyOnline(editor, 1, base + "/finger/heart.zip", "heart"));
        assertTrue(new File(new FingerFileCache(app).getFingerDir(), "heart/config.json").isFile());
    }

    /**
     * In the bar at the position: a tap on the online effect downloads and unpacks it, a second tap
     * picks it; answers the effect a stroke on the video is then drawn with.
     */
    private String applyOnline(VideoMainActivity editor, int position, String zipUrl, String name) throws Exception {
        // Opens the bar, finds the effect's row, and taps it once to start the download.
        View bar = openBar(editor, position);
        RecyclerView list = bar.findViewById(R.id.magic_container);
        int at = waitForName(list, R.id.main_op_item_name, name);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        Map<String, ImageTaskRegistry.LoadRequest> loads = ImageTaskRegistry.getInstance().getRequests();
        // Loads are registered under the MD5 of the zip URL.
        String key = FileCache.md5(zipUrl);
        // Waits up to 100 rounds for that load to reach state 18.
        for (int i = 0; i < 100 && (loads.get(key) == null || loads.get(key).getState() != 18); i++) waitMain(100);
        // Scans the list again so the row shows its state after the download before the second
        // tap.
        waitForName(list, R.id.main_op_item_name, name);
        // The second tap picks the now unpacked effect.
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        ((GPUVideoView.OnFingerClickListener) bar).onFingerDown(100, 100);
        ((GPUVideoView.OnFingerClickListener) bar).onFingerUp();
        // The stroke from finger down and up at (100, 100) adds a track; the last track's magic
        // names the effect applied.
        List<ParticleTrack> tracks = TrackFilterManager.getInstance().getTracks();
        return tracks.get(tracks.size() - 1).getBaseMagicBean().getMagicName();
    }

    /**
     * Deletes a tree depth first; listFiles answers null for a plain file or a missing path, so
     * those are only deleted, and a missing path is left as it is.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
