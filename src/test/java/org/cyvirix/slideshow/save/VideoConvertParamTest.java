/*
 * Round-trips an editor-built VideoConvertParam through an Android Parcel and checks that the
 * fields the export reads come back. These are the top-level settings, a video entry with cut,
 * rotation, flip and volume, a photo entry with its media item and end point, and a gif overlay.
 * The write must be matched field for field by CREATOR's read.
 */
package org.cyvirix.slideshow.save;

import static org.junit.Assert.*;

import android.graphics.PointF;
import android.os.Parcel;

import com.cynefen.slideshow.save.VideoGif;
import com.cynefen.videoeditor.resouce.InputRes;

import org.galmerix.lib.service.BMImageMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoConvertParamTest {
    /** The param an editor hands to the share page crosses processes as a Parcel: what the export reads must survive. */
    @Test
    public void editorParamSurvivesTheParcel() {
        VideoConvertParam param = new VideoConvertParam();
        param.procMode = 4;
        param.outputFileName = "/sdcard/out.mp4";
        param.durationMSecs = 5000;
        param.outputWidth = 720;
        param.outputHeight = 1280;
        param.videoFPS = 25;
        param.bgColor = 0xFFFFFFFF;
        // isNeedTestSupport and bgColor are set alongside the sizes so the boolean and the
        // full-alpha colour are covered by the round trip as well.
        param.isNeedTestSupport = true;
        InputRes video = new InputRes();
        video.resType = 0;
        video.filePath = "/sdcard/a.mp4";
        video.cutStartTimeMs = 500;
        video.cutEndTimeMs = 2500;
        video.userRotation = 90;
        video.isFlipVertical = true;
        video.videoVolume = 0.3f;
        InputRes photo = new InputRes();
        photo.resType = 1;
        BMImageMediaItem item = new BMImageMediaItem();
        item.setData("/sdcard/p.png");
        photo.setMediaItem(item);
        photo.showTimes = 3000;
        photo.setEndLeftTopPoint(new PointF(-0.025f, -0.025f));
        param.mInputResAar = new ArrayList<>();
        param.mInputResAar.add(video);
        param.mInputResAar.add(photo);
        VideoGif gif = new VideoGif();
        gif.imageFileName = "/sdcard/g.gif";
        gif.i_startMSec = 1000;
        gif.i_endMSec = 5000;
        param.gifs = new ArrayList<>();
        param.gifs.add(gif);

        // The write starts at position 0, and the position is set back to 0 before reading so
        // CREATOR reads from the beginning.
        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoConvertParam back = VideoConvertParam.CREATOR.createFromParcel(parcel);
        // No bytes are left unread, so the reader consumed exactly what writeToParcel wrote, list
        // entries and gif included.
        assertEquals(0, parcel.dataAvail());
        assertEquals(4, back.procMode);
        assertEquals("/sdcard/out.mp4", back.outputFileName);
        assertEquals(5000, back.durationMSecs);
        assertEquals(1280, back.outputHeight);
        assertEquals(0xFFFFFFFF, back.bgColor);
        assertTrue(back.isNeedTestSupport);
        InputRes v = back.mInputResAar.get(0), p = back.mInputResAar.get(1);
        assertEquals("/sdcard/a.mp4", v.filePath);
        assertEquals(2500, v.cutEndTimeMs);
        assertEquals(90, v.userRotation);
        assertTrue(v.isFlipVertical);
        assertEquals(0.3f, v.videoVolume, 1e-6);
        assertEquals(3000, p.showTimes);
        assertEquals("/sdcard/p.png", p.getMediaItem().getData());
        // The negative fractional end point is compared with a tolerance because it is a float.
        assertEquals(-0.025f, p.getEndLeftTopPoint().x, 1e-6);
        assertEquals("/sdcard/g.gif", back.gifs.get(0).imageFileName);
        assertEquals(5000, back.gifs.get(0).i_endMSec, 1e-6);
    }
}
