/*
 * Checks that the camera photo picker lists the media store's images after a camera cell, and that
 * tapping a photo starts the activity class named in its PreviewActivity extra. MediaTables
 * answers the media authority from an in-memory SQLite database, and the test fills it directly
 * through the static db field. The picker scans off the main thread, so the test polls the looper
 * until the grid exists. It then lays the grid out, clicks the cell for the newer photo, and reads
 * the intent the picker started and the extras it passed on.
 */
package meltavik.best.libfacestickercamera.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import com.dorvatro.beauty.videoeditor.activity.PlusCameraPreviewActivity;
import com.dorvatro.beauty.videoeditor.activity.PlusCameraShareActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's photo picker, started with the extras its code reads, over a stand-in image store. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoSelectorTest {

    /** MediaStore's files (images, and the videos the share screens insert) and thumbnails, as tables. */
    public static class MediaTables extends ContentProvider {
        /**
         * The field is static so the test can insert rows without a provider instance. Every
         * onCreate replaces it.
         */
        static SQLiteDatabase db;
        @Override public boolean onCreate() {
            if (db != null) db.close();   // the last test's tables
            // Passing null gives a database held only in memory, so closing it discards the rows.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images(_id integer primary key, _data text, bucket_id text, bucket_display_name text,"
                    + " date_added integer, orientation integer, _size integer, mime_type text)");
            // Nothing fills this table here, so thumbnail queries return empty cursors.
            db.execSQL("create table thumbnails(_data text, image_id integer)");
            return true;
        }
        /**
         * Any URI whose path contains "thumbnails" reads that table, and every other URI reads
         * images. The where clause, arguments, projection and order are passed through unchanged.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query(u.getPath().contains("thumbnails") ? "thumbnails" : "images", p, s, a, null, null, o); }
        @Override public String getType(Uri u) { return null; }
        /**
         * Always writes to images, whatever the URI. The new row id is appended to the URI, so an
         * insert that gets row 3 returns that URI with /3.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("images", null, v)); }
        /**
         * Delete and update below change nothing and report zero rows.
         */
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tappedPhotoOpensThePreviewClassWithItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore's authority, "media", sends the picker's MediaStore queries
        // to MediaTables. It also runs onCreate, which gives the test a fresh database.
        Robolectric.setupContentProvider(MediaTables.class, "media");
        for (int id = 1; id <= 2; id++) {
            File photo = new File(app.getExternalFilesDir(null), "photo" + id + ".jpg");
            // A one-byte file makes each _data path point at a file that exists.
            Files.write(photo.toPath(), new byte[] {1});
            ContentValues v = new ContentValues();
            v.put("_id", id); v.put("_data", photo.getPath()); v.put("bucket_id", "b"); v.put("bucket_display_name", "Pictures");
            // date_added equals the id, so photo 2 is the newer one.
            v.put("date_added", id); v.put("orientation", 0); v.put("_size", 1);
            // Writes straight into the table, bypassing the provider's insert.
            MediaTables.db.insert("images", null, v);
        }
        TemplateStickerCameraPhotoSelectorActivity picker = Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class,
                new Intent(app, TemplateStickerCameraPhotoSelectorActivity.class)
                        .putExtra("PreviewActivity", PlusCameraPreviewActivity.class.getName())
                        .putExtra("ShareActivity", PlusCameraShareActivity.class.getName())).setup().get();
        GridView grid = null;
        // Up to 100 rounds of 10 ms, about one second, before grid could still be null.
        for (int i = 0; i < 100 && grid == null; i++) {   // the scan runs on the helper's thread
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            grid = picker.findViewById(org.galmerix.lib.R.id.gridView);
        }
        assertEquals(3, grid.getAdapter().getCount());   // the camera cell, then the newest photo first
        // Measuring and laying out the grid creates its child views, so getChildAt(1) returns a
        // real cell.
        grid.measure(480, 800); grid.layout(0, 0, 480, 800);
        // Cell 1 is the first photo after the camera cell, which is photo 2, so the preview should
        // get the image URI ending in 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlusCameraPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PlusCameraShareActivity.class.getName(), next.getStringExtra("ShareActivity"));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), next.getParcelableExtra("SelectPicturePath"));
        assertTrue(picker.isFinishing());
    }
}
