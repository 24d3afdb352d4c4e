package org.galmerix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.videoeditor.slideshow.music.beat.star.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad slots inflate and stay empty: the ad service never fills. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    @Test
    public void slotsInflateLoopAndShowNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ready = {false};
        BM_view_native_layout slot = new BM_view_native_layout(activity, null);
        assertNotNull(slot.findViewById(R.id.native_layout));
        slot.setNatvieAdManagerlayoutInterface(new BM_view_native_layout.LoopListener() {
            public void onAdsReady() {
                ready[0] = true;
            }
        });
        slot.scheduleLoop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ready[0]);
        assertEquals(null, slot.getVisiableInterface());

        BM_view_fb_native_view card = new BM_view_fb_native_view(activity, null);
        assertFalse(card.getIsSuccess());
        card.hideAd();
        assertFalse(card.getIsShow());
    }
}
