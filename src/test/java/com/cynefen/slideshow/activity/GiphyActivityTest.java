/*
 * Robolectric tests of GiphyActivity against a local MaterialServer serving a temporary folder of
 * identical GIF files. They cover the trending grid, downloading through GifDownloadService and
 * then picking, a failure that resets only its own row, no download without storage, paging by
 * load-more, loading with no network or no server, and search. setUp clears the GIF database
 * singleton, calls storageWithRoom, writes the files and points the app at the server through the
 * material.server property; tearDown stops the server and clears the property. Most tests begin
 * with trending(), which waits for the first page to settle, and read results through the adapter
 * and the load-more footer text.
 */
package com.cynefen.slideshow.activity;

import static com.cynefen.slideshow.activity.GifLibraryActivityTest.GIF;
import static com.cynefen.slideshow.activity.GifLibraryActivityTest.tap;
import static com.cynefen.slideshow.activity.GifLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.storage.StoreTesting;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.download.GifDownloadService;

import org.bridazo.musicvideo.slideshowtemp.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Giphy against the material server stand-in: 25 "cat" GIFs and 2 "dog" GIFs; a page holds 24. */
@RunWith(RobolectricTestRunner.class)
public class GiphyActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private server.MaterialServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance gives each test a new database helper rather than one left
        // from an earlier test.
        ReflectionHelpers.setStaticField(GifSQLiteDBHelper.class, "sInstance", null);
        GifLibraryActivityTest.storageWithRoom();
        File group = new File(folder.getRoot(), "gif/G");
        group.mkdirs();
        for (int i = 0; i < 27; i++) {
            // i 0..24 give cat00..cat24, zero-padded so that name order matches number order, and
            // 25 and 26 give dog25 and dog26; every file holds the same GIF bytes.
            Files.write(new File(group, i < 25 ? String.format("cat%02d.gif", i) : "dog" + i + ".gif").toPath(), GIF);
        }
        server = new server.MaterialServer(0, folder.getRoot());
        // The property points the app at this server; tearDown clears it so later tests do not
        // inherit it.
        System.setProperty("material.server", server.getBase());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("material.server");
    }

    @Test
    public void trendingThenDownloadAndPick() throws Exception {
        GiphyActivity activity = trending();
        assertEquals("cat00", activity.adapter.getItem(0).getName());
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);

        tap(grid, 1);
        assertTrue("not downloaded yet: no pick", !activity.isFinishing());
        layout(grid);
        // The download button starts GifDownloadService; Robolectric only records the intent, so
        // the service is built and run with it here.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_download).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GifDownloadService.class, start).create().startCommand(0, 1);
        // Waits for download state 0, after which a tap on the same row picks the file.
        waitFor(() -> activity.adapter.getItem(1).getDownloadState() == 0);
        tap(grid, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File file = new File(shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        // The picked file is named after position 1's item and holds the served GIF bytes
        // unchanged.
        assertEquals("cat01", file.getName());
        assertTrue(Arrays.equals(GIF, Files.readAllBytes(file.toPath())));
        // fileType 1 is what this screen returns with a GIF.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("fileType", 0));
    }

    /** Of two downloads under way one fails: only its row gets its button back, the other keeps its progress. */
    @Test
    public void aFailedDownloadResetsOnlyItsOwnRow() throws Exception {
        GiphyActivity activity = trending();
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_download).performClick();
        // Both rows are downloading before the failure arrives.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_download).performClick();

        // Progress -1 for row 1's URL is the failure; sendBroadcastSync delivers it before the
        // asserts run.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("picsjoin.intent.action.UPDATE_PROGRESS")
                .putExtra("url", activity.adapter.getItem(1).getUrl()).putExtra("progress", -1));

        View other = grid.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 still shows its progress bar and keeps its button hidden.
        assertEquals(View.VISIBLE, other.findViewById(R.id.rpb_item_download).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.item_download).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_download).getVisibility());
        // The failed row's state is set back to 2.
        assertEquals(2, activity.adapter.getItem(1).getDownloadState());
    }

    /** Without room on the device no download starts. */
    @Test
    public void noStorageStartsNoDownload() throws Exception {
        // Resetting ShadowStatFs drops the storage set up in setUp, so the storage check fails.
        ShadowStatFs.reset();
        GiphyActivity activity = trending();
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);

        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_download).performClick();

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("SDCard is unavailable", ShadowToast.getTextOfLatestToast());
    }

    /** Load-more asks from the number of GIFs the query has counted and appends; an empty page ends paging. */
    @Test
    public void loadMoreAppendsTheNextPageAndAnEmptyPageEndsPaging() throws Exception {
        GiphyActivity activity = trending();
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);

        // Scrolls again on each poll, because a page is asked for only when the end is reached
        // anew, until the footer shows that paging has ended.
        waitFor(() -> {
            grid.scrollBy(0, 100000);   // to the end of the list, which asks for more
            return footer(activity).getText().toString().equals("No more data");
        });
        // The first page gave 24 items and the second gave the remaining 3: cat24, dog25 and
        // dog26.
        assertEquals(Arrays.asList("cat00", "cat23", "cat24", "dog25", "dog26"), names(activity, 0, 23, 24, 25, 26));
        assertEquals(27, activity.adapter.getAdapterItemCount());
        // itemCount, the query's count, agrees with the adapter's 27.
        assertEquals(27, activity.itemCount);
    }

    /** A load-more without a network ends at once, so that the list asks again once there is one. */
    @Test
    public void loadMoreWithoutNetworkLeavesTheListReadyToAskAgain() throws Exception {
        GiphyActivity activity = trending();
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // No active network for the first load-more; the original info is kept so it can be
        // restored.
        shadowOf(network).setActiveNetworkInfo(null);

        grid.scrollBy(0, 100000);
        // The footer is back at its idle text rather than Loading..., so the list can ask again.
        assertEquals("Pull up to load more", footer(activity).getText().toString());
        shadowOf(network).setActiveNetworkInfo(connected);
        waitFor(() -> {
            // A short scroll up, then down again, makes the list reach its end anew and ask once
            // more.
            grid.scrollBy(0, -10);
            grid.scrollBy(0, 100000);
            return footer(activity).getText().toString().equals("No more data");
        });
        assertEquals(27, activity.adapter.getAdapterItemCount());
    }

    /** With the server down the screen says so and paging ends. */
    @Test
    public void serverDownSaysSoAndEndsPaging() throws Exception {
        StoreTesting.serverDown();
        // Built directly rather than through trending(), whose wait for 24 items would never end.
        GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class, new Intent(app, GiphyActivity.class)).setup().get();

        waitFor(() -> footer(activity).getText().toString().equals("No more data"));
        assertEquals("Connection failed, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.adapter.getAdapterItemCount());
    }

    @Test
    public void searchReplacesTheListWithMatches() throws Exception {
        GiphyActivity activity = trending();

        // The second argument submits the query, which starts the search.
        activity.searchView.setQuery("dog", true);
        waitFor(() -> activity.adapter.getAdapterItemCount() == 2);

        assertEquals(Arrays.asList("dog25", "dog26"), names(activity, 0, 1));
        // itemCount follows the search's count of 2, not trending's.
        assertEquals(2, activity.itemCount);
    }

    /** A search for text with an ampersand sends the whole text as the query. */
    @Test
    public void searchTextWithAnAmpersandStaysOneQuery() throws Exception {
        GiphyActivity activity = trending();
        // Added after the server has started; the search must still find it.
        Files.write(new File(folder.getRoot(), "gif/G/cat&dog.gif").toPath(), GIF);

        activity.searchView.setQuery("cat&dog", true);
        waitFor(() -> activity.adapter.getAdapterItemCount() == 1);

        // A single match whose name keeps the ampersand shows the text was not split at "&".
        assertEquals("cat&dog", activity.adapter.getItem(0).getName());
    }

    /**
     * Opens the screen and waits until the trending page is in and laid out and no load-more is
     * under way (a first page laid out at the list's end asks for more at once).
     */
    private GiphyActivity trending() throws Exception {
        GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class, new Intent(app, GiphyActivity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_giphy);
        // At least 24 items means one full page has arrived.
        waitFor(() -> activity.adapter.getAdapterItemCount() >= 24 && !grid.hasPendingAdapterUpdates()
                && !grid.isLayoutRequested() && !footer(activity).getText().toString().equals("Loading..."));
        return activity;
    }

    private static TextView footer(GiphyActivity activity) {
        // Child 1 of the load-more view is the text that the tests read.
        return (TextView) ((ViewGroup) activity.adapter.getCustomLoadMoreView()).getChildAt(1);
    }

    private static List<String> names(GiphyActivity activity, int... positions) {
        List<String> names = new ArrayList<>();
        for (int p : positions) {
            names.add(activity.adapter.getItem(p).getName());
        }
        return names;
    }

    /** Lays the grid out at a phone's size, so that its first rows have views to tap. */
    private static void layout(RecyclerView grid) {
        // Exact phone-sized measure and layout; without them findViewHolderForAdapterPosition
        // finds no holder for the rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }
}
