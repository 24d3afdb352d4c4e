package org.cyvirix.mediautils.video.jninative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReverseUtilsTest {
    @Test
    public void nativeCallsAnswerDefaultsWhenInstrumented() {
        ReverseUtils utils = new ReverseUtils(null);
        assertFalse(utils.initConfig(RuntimeEnvironment.getApplication()));
        assertEquals(0, utils.startProc(new ReverseParam()));
    }
}
