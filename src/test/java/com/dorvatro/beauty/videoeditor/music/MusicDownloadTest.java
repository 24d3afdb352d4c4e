package com.dorvatro.beauty.videoeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.storage.StoreTesting;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static RecyclerView page(View view, String song) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MusicFragment.MusicListAdapter) {
            MusicFragment.MusicListAdapter adapter = (MusicFragment.MusicListAdapter) ((RecyclerView) view).getAdapter();
            if (!adapter.entities.isEmpty() && adapter.entities.get(0).getName().equals(song)) {
                return (RecyclerView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = page(((ViewGroup) view).getChildAt(i), song);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String savedPath(String name) {
        File file = context.getDatabasePath("appmaterial");
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT path FROM MusicEntity WHERE name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException noTableYet) {
            return null;
        } finally {
            db.close();
        }
    }

    @Test
    public void tappingAnOnlineSongDownloadsItIntoTheSongFolderAndTheHistory() throws Exception {
        // the holder is a process-wide singleton: let this test's application build the database
        Field holder = MaterialDatabaseHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        MaterialServer server = StoreTesting.start();
        try {
            // the splash has loaded the music list before the editor's music tool opens
            final CountDownLatch loaded = new CountDownLatch(1);
            MusicDataWrapper.getInstance().fetchMusic(context, loaded::countDown);
            assertTrue(loaded.await(20, TimeUnit.SECONDS));
            final MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
                    new Intent(context, MusicActivity.class).putExtra("musicAudio", 0.5f).putExtra("audioEnable", false))
                    .setup().get();
            StoreTesting.waitFor(() -> page(activity.getWindow().getDecorView(), "Silence") != null
                    && page(activity.getWindow().getDecorView(), "Silence").getChildCount() > 0);
            page(activity.getWindow().getDecorView(), "Silence").getChildAt(0).performClick();

            StoreTesting.waitFor(() -> savedPath("Silence") != null);
            File song = new File(savedPath("Silence"));
            assertEquals(new File("stubs/server/material/music/Calm/Silence.mp3").length(), song.length());
        } finally {
            StoreTesting.stop(server);
        }
    }
}
