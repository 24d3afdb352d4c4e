/*
 * Runnable that brings back the toolbars and effect panel hidden by ShutterPulseStarter and stops
 * its shutter pulse animation. It then chooses between the music and delete buttons.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

import meltavik.best.libfacestickercamera.R;

class RecordUiRestorer implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordUiRestorer(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.topbar_first).setVisibility(View.VISIBLE);

        activity.findViewById(R.id.rightbar_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.camera_effect_container).setVisibility(View.VISIBLE);

        activity.findViewById(R.id.camera_shutter_bg).clearAnimation();
        activity.findViewById(R.id.ly_vp).setVisibility(View.VISIBLE);
        // In direct-record mode, existing segments show the delete button and unselect the
        // music-cut icon. With no segments, the music button returns, and the icon is selected
        // only when both musicPlayer and musicPath are set.
        if (activity.isDirectRecord) {
            if (activity.segmentPaths != null && activity.segmentPaths.size() > 0) {
                activity.findViewById(R.id.ly_select_music).setVisibility(View.GONE);
                activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.rc_music_cut_imgView).setSelected(false);
            } else {
                activity.findViewById(R.id.ly_select_music).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.GONE);

                // The early return leaves the icon's selected state as it was.
                if (activity.musicPlayer == null || activity.musicPath == null) {
                    return;
                }
                activity.findViewById(R.id.rc_music_cut_imgView).setSelected(true);
            }
        } else {
            // Outside direct-record mode, the music button always shows, whatever segments exist.
            activity.findViewById(R.id.ly_select_music).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.GONE);
        }
    }
}
