/*
 * Tests the single-photo selector screen and MediaLoader against canned MediaStore image rows
 * served by MediaRows. setUp registers five rows: four are backed by real PNG files on external
 * storage, and one points at a missing file. The activity tests wait for the background load to
 * fill the grid, then tap albums, photos, and the camera and gallery buttons. The checks cover
 * album order and counts, the preview Intent with the chosen photo's content Uri, the capture and
 * pick requests, and gallery results.
 */
package org.galmerix.lib.sysphotoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import meltavik.best.libfacestickercamera.activity.TemplateStickerCameraPhotoSelectorActivity;
import meltavik.best.libfacestickercamera.activity.TemplateStickerPreviewActivity;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.service.MediaLoadResult;
import org.galmerix.lib.service.MediaLoader;
import org.galmerix.lib.service.MediaRows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BMSinglePhotoSelectorActivityTest {
    /**
     * Column order matches the values in each row built in setUp.
     */
    static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "date_added", "orientation", "_size"};

    @Before
    public void setUp() throws Exception {
        MediaRows.install();
        // The rows are not in date order: date_added is 300, 200, 150, 120, 100, and row 4 names a
        // file that is never written.
        MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                new Object[]{3, photo("Pictures/c.png"), "p", "Pictures", 300, 0, 10},
                new Object[]{2, photo("DCIM/Camera/b.png"), "c", "Camera", 200, 0, 10},
                new Object[]{4, "/nowhere/gone.png", "g", "Gone", 150, 0, 10},
                new Object[]{5, photo("DCIM/Shots/d.png"), "s", "Shots", 120, 0, 10},
                new Object[]{1, photo("Pictures/a.png"), "p", "Pictures", 100, 0, 10});
    }

    /**
     * Writes a real 4 by 4 PNG under external storage and returns its full path, so the loader
     * finds an existing file.
     */
    static String photo(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    static void waitFor(BMSinglePhotoSelectorActivity activity) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, until gridFragment is set, idling the main looper
        // each time so results posted by the background load are delivered. It does not fail on
        // timeout; the assertions that follow do.
        for (int i = 0; i < 500 && activity.gridFragment == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any work posted after the fragment was set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsOpenAsGridAndATapOpensThePreview() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TemplateStickerCameraPhotoSelectorActivity.class)
                .putExtra("PreviewActivity", TemplateStickerPreviewActivity.class.getName())
                .putExtra("ShareActivity", "share");
        BMSinglePhotoSelectorActivity activity =
                Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class, start).setup().get();
        waitFor(activity);

        // Three albums, not four, because the row whose file is missing is dropped; Camera is
        // shown first.
        assertEquals(3, activity.dirAdapter.getCount());
        assertEquals("Camera", activity.titleText.getText().toString());
        GridView grid = (GridView) activity.gridFragment.getView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());   // the camera cell, then the photo

        // Position 1 is the Camera photo with id 2, so the preview gets its content Uri, and the
        // ShareActivity extra is passed on from the start Intent.
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateStickerPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/external/images/media/2"), preview.getParcelableExtra("SelectPicturePath"));
        assertEquals("share", preview.getStringExtra("ShareActivity"));
    }

    @Test
    public void anotherAlbumCameraAndGalleryButtons() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TemplateStickerCameraPhotoSelectorActivity.class)
                .putExtra("PreviewActivity", TemplateStickerPreviewActivity.class.getName());
        BMSinglePhotoSelectorActivity activity =
                Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class, start).setup().get();
        waitFor(activity);

        activity.findViewById(R.id.selectDoc_container).performClick();
        // Position 2 in the album list is Pictures, after Camera and Shots. Its grid shows the
        // camera cell plus two photos.
        activity.dirListView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pictures", activity.titleText.getText().toString());
        GridView grid = (GridView) activity.gridFragment.getView().findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ps_camera).performClick();   // no card mounted: no capture
        assertNull(shadow.getNextStartedActivityForResult());
        // Once storage reports mounted, the camera button starts an image capture with request
        // code 2, and the gallery button starts a pick with request code 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.ps_camera).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(2, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        activity.findViewById(R.id.ps_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // Drains every started activity recorded so far, so the null check below sees only what
        // the result itself starts.
        while (shadow.getNextStartedActivity() != null) {
        }
        // a gallery result with neither a Uri nor extras opens nothing
        shadow.receiveResult(gallery.intent, -1, new Intent());
        assertNull(shadow.getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // -1 is RESULT_OK; with a data Uri, the picked photo's Uri goes to the preview as
        // SelectPicturePath.
        shadow.receiveResult(gallery.intent, -1, new Intent().setData(picked));
        assertEquals(picked, shadow.getNextStartedActivity().getParcelableExtra("SelectPicturePath"));
    }

    @Test
    public void loaderSkipsMissingFilesAndSortsCameraThenDcimThenNewest() {
        // Runs the loader on the same rows without the activity. The missing file is skipped and
        // buckets come out as Camera, Shots (under DCIM) and Pictures. Within Pictures the photos
        // are newest first: id 3 (added 300) before id 1 (added 100).
        MediaLoadResult result = new MediaLoader().loadMedia(RuntimeEnvironment.getApplication());
        List<List<BMImageMediaItem>> buckets = result.getSortedBuckets();
        assertEquals(3, buckets.size());
        assertEquals("Camera", buckets.get(0).get(0).getBuketDisplayName());
        assertEquals("Shots", buckets.get(1).get(0).getBuketDisplayName());
        List<BMImageMediaItem> pictures = buckets.get(2);
        assertEquals("3", pictures.get(0).getImgId());
        assertEquals("1", pictures.get(1).getImgId());
        assertNotNull(pictures.get(0).getData());
    }
}
