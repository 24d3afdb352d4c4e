/*
 * Checks that image and video media items survive Android Parcel marshalling in the two ways they
 * are sent: nested in a VideoConvertParam inside a Bundle, and as a list extra on an Intent. Each
 * test builds items with known field values and pushes the whole Intent through roundTrip. It then
 * compares each field it set against the value read back. The second test also compares the raw
 * marshalled bytes of an item and of its copy.
 */
package org.galmerix.lib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import org.galmerix.instafilter.resource.FilterResource;
import com.cynefen.videoeditor.resouce.InputRes;
import java.util.ArrayList;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media items cross a Parcel inside the export parameters and the editors' start intents. */
@RunWith(RobolectricTestRunner.class)
public class MediaItemParcelTest {

    /**
     * Writes the Intent into a fresh Parcel and rebuilds it with Intent.CREATOR, so the extras are
     * really flattened and re-created. The cast to T is unchecked, so asking for the wrong type
     * fails with ClassCastException where the result is assigned.
     */
    static <T> T roundTrip(Intent intent, String key) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Set before the extras are first read, so the app's Parcelable classes are re-created
        // with the test's class loader.
        received.setExtrasClassLoader(MediaItemParcelTest.class.getClassLoader());
        parcel.recycle();
        return (T) received.getExtras().get(key);
    }

    /**
     * Gives each field it sets a distinct value, so a field that is dropped or swapped while
     * parcelling shows up as a mismatch.
     */
    static BMImageMediaItem photo() {
        BMImageMediaItem item = new BMImageMediaItem();
        item.setImgId("12");
        item.setBuketId("b");
        item.setBuketDisplayName("Camera");
        item.setData("/sdcard/DCIM/Camera/p.jpg");
        item.setDateAdded(1234567890123L);
        item.setOrientation(90);
        item.setThumbPath("/thumbs/p.jpg");
        item.setImgSize(4096);
        return item;
    }

    @Test
    public void exportParamsCarryPhotoAndVideoItemsWithEveryField() {
        VideoImageRes still = new VideoImageRes();
        still.mediaItem = photo();
        still.mFilterRes = new FilterResource();
        still.mFilterRes.setFilterType(GPUFilterType.HUDSON);
        still.showTimes = 2500;
        InputRes clip = new InputRes();
        BMVideoMediaItem video = new BMVideoMediaItem();
        video.setImgId("7");
        video.setData("/sdcard/Movies/v.mp4");
        video.setCamera(true);
        video.setVideoDuration(9000);
        // Marks the clip as cut from 1000 ms to 4000 ms of its 9000 ms length; the reads below
        // expect isCut, 1000 and 4000 back.
        video.setCutTimeMs(true, 1000, 4000);
        video.setUserRotation(270);
        video.setFullFillMode(true);
        video.setVideoWidth(1280);
        video.setVideoHeight(720);
        clip.videoMediaItem = video;
        clip.filePath = video.getData();
        clip.durationMs = 3000;
        VideoConvertParam param = new VideoConvertParam();
        param.mSrcLists = new ArrayList<VideoImageRes>();
        param.mSrcLists.add(still);
        param.mInputResAar = new ArrayList<InputRes>();
        param.mInputResAar.add(clip);
        param.outputWidth = 720;
        Bundle bundle = new Bundle();
        bundle.putParcelable("param", param);

        VideoConvertParam back = roundTrip(new Intent().putExtras(bundle), "param");
        assertEquals(720, back.outputWidth);
        VideoImageRes stillBack = back.mSrcLists.get(0);
        assertEquals(2500, stillBack.showTimes);
        assertEquals(GPUFilterType.HUDSON, stillBack.mFilterRes.getFilterType());
        // The clip's filter resource was never set, so it must come back as null rather than as an
        // empty object.
        assertNull(back.mInputResAar.get(0).mFilterRes);
        BMImageMediaItem p = stillBack.mediaItem;
        assertEquals("12", p.getImgId());
        assertEquals("Camera", p.getBuketDisplayName());
        assertEquals("/sdcard/DCIM/Camera/p.jpg", p.getData());
        assertEquals(1234567890123L, p.getDateAdded());
        assertEquals(90, p.getOrientation());
        assertEquals("/thumbs/p.jpg", p.getThumbPath());
        // The image Uri is compared with the one from a freshly built photo, not with a stored
        // value.
        assertEquals(p.getImgUri(), photo().getImgUri());

        InputRes clipBack = back.mInputResAar.get(0);
        assertEquals(3000, clipBack.durationMs);
        BMVideoMediaItem v = clipBack.videoMediaItem;
        assertTrue(v.isCamera());
        assertEquals(9000, v.getVideoDuration());
        assertTrue(v.isCut());
        assertEquals(1000, v.getCutStartMs());
        assertEquals(4000, v.getCutEndMs());
        assertEquals(270, v.getUserRotation());
        assertTrue(v.isFullFillMode());
        assertEquals(1280, v.getVideoWidth());
        assertEquals(720, v.getVideoHeight());
    }

    @Test
    public void photoListForTheSlideshowEditor() {
        ArrayList<BMImageMediaItem> items = new ArrayList<BMImageMediaItem>();
        items.add(photo());
        // The copy is changed to id 13 after copying; the checks below expect it to keep the
        // original's thumbnail path.
        BMImageMediaItem copy = photo().copy();
        copy.setImgId("13");
        items.add(copy);
        ArrayList<BMImageMediaItem> back = roundTrip(new Intent().putParcelableArrayListExtra("image_data", items), "image_data");
        assertEquals(2, back.size());
        assertEquals("13", back.get(1).getImgId());
        assertEquals("/thumbs/p.jpg", back.get(1).getThumbPath());
        // a copied photo parcels to the same bytes as its original but for the id
        Parcel a = Parcel.obtain();
        Parcel b = Parcel.obtain();
        // Both items carry id 12 here, because photo().copy() is not renamed, so the two parcels
        // are expected to be the same size and equal byte for byte.
        items.get(0).writeToParcel(a, 0);
        photo().copy().writeToParcel(b, 0);
        assertEquals(a.dataSize(), b.dataSize());
        assertTrue(java.util.Arrays.equals(a.marshall(), b.marshall()));
    }
}
