/*
 * Routes a tap on a main menu entry to the matching action on VideoMainOpBar and logs analytics.
 * Most entries call a show or transform method on the bar. STICKER and EDIT build their sub-bar
 * here, give it the video view, register the bar as its remove listener and add it through
 * addBarView. Every handled entry logs a Magic Function event with its name. MAGIC, FILTER, FINGER
 * and EFFECT set a click event that is sent once after the switch. STICKER, EDIT, BACKGROUND,
 * ROTATE and FLIP send their videoeditor event inline, and MUSIC sends only the Magic event.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;

class MainOpMenuListener implements MainOpAdapter.OpClickListener {

    final VideoMainOpBar bar;

    MainOpMenuListener(VideoMainOpBar videoMainOpBar) {
        bar = videoMainOpBar;
    }

    @Override
    public void onOpClick(MainOpAdapter.OpEntity opEntity) {
        // A null entry is ignored, so nothing is shown or logged.
        if (opEntity == null) {
            return;
        }
        String event = null;
        switch (opEntity) {
            case MAGIC:
                bar.showMagicBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "MAGIC");
                event = "magic_click";
                break;

            case FILTER:
                bar.showFilterBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "FILTER");
                event = "filter_click";
                break;
            case FINGER:
                bar.showFingerBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "FINGER");
                event = "finger_click";
                break;
            case EFFECT:
                bar.showEffectBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "EFFECT");
                event = "effect_click";
                break;
            case STICKER:
                // A new sticker bar is built on every tap and stored in the bar's stickerBar
                // field, replacing any earlier one. The add listener is passed on only when one is
                // set.
                bar.stickerBar = new com.dorvatro.beauty.videoeditor.widget2.StickerOpBar(bar.getContext());
                bar.stickerBar.setVideoInfo(bar.imageShowView);
                bar.stickerBar.setMainOpBar(bar);
                bar.stickerBar.setRemoveThisListener(bar);
                if (bar.stickerAddListener != null) {
                    bar.stickerBar.setOnStickAddClickListener(bar.stickerAddListener);
                }
                if (bar.imageShowView != null && !bar.imageShowView.isPlaying()) {
                    PreViewSeekBar seekBar = bar.seekBar;
                }
                bar.addBarView(bar.stickerBar);
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "gif_click");
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "STICKER");
                break;
            case MUSIC:
                bar.showMusicBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "MUSIC");
                break;
            case EDIT:
                // The edit bar is not kept in a field here; after this method, the reference it
                // passes to addBarView is the only one it hands out.
                EditOpBar editBar = new EditOpBar(bar.getContext());
                editBar.setVideoInfo(bar.imageShowView);
                editBar.setRemoveThisListener(bar);
                bar.addBarView(editBar);
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "scale_click");
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "EDIT");
                break;
            case BACKGROUND:
                bar.showStickerBar();
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "boeder_click");
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "BACKGROUND");
                break;
            case ROTATE:
                bar.rotateInputs();
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "rotate_click");
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "ROTATE");
                break;
            case FLIP:
                bar.flipInputs();
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "flip_click");
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic", "Function", "FLIP");
                break;
            default:
                break;
        }
        // Only the four show cases above set event, so the other entries skip this generic event.
        if(event!=null)
            AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", event);
    }
}
