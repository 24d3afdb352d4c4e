/*
 * Tests MyVideoActivity's grid of the videos in the app's myvideo folder under
 * MusicStore.MUSIC_ROOT_DIR. noFolder empties and removes the folder before each test, so no test
 * sees another's files. put writes small files there and registers a duration for the retriever.
 * open builds the activity and drives the main looper until the background scan has set the grid
 * adapter, and shownNames reads each shown title. The tests cover tapping a video, the empty
 * state, and the order and filtering of files.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.videoeditor.slideshow.music.beat.star.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My videos: the grid of the app's video folder, the viewer intent, the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Must be the same folder the activity scans, so it is built from the same root and the
     * package name.
     */
    private final File folder = new File(MusicStore.MUSIC_ROOT_DIR + app.getPackageName() + "/myvideo/");

    @Before
    public void noFolder() {
        // listFiles returns null when the folder does not exist, which skips the loop. A folder
        // can be deleted only once it is empty, so its files go first.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
    }

    /** A tiny file in the video folder; the host's retriever reads no file, it answers the duration it is given. */
    private File put(String name, String durationMs) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // The eight bytes give the file some content. With a null duration nothing is registered,
        // so the retriever has no duration for that file.
        Files.write(file.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        return file;
    }

    /** Opens the screen and waits for the background scan to bind the grid. */
    private MyVideoActivity open() throws InterruptedException {
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // Polls up to 200 × 20 ms, sleeping so the worker can run and then idling the looper so
        // its posted result binds the grid.
        for (int wait = 0; wait < 200 && screen.videoList.getAdapter() == null; wait++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // One more idle runs anything posted after the adapter was set.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private List<String> shownNames(MyVideoActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.videoList.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions not laid out, so every
            // item must be on screen.
            View item = screen.videoList.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) item.findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void twoVideosShowAndATapOpensTheViewer() throws Exception {
        put("first.mp4", "3000");
        File second = put("second.mp4", "5000");
        MyVideoActivity screen = open();
        assertEquals(View.VISIBLE, screen.videoList.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_content).getVisibility());
        assertEquals(2, screen.videoList.getAdapter().getItemCount());
        // The test does not fix the grid order, so it finds the item by its name.
        int at = shownNames(screen).indexOf("second");
        screen.videoList.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(second), view.getData());
        // The viewer intent carries the file's Uri and a generic video type.
        assertEquals("video/*", view.getType());
    }

    @Test
    public void withNoVideosTheEmptyStateLeadsToTheGallery() {
        // With no files, the screen is checked at once, without waiting for the scan.
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        View empty = screen.findViewById(R.id.no_content);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.videoList.getVisibility());
        empty.performClick();
        assertEquals(SingleGalleryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening the gallery from the empty state also finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theGridKeepsTheFolderOrderAndSkipsWhatIsNoVideo() throws Exception {
        put("b.mp4", "1000");
        put("notes.txt", null);
        put("a.mp4", "1000");
        put("c.mp4", "1000");
        List<String> expected = new ArrayList<>();
        // The expected order is the folder's own listing order with .mp4 removed, and notes.txt,
        // which has no duration, must not show.
        for (String name : folder.list()) {
            if (name.endsWith(".mp4")) {
                expected.add(name.substring(0, name.length() - 4));
            }
        }
        assertEquals(expected, shownNames(open()));
    }
}
