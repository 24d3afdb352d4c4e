/*
 * Builds a SlideResourceManager over two InputRes entries that have only resType set to 1. It
 * checks that the second entry's end time comes after its start time, and that looking up that end
 * time finds the same entry.
 */
package com.cynefen.videoeditor.control;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cynefen.videoeditor.resouce.InputRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideResourceManagerTest {

    /** Two photos of 3000 ms without transitions: the second one's end lies after its start, within it. */
    @Test
    public void aSlideWithoutTransitionEndsWithinItself() {
        List<InputRes> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            InputRes photo = new InputRes();
            photo.resType = 1;
            list.add(photo);
        }
        SlideResourceManager manager = new SlideResourceManager(list);
        InputRes second = list.get(1);

        int end = manager.getEndTimeMs(second);

        assertTrue("end " + end, end > manager.getStartTimeMs(second));
        // assertSame compares identity, so the lookup must return the very object held in the
        // list, not an equal copy.
        assertSame(second, manager.findResAtTime(end));
    }
}
