/*
 * Checks that MusicRepository.preloadDefaultMusic copies the bundled Happiness.mp3 asset to the
 * path MusicStore gives the default song, and that a later call leaves an existing file untouched.
 * The copy happens off the calling thread, so the test polls with StoreTesting.waitFor instead of
 * checking right away.
 */
package com.dorvatro.beauty.videoeditor.music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.storage.StoreTesting;

import com.cynefen.videoeditor.material.store.music.MusicStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBundledSongIsCopiedOnceAndNotAgain() throws Exception {
        final File song = new File(new MusicStore(context).getMusicPath(MusicRepository.createDefaultMusic()));
        // Removing any earlier copy makes the first preload actually copy.
        song.delete();
        MusicRepository.preloadDefaultMusic(context);
        StoreTesting.waitFor(() -> song.isFile() && song.length() > 0);
        byte[] bundled;
        try (InputStream in = context.getAssets().open("music/happiness/Happiness.mp3")) {
            // available() is taken as the asset's full size; the following assertion confirms one
            // read filled the buffer.
            bundled = new byte[in.available()];
            assertEquals(bundled.length, in.read(bundled));
        }
        StoreTesting.waitFor(() -> song.length() == bundled.length);
        assertArrayEquals(bundled, Files.readAllBytes(song.toPath()));

        // After the file is overwritten with one byte, it still having length 1 after another
        // preload and a 300 ms pause shows that no second copy was made.
        Files.write(song.toPath(), new byte[]{1});
        MusicRepository.preloadDefaultMusic(context);
        Thread.sleep(300);
        StoreTesting.waitFor(() -> song.length() == 1);
    }
}
