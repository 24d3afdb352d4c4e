package com.cynefen.slideshow.activity;

import static org.junit.Assert.assertEquals;

import app.storage.StoreTesting;

import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class GiphyActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MaterialServer server;

    @After
    public void tearDown() {
        if (server != null) {
            StoreTesting.stop(server);
        }
        System.clearProperty("material.server");
    }

    @Test
    public void trendingLoadsAPageLoadMoreAddsTheRestAndSearchReplacesThem() throws Exception {
        // 26 stickers: more than one page of the bundled config's limit (24)
        File group = new File(folder.getRoot(), "gif/Lots");
        group.mkdirs();
        for (int i = 0; i < 26; i++) {
            Files.copy(new File("stubs/server/material/gif/Fun/hello.gif").toPath(),
                    new File(group, String.format("g%02d.gif", i)).toPath());
        }
        server = new MaterialServer(0, folder.getRoot());
        System.setProperty("material.server", server.getBase());

        final GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class).setup().get();
        StoreTesting.waitFor(() -> activity.adapter.getAdapterItemCount() == 24);
        assertEquals(24, activity.itemCount);

        new RefreshListener(activity).onLoadMore(false);
        StoreTesting.waitFor(() -> activity.adapter.getAdapterItemCount() == 26);

        activity.searchView.setQuery("g01", true);
        StoreTesting.waitFor(() -> activity.adapter.getAdapterItemCount() == 1);
        assertEquals("g01", activity.adapter.getItem(0).getName());
        assertEquals(1, activity.itemCount);
    }

    @Test
    public void withTheServerDownTheScreenSaysTheConnectionFailed() throws Exception {
        StoreTesting.serverDown();
        final GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class).setup().get();
        StoreTesting.waitFor(() -> activity.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.adapter.getAdapterItemCount());
    }
}
