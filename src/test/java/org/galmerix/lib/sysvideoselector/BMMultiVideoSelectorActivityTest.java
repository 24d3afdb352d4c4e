/*
 * Tests the multi-video selector as the editor opens it, the single-video selector through a
 * subclass that records its hooks, and MediaDbScanner. All run against seven canned MediaStore
 * video rows served by MediaRows. The rows mix file types, a 500 ms clip, a missing file and a
 * camera video, so the tests can check which videos each album keeps and in what order. The multi
 * picker test follows album and grid taps, the chosen bar and the OK button to the editor Intent,
 * then parcels that Intent to read the chosen items back.
 */
package org.galmerix.lib.sysvideoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import com.cynefen.videoeditor.activity.TemplateMultiVideoSelectorActivity;
import com.dorvatro.beauty.videoeditor.activity.VideoMainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.galmerix.lib.service.MediaRows;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.MediaDbScanner;
import org.galmerix.lib.video.service.ThumbnailManager;
import org.galmerix.lib.video.service.VideoBuckets;
import org.galmerix.lib.video.service.VideoScanManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BMMultiVideoSelectorActivityTest {
    static final String[] COLUMNS = {"_id", "_data", "datetaken", "bucket_id", "bucket_display_name", "_size",
            "duration", "date_added", "date_modified", "width", "height"};

    @Before
    public void setUp() throws Exception {
        MediaRows.install();
        // Five Movies rows of different extensions and lengths, one row with no file behind it,
        // and one camera video. Duration is the fifth argument and date_added the sixth.
        MediaRows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                row(7, video("Movies/a.mp4"), "m", "Movies", 5000, 700),
                row(6, video("Movies/b.3gp"), "m", "Movies", 3000, 600),
                row(5, video("Movies/short.mp4"), "m", "Movies", 500, 500),
                row(4, video("Movies/c.avi"), "m", "Movies", 5000, 400),
                row(3, video("Movies/noext"), "m", "Movies", 5000, 300),
                row(2, "/nowhere/gone.mp4", "g", "Gone", 5000, 200),
                row(1, video("DCIM/Camera/v.MP4"), "c", "Camera", 2000, 100));
    }

    /**
     * Uses added for datetaken, date_added and date_modified alike, and gives every row size 10
     * and 640 by 360 pixels.
     */
    static Object[] row(int id, String path, String bucket, String name, long duration, long added) {
        return new Object[]{id, path, added, bucket, name, 10, duration, added, added, 640, 360};
    }

    /**
     * Writes 16 zero bytes so the path exists; the file holds no real video data.
     */
    static String video(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[16]);
        out.close();
        return f.getPath();
    }

    /** Opens the picker in the editor's mode and waits for its scan to fill the album list. */
    static BMMultiVideoSelectorActivity openPicker() throws Exception {
        // menu_mode 2 is passed on to the editor, as the first test checks.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TemplateMultiVideoSelectorActivity.class)
                .putExtra("menu_mode", 2);
        BMMultiVideoSelectorActivity activity =
                Robolectric.buildActivity(TemplateMultiVideoSelectorActivity.class, start).setup().get();
        // Polls up to 500 times, 10 ms apart, idling the main looper, until the album adapter is
        // set. Unlike the photo test, there is no extra idle afterwards.
        for (int i = 0; i < 500 && activity.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void albumsGridChooseBarAndOkOpenTheEditor() throws Exception {
        BMMultiVideoSelectorActivity activity = openPicker();
        // Two albums remain, Camera and Movies; position 1 opens Movies, whose grid shows two of
        // its five rows.
        assertEquals(2, activity.listView.getAdapter().getCount());
        activity.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Movies", activity.titleView.getText().toString());
        GridView grid = (GridView) activity.fragment.getView();
        assertEquals(2, grid.getAdapter().getCount());

        // Both grid videos are chosen, then the first child of the chosen bar is tapped away; the
        // editor below receives only id 6.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("2 of 9 selected", activity.middleText.getText().toString());
        ViewGroup chosen = (ViewGroup) activity.chooseBarView.getChildAt(0);
        chosen.getChildAt(0).performClick();   // a tap on a chosen video takes it out
        assertEquals("1 of 9 selected", activity.middleText.getText().toString());

        // OK starts VideoMainActivity, carrying menu_mode and the chosen list.
        activity.findViewById(R$id.video_sel_btOK).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("menu_mode", 0));
        // the editor gets the list through a Parcel
        Parcel parcel = Parcel.obtain();
        editor.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(BMVideoMediaItem.class.getClassLoader());
        ArrayList<BMVideoMediaItem> items = received.getParcelableArrayListExtra("video_and_image");
        assertEquals(1, items.size());
        assertEquals("6", items.get(0).getImgId());
        // Width, height, album name and date_added come from the canned row for id 6: 640, 360,
        // Movies and 600.
        assertEquals(640, items.get(0).getVideoWidth());
        assertEquals(360, items.get(0).getVideoHeight());
        assertEquals("Movies", items.get(0).getBuketDisplayName());
        assertEquals(600, items.get(0).getDateAdded());
    }

    /** A picker opened while an earlier one's scan manager is still held (it goes when its scan ends) still lists the albums. */
    @Test
    public void aPickerOpenedWhileAnEarlierScanIsHeldStillListsTheAlbums() throws Exception {
        // The scan manager is set up before the picker opens and is released only after the album
        // count is read.
        VideoScanManager.init(RuntimeEnvironment.getApplication(), new MediaDbScanner());
        BMMultiVideoSelectorActivity activity = openPicker();
        VideoScanManager.release();
        assertEquals(2, activity.listView.getAdapter().getCount());
    }

    /** No screen of the app extends the single picker: this one notes what its hooks get. */
    public static class SinglePicker extends BMSingleVideoSelectorActivity {
        final java.util.List<Object> got = new ArrayList<Object>();

        /**
         * Hooks that log a Uri by its last path segment record only the file name.
         */
        public void onVideoUriReady(android.net.Uri uri) { got.add("ready " + uri.getLastPathSegment()); }
        public void onPickResult(android.net.Uri uri) { got.add("picked " + uri); }
        public void onShowError(String hint) { got.add("error"); }
        public void onPickError(String hint) { got.add("pick error"); }
        public void onVideoReady(android.net.Uri uri) { got.add("video " + uri.getLastPathSegment()); }
    }

    @Test
    public void singlePickerGridCameraAndGallery() {
        // Opened with no extras. A tap on grid position 0 reports the camera video v.MP4 through
        // onVideoReady.
        SinglePicker activity = Robolectric.buildActivity(SinglePicker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.fragment.getView();
        assertEquals(3, grid.getAdapter().getCount());   // every bucket's videos in one grid
        grid.performItemClick(null, 0, 0);
        assertEquals("[video v.MP4]", activity.got.toString());

        // With storage mounted, the camera button asks for a video capture with request code 2. An
        // OK result with an empty Intent then reports video_tmp.mp4 as ready.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.cameraButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, camera.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, -1, new Intent());
        activity.galleryButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        assertEquals("video/*", gallery.intent.getType());
        shadowOf(activity).receiveResult(gallery.intent, -1, new Intent());
        shadowOf(activity).receiveResult(gallery.intent, -1, new Intent().setData(android.net.Uri.parse("content://media/external/video/media/7")));
        shadowOf(activity).receiveResult(gallery.intent, 0, new Intent().setData(android.net.Uri.parse("content://x")));
        assertEquals("[video v.MP4, ready video_tmp.mp4, pick error, picked content://media/external/video/media/7]",
                activity.got.toString());
    }

    /** Back from the camera or the gallery (the picker stopped, then started again): its grid's thumbnail loader is back. */
    @Test
    public void singlePickerStoppedAndStartedAgainHasItsThumbnailLoader() {
        // Runs the picker through pause, stop, start and resume, as a return from the camera or
        // gallery would.
        Robolectric.buildActivity(SinglePicker.class).setup().pause().stop().start().resume();
        assertNotNull(ThumbnailManager.getInstance());
        // ThumbnailManager is read through a static getInstance, so it is released here to keep it
        // out of later tests.
        ThumbnailManager.release();
    }

    @Test
    public void scannerKeepsLongEnoughVideosOfKnownTypesCameraFirst() {
        // Of the seven rows, the scanner keeps two albums: Camera first with id 1, then Movies
        // with two videos.
        VideoBuckets buckets = new MediaDbScanner().scanDatabase(RuntimeEnvironment.getApplication());
        assertEquals(2, buckets.getSortedBuckets().size());
        assertEquals("1", buckets.getSortedBuckets().get(0).get(0).getImgId());
        assertEquals(2, buckets.getSortedBuckets().get(1).size());
        // Replacing the table with one that has only an _id column makes scanDatabase return null.
        MediaRows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, new Object[]{1});
        assertNull(new MediaDbScanner().scanDatabase(RuntimeEnvironment.getApplication()));
    }
}
