package com.videoeditor.slideshow.music.beat.star;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeneratedRTest {
    @Test
    public void pinnedNumbersOfTheFirstCommitStay() {
        // meltavik.best.libfacestickercamera.R$xml lists file_paths as 2131951617
        assertEquals(2131951617, meltavik.best.libfacestickercamera.R.xml.file_paths);
        assertEquals(R.xml.file_paths, meltavik.best.libfacestickercamera.R.xml.file_paths);
        // the video selector's own R$ classes are built: the generated R must agree with them
        assertEquals(org.galmerix.lib.sysvideoselector.R$id.video_sel_btOK, R.id.video_sel_btOK);
        assertEquals(org.galmerix.lib.sysvideoselector.R$layout.bm_video_activity_ps_multi_selector,
                R.layout.bm_video_activity_ps_multi_selector);
        assertEquals(R.id.none, org.bridazo.musicvideo.slideshowtemp.R.id.none);
    }
}
