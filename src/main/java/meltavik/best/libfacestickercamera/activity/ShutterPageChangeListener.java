/*
 * Maps the selected pager page to a shutter mode. Page 0 sets record state 1 with the first
 * shutter view, and any later page sets state 2 with the second. Scroll callbacks are ignored.
 */
package meltavik.best.libfacestickercamera.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.scanner.YuvRegionScanner;
import meltavik.best.libfacestickercamera.view.ViewListPagerAdapter;

/**
 * Switches the shutter between photo and video mode as the pager page changes or a page is tapped.
 */
class ShutterPageChangeListener implements ViewPager.OnPageChangeListener, ViewListPagerAdapter.PageSelectListener {

    final TemplateStickerRecordActivity activity;

    ShutterPageChangeListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageSelected(int index) {
        // Both branches set the scanner's static chroma threshold to 35, which every scanner user
        // shares; a negative index changes nothing.
        if (index == 0) {
            YuvRegionScanner.chromaThreshold = 35;
            activity.recordState = 1;
            // State 1 is what the countdown timer checks to choose photo capture over segment
            // recording.
            activity.updateShutterButtonType(1);
            // After a selection exactly one shutter view is visible; INVISIBLE keeps the hidden
            // one's layout space.
            activity.findViewById(R.id.camera_shutter).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.camera_shutter2).setVisibility(View.INVISIBLE);
        } else if (index > 0) {
            YuvRegionScanner.chromaThreshold = 35;
            activity.recordState = 2;
            activity.updateShutterButtonType(2);
            activity.findViewById(R.id.camera_shutter).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.camera_shutter2).setVisibility(View.VISIBLE);
        }
    }
}
