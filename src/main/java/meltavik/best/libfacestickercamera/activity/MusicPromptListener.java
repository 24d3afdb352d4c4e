/*
 * Handles taps on the first-run prompt overlay. Each tap removes the prompt from the record
 * layout. Index 0 and index 1 forward a click to the camera effect and music selection buttons.
 * Any other index steps through the tips: the music tip, then the filter tip, each marked as shown
 * in preferences before its prompt appears. Once both are shown, the prompt reference is dropped.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.FrameLayout;

import org.galmerix.lib.util.PreferencesUtil;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.view.prompt.CameraEffectMusicPromptView;

class MusicPromptListener implements CameraEffectMusicPromptView.OnPromptClickListener {

    final TemplateStickerRecordActivity activity;

    MusicPromptListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onPromptClick(int index) {
        if (activity.promptView != null) {
            FrameLayout layout = (FrameLayout) activity.findViewById(R.id.activity_record);
            // Removal is skipped when the layout is missing or the prompt is no longer one of its
            // children.
            if (layout != null && layout.indexOfChild(activity.promptView) >= 0) {
                layout.removeView(activity.promptView);
            }
            if (index == 0) {
                activity.findViewById(R.id.camera_effect).performClick();
            } else if (index == 1) {
                activity.findViewById(R.id.img_select_music).performClick();
            } else {
                // Example: the first tap with neither tip shown stores the music flag, shows
                // prompt 1 and returns without clearing promptView; the next shows prompt 2; a
                // third clears promptView.
                if (!activity.hasShownMusicTip) {
                    PreferencesUtil.put(activity.getApplicationContext(), "camera_record", "isFirst_prompt_music", "yes");
                    activity.hasShownMusicTip = true;
                    activity.showPrompt(1);
                    return;
                } else if (!activity.hasShownFilterTip) {
                    PreferencesUtil.put(activity.getApplicationContext(), "camera_record", "isFirst_prompt_filter", "yes");
                    activity.hasShownFilterTip = true;
                    activity.showPrompt(2);
                    return;
                }

            }
            activity.promptView = null;
        }
    }
}
