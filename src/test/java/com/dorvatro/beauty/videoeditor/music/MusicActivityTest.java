/*
 * Drives the music picker, its history screen and the editor's music bar under Robolectric, and
 * checks what each hands back through EventBus or to the bar's player. The songs come from three
 * sources the tests build. Local songs come from the Media provider registered under the "media"
 * authority. Online songs come from a MaterialServer serving stubs/server/material, whose address
 * is passed in the material.server system property. History rows are written straight into the
 * Room database. setUp empties the singleton stores and the database holder before each test;
 * tearDown destroys every started activity, unregisters the receiver, releases the player and
 * stops the server.
 */
package com.dorvatro.beauty.videoeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.dorvatro.beauty.videoeditor.music.bean.MusicDao;
import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.dorvatro.beauty.videoeditor.widget.opbar.MusicOpBar;
import com.videoeditor.slideshow.music.beat.star.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The music picker and its history screen, started as the editors' music bars start them, on songs made
 * here: local songs in a MediaStore provider, the online list from the material server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /** MediaStore's audio table: the songs of the test (title, path, duration in ms). */
    public static class Media extends ContentProvider {
        /**
         * The list is static, so the provider instance Robolectric creates and the song() helper
         * share it; setUp empties it. Each row is {id, title, album, path, duration ms}, in the
         * cursor's column order.
         */
        static final List<Object[]> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores projection, selection and sort order and returns all rows in the
            // order song() added them.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "album", "_data", "duration"});
            for (Object[] song : songs) {
                cursor.addRow(song);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Stands where the editor's bar stands: receives what the screens hand back. */
    public static class Receiver {
        /**
         * Events are kept in arrival order; tests read either the first or the latest.
         */
        final List<MusicEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MusicEvent event) {
            events.add(event);
        }
    }

    /**
     * Holds every controller start() built, so tearDown can take each one down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private server.MaterialServer server;
    private Receiver receiver;
    private VideoImageShowView player;

    @Before
    public void setUp() throws Exception {
        // the stores are singletons: each test starts from an empty list and a fresh database
        MusicDataWrapper.getInstance().getGroups().clear();
        MusicDataWrapper.getInstance().getMusicList().clear();
        // MaterialDatabaseHolder keeps its database in the static field instance. Setting it to
        // null makes the next getInstance build a new database instead of reusing the one from the
        // previous test.
        Field holder = MaterialDatabaseHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        Media.songs.clear();
        // "media" is MediaStore's authority, so audio queries on MediaStore URIs reach the Media
        // provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Port 0 lets the server take any free port; getBase gives the resulting address for the
        // system property.
        server = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", server.getBase());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // pause, stop, destroy walks back down the lifecycle from the resumed state that
            // setup() left.
            controller.pause().stop().destroy();
        }
        if (receiver != null) {
            EventBus.getDefault().unregister(receiver);
        }
        if (player != null) {
            player.release(); // ends its PlayControl thread, as the editor does
        }
        server.stop();
        System.clearProperty("material.server");
    }

    /**
     * Writes a 16-byte file under Music/ on external storage and adds a provider row whose id is
     * the list size plus one, so ids start at 1. It also tells ShadowMediaPlayer that the path
     * lasts durationMs, with no preparation delay. For example, song("Beat", 100000) adds {1,
     * "Beat", "Album", ".../Music/Beat.mp3", 100000}.
     */
    private static String song(String title, int durationMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[16]);
        Media.songs.add(new Object[]{Media.songs.size() + 1, title, "Album", file.getPath(), durationMs});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getPath();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup() runs create, start, resume and makes the activity visible, so views are laid out
        // before the test looks them up.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * These are the picker's extras. musicAudio is the volume from 0 to 1, audioEnable controls
     * whether the volume bar shows, and rhythm selects the fixed-window clip mode.
     */
    private Intent pickerIntent(float volume, boolean audioEnable, boolean rhythm) {
        return new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("musicAudio", volume).putExtra("audioEnable", audioEnable).putExtra("rhythm", rhythm);
    }

    private void receive() {
        receiver = new Receiver();
        EventBus.getDefault().register(receiver);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 15 s. Each round runs main-looper tasks due within 20 ms of shadow time,
        // then sleeps 5 ms of real time so download and database threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Room refuses the main thread. */
    private static <T> T db(Callable<T> call) throws Exception {
        // Uses a new thread for each call and shuts it down afterwards. get() rethrows a failure
        // in the call, wrapped in ExecutionException.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(call).get();
        } finally {
            thread.shutdown();
        }
    }

    private static void idle() {
        // Moves the shadow clock on by 500 ms, running delayed posts as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row (RecyclerView item) that shows the title, or null. */
    private static View row(View root, String title) {
        // Searches depth first for a visible TextView whose text equals title exactly, then climbs
        // to the ancestor whose parent is the RecyclerView; that ancestor is the item view. A
        // matching text outside any RecyclerView yields null, and the search goes on with later
        // siblings.
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            View view = root;
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view.getParent() instanceof RecyclerView ? view : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tab(Activity picker, int index) {
        TabLayout tabs = picker.findViewById(R.id.music_tab);
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        idle();
    }

    private static void drag(View view, float fromX, float toX) {
        // All three events share the down time t. y is the view's vertical middle. The move jumps
        // from fromX to toX in a single event.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The video editor's bar opens the picker; preview, clip, volume and apply reach the bar's player. */
    @Test
    public void pickerHandsTheClippedSongBackToTheEditorsBar() throws Exception {
        String path = song("Song One", 100000);
        // A bare Activity hosts the bar and the player, as the editor does.
        Activity editor = start(Activity.class, null);
        player = new VideoImageShowView(editor);
        MusicOpBar bar = new MusicOpBar(editor);
        bar.setVideoInfo(player);
        editor.setContentView(bar);
        // The bar loads the online groups itself. The test waits until they arrive and then idles,
        // so the Store row is drawn before it is looked up.
        waitFor(() -> !MusicDataWrapper.getInstance().getGroups().isEmpty());
        idle();
        row(bar, "Store").findViewById(R.id.music_img).performClick();
        // The tap starts the picker through the application. The test takes the intent, with the
        // bar's extras, from the shadow and starts the picker with it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());

        MusicActivity picker = start(MusicActivity.class, intent);
        TabLayout tabs = picker.findViewById(R.id.music_tab);
        // Two tabs: Local for the provider's songs, and Calm, the server's only group.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Local", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.music_g_name)).getText());
        assertEquals("Calm", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.music_g_name)).getText());
        tab(picker, 0);
        View control = picker.findViewById(R.id.op_bar_confirm);

        // The first tap plays the song and shows confirm. A second tap on the same row stops
        // playback, clears mediaPlayer and hides confirm. A third tap selects the song again.
        row(picker.findViewById(R.id.music_pager), "Song One").performClick();
        idle();
        MusicFragment fragment = picker.musicFragment;
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertTrue(control.isShown());
        row(picker.findViewById(R.id.music_pager), "Song One").performClick();
        idle();
        assertNull(fragment.mediaPlayer);
        assertFalse(control.isShown());

        row(picker.findViewById(R.id.music_pager), "Song One").performClick();
        idle();
        SeekBar volume = picker.findViewById(R.id.music_lib_progress);
        assertEquals(100, volume.getProgress()); // the bar's music volume (1.0) comes in as musicAudio
        // 30 of 100 is the 0.3 asserted on the player below.
        volume.setProgress(30);
        MusicClipView clip = picker.findViewById(R.id.music_lib_clip_view);
        float handle = clip.getResources().getDimension(R.dimen.handle_width);
        // The track is the view width less two handle widths. Dragging the left handle from its
        // centre to a quarter of the track moves the start to 25% of 100000 ms, which is 25000,
        // while the end stays at 100000.
        drag(clip, handle / 2, (clip.getWidth() - 2 * handle) * 0.25f);
        control.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(path, player.getmAudioPath());
        assertEquals(25000, player.getmAudioStartTime());
        assertEquals(100000, player.getmAudioEndTime());
        assertEquals(0.3f, player.getAudioVolume(), 0.001f);
        idle();
        assertNotNull(row(bar, "Song One"));
        // The bar registered itself with EventBus, and tearDown only unregisters the receiver, so
        // the bar is unregistered here.
        EventBus.getDefault().unregister(bar);
    }

    /**
     * In rhythm mode the clip is a fixed 25 s window that moves with its handles; without audioEnable
     * (the slideshow's bar) the volume bar is hidden and musicAudio goes back unchanged.
     */
    @Test
    public void rhythmModeKeepsATwentyFiveSecondClip() throws Exception {
        song("Beat", 100000);
        receive();
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.4f, false, true));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Beat") != null);
        row(picker.findViewById(R.id.music_pager), "Beat").performClick();
        idle();
        MusicClipView clip = picker.findViewById(R.id.music_lib_clip_view);
        // the right handle dragged to the end takes the left one along
        float handle = clip.getResources().getDimension(R.dimen.handle_width);
        // The right handle's centre lies a quarter of the track plus 1.5 handle widths from the
        // left edge: one width for the left handle and half a width to reach the right handle's
        // centre. That is the 25 s mark. Dragging it to the view's end carries the fixed 25000 ms
        // window to 75000..100000.
        drag(clip, (clip.getWidth() - 2 * handle) * 0.25f + handle * 1.5f, clip.getWidth());
        picker.findViewById(R.id.op_bar_confirm).performClick();

        MusicEvent event = receiver.events.get(0);
        // Here time carries the clip's end and type its start, both in ms.
        assertEquals(100000, event.time);
        assertEquals(75000, event.type, 100);
        assertEquals(0.4f, event.volume, 0.001f);
    }

    /** Clip bounds: a handle stops at the song's end and at the other handle. */
    @Test
    public void clipHandlesStayInsideTheSongAndInOrder() throws Exception {
        song("Beat", 100000);
        receive();
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.5f, true, false));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Beat") != null);
        row(picker.findViewById(R.id.music_pager), "Beat").performClick();
        idle();
        MusicClipView clip = picker.findViewById(R.id.music_lib_clip_view);
        float handle = clip.getResources().getDimension(R.dimen.handle_width);
        // The right handle, pushed 50 px past the view, stays at the song's end. The left handle,
        // then dragged to the far end, stops at the right handle, so start and end are both
        // 100000.
        drag(clip, clip.getWidth() - handle / 2, clip.getWidth() + 50);
        drag(clip, handle / 2, clip.getWidth());
        picker.findViewById(R.id.op_bar_confirm).performClick();

        MusicEvent event = receiver.events.get(0);
        assertEquals(100000, event.time);
        assertEquals(100000, event.type);
    }

    /** Typing a name shows only the matching songs over the tabs; back leaves search, a second back the picker. */
    @Test
    public void typingFiltersTheSongsAndBackLeavesSearch() throws Exception {
        song("Song One", 60000);
        song("Other", 60000);
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.5f, true, false));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Other") != null);
        View search = picker.findViewById(R.id.music_search);
        EditText box = picker.findViewById(R.id.music_edit_et);
        // The upper-case "ONE" still finds "Song One", which shows that matching ignores case.
        box.setText("ONE");
        waitFor(() -> row(search, "Song One") != null);
        assertNull(row(search, "Other"));

        // The first back leaves search and empties the box, and the picker stays open; the second
        // back finishes it.
        picker.findViewById(R.id.music_back).performClick();
        assertFalse(search.isShown());
        assertEquals("", box.getText().toString());
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.music_back).performClick();
        assertTrue(picker.isFinishing());
    }

    /** The search rule: the keyword matches anywhere in the name, ignoring case; a broken pattern matches nothing. */
    @Test
    public void searchMatchesNamesIgnoringCase() {
        // matchesPattern is called on a fragment that was never attached. The third pattern has an
        // unclosed group, and the call gives false rather than throwing.
        MusicFragment fragment = new MusicFragment();
        assertTrue(fragment.matchesPattern(".*one.*", "Song One"));
        assertFalse(fragment.matchesPattern(".*two.*", "Song One"));
        assertFalse(fragment.matchesPattern(".*(.*", "Song One"));
    }

    /** An online song is downloaded from the material server into the song folder and the history. */
    @Test
    public void downloadingAnOnlineSongSavesItAndOffersApply() throws Exception {
        receive();
        final boolean[] fetched = {false};
        // the editor's bar loads the online list before it opens the picker
        MusicDataWrapper.getInstance().fetchMusic(RuntimeEnvironment.getApplication(), () -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.5f, true, false));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Silence") != null);
        View row = row(picker.findViewById(R.id.music_pager), "Silence");
        // A song not yet on disk shows the download indicator.
        assertTrue(row.findViewById(R.id.ma_item_s_i).isShown());
        row.performClick();

        File mp3 = new File(picker.musicFragment.musicManager.getMusicDir(), "Silence.mp3");
        MusicDao dao = MaterialDatabaseHolder.getInstance(picker).getDatabase().musicDao();
        // The download has to produce both the file in the music manager's folder and one history
        // row. The database is read through db() off the main thread.
        waitFor(() -> mp3.exists() && db(dao::getAll).size() == 1);
        // The saved file has the same length as the file the server serves, so the whole file was
        // written.
        assertEquals(new File("stubs/server/material/music/Calm/Silence.mp3").length(), mp3.length());
        assertEquals(mp3.getPath(), db(dao::getAll).get(0).path);
        // Once the song is saved the row offers Apply, and tapping it sends the saved path back.
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Silence").findViewById(R.id.ma_txt_apply).isShown());
        row(picker.findViewById(R.id.music_pager), "Silence").findViewById(R.id.ma_txt_apply).performClick();

        MusicEvent event = receiver.events.get(receiver.events.size() - 1);
        assertEquals(mp3.getPath(), event.entity.getUrl());
        assertTrue(picker.isFinishing());
    }

    /** A song downloaded from the search is saved with its length; its history row shows it and Apply sends it whole. */
    @Test
    public void aSongDownloadedFromTheSearchKeepsItsLength() throws Exception {
        receive();
        final boolean[] fetched = {false};
        MusicDataWrapper.getInstance().fetchMusic(RuntimeEnvironment.getApplication(), () -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        // getTime is in seconds. The history row stores it ×1000 and shows it as mm:ss; for
        // example, 75 s gives 75000 and "01:15".
        int seconds = MusicDataWrapper.getInstance().getGroups().get(0).getMusicList().get(0).getTime();
        assertTrue(seconds > 0);
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.5f, true, false));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Silence") != null);
        View search = picker.findViewById(R.id.music_search);
        ((EditText) picker.findViewById(R.id.music_edit_et)).setText("sil");
        waitFor(() -> row(search, "Silence") != null);
        row(search, "Silence").performClick();

        MusicDao dao = MaterialDatabaseHolder.getInstance(picker).getDatabase().musicDao();
        waitFor(() -> db(dao::getAll).size() == 1);
        assertEquals(seconds * 1000, db(dao::getAll).get(0).time);
        picker.findViewById(R.id.music_back).performClick();
        picker.findViewById(R.id.music_history).performClick();
        // The picker opens history for a result. The test takes that intent from the picker's
        // shadow and starts the history screen with it.
        MusicHistoryActivity history = start(MusicHistoryActivity.class, shadowOf(picker).getNextStartedActivityForResult().intent);
        RecyclerView list = history.findViewById(R.id.base_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60),
                ((TextView) list.getChildAt(0).findViewById(R.id.downloaded_i_time)).getText().toString());
        list.getChildAt(0).findViewById(R.id.downloaded_i_apply).performClick();
        assertEquals(seconds * 1000, receiver.events.get(receiver.events.size() - 1).time);
    }

    /** A search row drawn again while its song downloads follows that download and keeps the song when it ends. */
    @Test
    public void aSearchRowDrawnDuringItsDownloadSavesTheSongWhenItEnds() throws Exception {
        final boolean[] fetched = {false};
        MusicDataWrapper.getInstance().fetchMusic(RuntimeEnvironment.getApplication(), () -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.5f, true, false));
        waitFor(() -> row(picker.findViewById(R.id.music_pager), "Silence") != null);
        // The download registry files requests under the md5 of the song's URL. Putting a running
        // request there before the search row is drawn means the row finds a download already in
        // progress.
        String key = cache.core.FileCache.md5(MusicDataWrapper.getInstance().getGroups().get(0).getMusicList().get(0).getUrl());
        app.imageloader.ImageTaskRegistry.LoadRequest download = new app.imageloader.ImageTaskRegistry.LoadRequest(key);
        download.setState(19); // running, as a tap on the search row left it
        app.imageloader.ImageTaskRegistry.getInstance().getRequests().put(key, download);
        ((EditText) picker.findViewById(R.id.music_edit_et)).setText("sil");
        waitFor(() -> row(picker.findViewById(R.id.music_search), "Silence") != null);
        // Calling the callback the row attached ends the download by hand; the row must then save
        // the song in the database.
        download.getCallback().onComplete(download);
        MusicDao dao = MaterialDatabaseHolder.getInstance(picker).getDatabase().musicDao();
        waitFor(() -> db(dao::getAll).size() == 1);
    }

    /**
     * History lists the downloaded songs newest first (rows without a file left out); delete asks,
     * then removes row, file and database row; apply hands the song back with RESULT_OK, which closes the
     * picker too.
     */
    @Test
    public void historyListsNewestFirstDeletesAndApplies() throws Exception {
        // All three rows have 42000 ms. "Gone" gets no file, so the list leaves it out and shows
        // two rows. Newest first puts "New", inserted last, at the top.
        MusicDao dao = MaterialDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().musicDao();
        File dir = new File(Environment.getExternalStorageDirectory(), "songs");
        dir.mkdirs();
        String[] names = {"Old", "Gone", "New"};
        for (String name : names) {
            MusicEntity entity = new MusicEntity();
            entity.uid = name;
            entity.name = name;
            entity.path = new File(dir, name + ".mp3").getPath();
            entity.netPath = "http://127.0.0.1/" + name + ".mp3";
            entity.time = 42000;
            if (!name.equals("Gone")) {
                Files.write(new File(entity.path).toPath(), new byte[16]);
            }
            db(() -> {
                dao.insertAll(entity);
                return null;
            });
        }
        receive();
        MusicActivity picker = start(MusicActivity.class, pickerIntent(0.7f, true, false));
        picker.findViewById(R.id.music_history).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        MusicHistoryActivity history = start(MusicHistoryActivity.class, intent);
        RecyclerView list = history.findViewById(R.id.base_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("New", ((TextView) list.getChildAt(0).findViewById(R.id.downloaded_i_name)).getText());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(R.id.downloaded_i_name)).getText());

        list.getChildAt(1).findViewById(R.id.downloaded_i_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_d_yes).performClick();
        // Deleting "Old" removes its file and its database row, so the three rows drop to two;
        // "Gone"'s row remains.
        waitFor(() -> !new File(dir, "Old.mp3").exists() && db(dao::getAll).size() == 2);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.downloaded_i_apply).performClick();
        MusicEvent event = receiver.events.get(receiver.events.size() - 1);
        assertEquals(new File(dir, "New.mp3").getPath(), event.entity.getUrl());
        // The history row sends the stored 42000 ms and the 0.7 volume the picker was started
        // with.
        assertEquals(42000, event.time);
        assertEquals(0.7f, event.volume, 0.001f);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        // A cancelled result leaves the picker open; only RESULT_OK finishes it.
        shadowOf(picker).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
    }
}
