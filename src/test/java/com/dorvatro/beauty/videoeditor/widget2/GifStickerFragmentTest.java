/*
 * Exercises GifStickerFragment hosted in a bare FragmentActivity over a fresh GIF database. Setup
 * clears the helper's singleton, sets up storage through GifLibraryActivityTest, and registers
 * this object on the default EventBus, so every Intent posted there is copied into posted;
 * teardown unregisters it. The tests cover picking a bundled sticker and a downloaded online one,
 * tabs and pages after a sync signal adds a group, a single Local tab after the view is rebuilt,
 * and a page's window attach and detach. waitFor, from GifLibraryActivityTest, is handed the
 * condition each step needs.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import static com.cynefen.slideshow.activity.GifLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.cynefen.slideshow.activity.GifLibraryActivityTest;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.download.GifDownloadService;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The GIF sticker tabs of the editor's sticker bar: the bundled group first, a pick posted on the bus. */
@RunWith(RobolectricTestRunner.class)
public class GifStickerFragmentTest {
    private final List<Intent> posted = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onGifLibraryResult(Intent data) {
        // Copies the posted Intent, so later changes to the posted object cannot alter what was
        // recorded.
        posted.add(new Intent(data));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a new helper instead of reusing one
        // from an earlier test.
        ReflectionHelpers.setStaticField(GifSQLiteDBHelper.class, "sInstance", null);
        GifLibraryActivityTest.storageWithRoom();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default bus keeps this test object and keeps delivering to it in later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void localGroupShowsAndPickPostsIt() throws Exception {
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        try {
            ContentValues values = new ContentValues();
            values.put("title", "hello");
            // The download URL and the icon both point at the same served file; the row belongs to
            // group "Fun".
            values.put("url", s.getBase() + "/gif/Fun/hello.gif");
            values.put("icon_url", s.getBase() + "/gif/Fun/hello.gif");
            values.put("_group", "Fun");
            GifSQLiteDBHelper.getInstance(app).getWritableDatabase().insert("Gif_ResourceInfo", null, values);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GifStickerFragment()).commitNow();
            TabLayout tabs = host.findViewById(R.id.tabLayout);
            // Two tabs: the bundled local group first, then the Fun group from the database.
            waitFor(() -> tabs.getTabCount() == 2);
            ViewPager pager = host.findViewById(R.id.viewPager);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // The page with seven stickers is the local one. Clicking position 1 posts "gif/2.gif"
            // with file type 0 straight away, with no download.
            StickerPagerView local = page(pager, 7);
            local.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, posted.size());
            assertEquals("gif/2.gif", posted.get(0).getStringExtra("filePath"));
            assertEquals(0, posted.get(0).getIntExtra("fileType", -1));

            // a sticker of the online group downloads through the service, then is posted
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StickerPagerView online = page(pager, 1);
            online.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The click only records a start of GifDownloadService. The test builds that service
            // from the recorded intent and runs its start command itself.
            Robolectric.buildService(GifDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitFor(() -> posted.size() > 1);
            // Extra idle time lets any second post of the same download show up before the count
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // the download is posted once; the local sticker picked before stays as it was
            assertEquals(2, posted.size());
            assertEquals("gif/2.gif", posted.get(0).getStringExtra("filePath"));
            File file = new File(posted.get(1).getStringExtra("filePath"));
            assertTrue(file.isFile());
            // The downloaded file is named after the row's title, "hello", with no extension.
            assertEquals("hello", file.getName());
            assertEquals("hello", posted.get(1).getStringExtra("fileName"));
        } finally {
            s.stop();
        }
    }

    /** After a sync adds a group, each tab's page shows that tab's group. */
    @Test
    public void pagesFollowTheGroupsAfterASync() throws Exception {
        group("Fun", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GifStickerFragment()).commitNow();
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);

        // Art gets group_sort 1, below Fun's 2. The notification on the sync URI makes the
        // fragment reload its groups, giving three tabs.
        group("Art", 1);
        app.getContentResolver().notifyChange(GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, null);
        waitFor(() -> tabs.getTabCount() == 3);
        ViewPager pager = host.findViewById(R.id.viewPager);
        // Item 1 is expected to be Art, so groups after the local tab follow group_sort ascending,
        // not insertion order.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        for (int i = 0; i < pager.getChildCount(); i++) {
            StickerPagerView page = (StickerPagerView) pager.getChildAt(i);
            // Pager children are not kept in adapter order, so the page on show is found as the
            // child whose left edge equals the pager's scroll position.
            if (page.getLeft() == pager.getScrollX()) {
                StickerPagerView.StickerViewHolder first = (StickerPagerView.StickerViewHolder) page.findViewHolderForAdapterPosition(0);
                assertEquals("Art", first.sticker.getName());
                return;
            }
        }
        throw new AssertionError("no page on show");
    }

    /** With no online group, the fragment's view made again (detach, attach) still has one Local tab. */
    @Test
    public void localTabStaysOneWhenTheViewIsMadeAgain() throws Exception {
        // No rows were inserted, so only the local tab exists.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GifStickerFragment fragment = new GifStickerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((TabLayout) host.findViewById(R.id.tabLayout)).getTabCount());

        // Detach destroys the fragment's view and attach builds it again. The tab count must stay
        // 1 rather than gain a second Local tab.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((TabLayout) host.findViewById(R.id.tabLayout)).getTabCount());
    }

    /** A sticker page made by the layout constructor attaches to a window and leaves it. */
    @Test
    public void pageMadeByTheLayoutConstructorAttachesAndDetaches() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The two-argument constructor is the one layout inflation uses; attrs is null here.
        StickerPagerView page = new StickerPagerView(host, null);
        host.setContentView(page);
        assertTrue(page.isAttachedToWindow());
        // Replacing the content view removes the page from the window.
        host.setContentView(new android.view.View(host));
        assertFalse(page.isAttachedToWindow());
    }

    /**
     * Inserts one row named after its group, with the given group_sort.
     */
    private void group(String name, int sort) {
        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("url", "http://127.0.0.1:9/" + name + ".gif");
        values.put("_group", name);
        values.put("group_sort", sort);
        GifSQLiteDBHelper.getInstance(app).getWritableDatabase().insert("Gif_ResourceInfo", null, values);
    }

    /** The page holding that many stickers. */
    private static StickerPagerView page(ViewPager pager, int stickers) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            StickerPagerView page = (StickerPagerView) pager.getChildAt(i);
            if (page.getAdapter().getItemCount() == stickers) {
                return page;
            }
        }
        throw new AssertionError("no page of " + stickers);
    }
}
