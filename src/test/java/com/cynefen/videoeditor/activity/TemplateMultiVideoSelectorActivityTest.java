/*
 * Runs the video picker in the mode the GIF library uses from home, with a content provider
 * standing in for the media store's video rows. It picks two videos and checks that the editor
 * gets them in pick order, along with the GIF's path and type. The album list, the grid fragment
 * and the OK button are driven through their views, each step waiting for the asynchronous load
 * before the next.
 */
package com.cynefen.videoeditor.activity;

import static com.cynefen.slideshow.activity.GifLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvatro.beauty.videoeditor.activity.VideoMainActivity;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The picker that the GIF library opens from home: the videos picked go to the video editor with the GIF. */
@RunWith(RobolectricTestRunner.class)
public class TemplateMultiVideoSelectorActivityTest {
    /**
     * The field is static because Robolectric creates the provider itself, so the test hands it
     * the files through this field before registering it.
     */
    static File[] videos;

    /** The media store's video table: the test's two videos in one album. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row per file in videos: _id is i+1, bucket_id 7 and the
            // name Camera are the same for every row so they form one album, duration is 3000,
            // size is 64 by 64, and any other column is 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < videos.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case "_id": row[c] = i + 1; break;
                        case "_data": row[c] = videos[i].getAbsolutePath(); break;
                        case "bucket_id": row[c] = "7"; break;
                        case "bucket_display_name": row[c] = "Camera"; break;
                        case "duration": row[c] = 3000; break;
                        case "width": case "height": row[c] = 64; break;
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedVideosGoToTheEditorWithTheGif() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        videos = new File[]{new File(app.getFilesDir(), "a.mp4"), new File(app.getFilesDir(), "b.mp4")};
        for (File video : videos) {
            // The files are empty, and createNewFile returns false if one already exists.
            assertTrue(video.createNewFile());
        }
        // media is the media store's authority, so the picker's video queries reach Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        // as the GIF library starts it from home
        Intent start = new Intent(app, TemplateMultiVideoSelectorActivity.class)
                .putExtra("menu_mode", 2).putExtra("fileType", 1).putExtra("filePath", "/sdcard/x.gif");
        TemplateMultiVideoSelectorActivity activity =
                Robolectric.buildActivity(TemplateMultiVideoSelectorActivity.class, start).setup().get();
        ListView albums = activity.findViewById(org.galmerix.lib.sysvideoselector.R$id.video_sel_listView1);
        // Both videos share bucket 7, so exactly one album appears.
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);

        albums.performItemClick(albums.getChildAt(0), 0, 0);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0
                && activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
        // The root view of the first fragment is the grid itself.
        GridView grid = (GridView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> grid.getChildCount() == 2);
        // first is the item at position 1 and is clicked first, so the editor's list must start
        // with it.
        BMVideoMediaItem first = (BMVideoMediaItem) grid.getAdapter().getItem(1);
        BMVideoMediaItem second = (BMVideoMediaItem) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Pressing OK sends the picked videos to the editor.
        activity.findViewById(org.galmerix.lib.sysvideoselector.R$id.video_sel_btOK).performClick();

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<BMVideoMediaItem> items = editor.getParcelableArrayListExtra("video_and_image");
        assertEquals(2, items.size());
        // The list order follows the order of the clicks, not the grid order.
        assertEquals(first.getData(), items.get(0).getData());
        assertEquals(second.getData(), items.get(1).getData());
        assertTrue(!first.getData().equals(second.getData()));
        assertEquals(2, editor.getIntExtra("menu_mode", 0));
        assertEquals(1, editor.getIntExtra("fileType", 0));
        assertEquals("/sdcard/x.gif", editor.getStringExtra("filePath"));
        // The picker finishes once it has handed off to the editor.
        assertTrue(activity.isFinishing());
    }
}
