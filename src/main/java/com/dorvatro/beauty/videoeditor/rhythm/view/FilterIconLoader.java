/*
 * Runnable posted by RhythmFilterView that lazily loads the shared filter icon and hands it to
 * every filter item present, together with a pulse scale. It reads and writes the view's
 * package-private icon, topTime and item fields, and it runs on the thread the view posts to. Each
 * run samples the scale once, and the items then redraw through invalidate.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorvatro.beauty.videoeditor.rhythm.core.BitmapLoader;
import com.dorvatro.beauty.videoeditor.rhythm.core.ImageSource;

import org.galmerix.lib.util.DensityUtil;

class FilterIconLoader implements Runnable {
    final RhythmFilterView view;
    final Context context;

    FilterIconLoader(RhythmFilterView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        // Loads only when no usable icon exists, for example on the first run or after the bar
        // recycled it on confirm or cancel. A failed load leaves icon null, and the item updates
        // are skipped.
        if (view.icon == null || view.icon.isRecycled()) {
            String current_alive_icon = "rhythm/rhythm_filter_icon.jpg";
            if (!TextUtils.isEmpty(current_alive_icon)) {
                // The icon is requested as a square of 76dp converted to pixels.
                int alive_value = DensityUtil.dip2px(context, 76);
                BitmapLoader processor = new BitmapLoader();
                Bitmap bitmap = processor.loadBitmap(context, new ImageSource(alive_value, alive_value, current_alive_icon, true));
                if (bitmap != null && !bitmap.isRecycled()) {
                    view.icon = bitmap;
                }
            }
        }

        if (view.icon != null && !view.icon.isRecycled()) {
            // scale starts at 1.3 right after setTopTime and drops back to 1.0 as time passes
            float alive = (System.currentTimeMillis() - view.topTime) * 1.5f / 1000f;
            final float limit = 0.3f;
            float true_value = limit - alive;
            if(true_value < 0){
                true_value = 0;
            }
            // The cap keeps the scale at no more than 1.3 even if topTime lies ahead of the clock
            // and alive is negative.
            float color_scale = 1 + (true_value > limit ? limit : true_value);
            if (view.colorItem != null) {
                // Items of type 0 and 1 ignore setScale, so only the other three react to the
                // pulse.
                view.colorItem.setBitmap(view.icon);
                view.colorItem.setScale(color_scale);
                view.colorItem.invalidate();
            }
            if (view.grayItem != null) {
                view.grayItem.setBitmap(view.icon);
                view.grayItem.setScale(color_scale);
                view.grayItem.invalidate();
            }
            if (view.colorJItem != null) {
                view.colorJItem.setBitmap(view.icon);
                view.colorJItem.setScale(color_scale);
                view.colorJItem.invalidate();
            }

            if (view.grayJItem != null) {
                view.grayJItem.setBitmap(view.icon);
                view.grayJItem.setScale(color_scale);
                view.grayJItem.invalidate();
            }

            if (view.colorGrayJItem != null) {
                view.colorGrayJItem.setBitmap(view.icon);
                view.colorGrayJItem.setScale(color_scale);
                view.colorGrayJItem.invalidate();
            }
        }
    }
}
