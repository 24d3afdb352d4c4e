/*
 * Runnable that hides the top bar, right bar, effect panel and ly_vp while recording and starts an
 * endless pulse on the shutter background; RecordUiRestorer undoes both.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import meltavik.best.libfacestickercamera.R;

class ShutterPulseStarter implements Runnable {
    final TemplateStickerRecordActivity activity;

    ShutterPulseStarter(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.topbar_first).setVisibility(View.INVISIBLE);

        activity.findViewById(R.id.rightbar_container).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.camera_effect_container).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.ly_vp).setVisibility(View.INVISIBLE);

        // Whichever of the music and delete buttons was showing becomes INVISIBLE so it keeps its
        // space, while the other is set to GONE.
        if (activity.segmentPaths != null && activity.segmentPaths.size() > 0) {
            activity.findViewById(R.id.ly_select_music).setVisibility(View.GONE);
            activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.INVISIBLE);
        } else {
            activity.findViewById(R.id.ly_select_music).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.GONE);
        }

        // Scales between 90% and 115% around the view's center, 500 ms each way, reversing until
        // clearAnimation is called.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1.15f, 0.9f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        activity.findViewById(R.id.camera_shutter_bg).startAnimation(animation);
    }
}
