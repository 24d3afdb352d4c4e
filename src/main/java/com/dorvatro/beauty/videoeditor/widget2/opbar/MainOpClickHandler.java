/*
 * Turns a tap on a main-bar item into opening the matching tool and logging analytics. Most
 * entities call an open or apply method on VideoMainOpBar2. EFFECT, STICKER and EDIT build their
 * child bar here, wire it to the main bar's package-visible fields (cover store, video view, seek
 * bar) and add it with animation. Cases that break set event and share the final trackEvent call,
 * while cases that return log their own events.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;

/**
 * Handles user taps on the main operation bar items: opens the matching
 * feature bar and logs analytics events.
 */
class MainOpClickHandler implements MainOpAdapter2.OpClickListener {
    final VideoMainOpBar2 bar;

    MainOpClickHandler(VideoMainOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void onOpClick(MainOpAdapter2.OpEntity entity) {
        // A switch on a null enum throws NullPointerException, so null taps are dropped here.
        if (entity == null) return;

        // Assigned only by the cases that break, which the final trackEvent needs for definite
        // assignment.
        String event;

        switch (entity) {
            case TIME:
                bar.openTimeBar();
                event = "TIME";
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "time_click");
                break;

            case MAGIC:
                bar.openMagicBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "MAGIC");
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "magic_click");
                return;

            case FINGER:
                bar.openMagicFingerBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "FINGER");
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "finger_click");
                return;

            case FILTER:
                bar.openFilterBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "FILTER");
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "filter_click");
                return;

            case EFFECT:
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "effect_click");

                // A new effect bar is created on each tap and shares the main bar's cover store
                // and video view.
                EffectOpBar2 effectBar = new EffectOpBar2(bar.getContext());
                effectBar.setCoverContainer(bar.coverContainer);
                effectBar.setVideoInfo(bar.videoShowView);
                effectBar.setRemoveThisListener(bar);
                // After 500 ms, the runnable reads bar.fullTool and hands it to the effect bar.
                effectBar.postDelayed(new EffectFullToolRunnable(this, effectBar), 500L);
                // When playback is paused, the effect bar's ball starts at the main seek bar's
                // position.
                if (bar.videoShowView != null && !bar.videoShowView.isPlaying()) {
                    if (bar.seekBar != null) {
                        effectBar.setDefaultSeekBallPosition(bar.seekBar.getSeekBarPosition());
                    }
                }
                bar.addViewWithAnimation(effectBar);

                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "EFFECT");
                return;

            case MUSIC:
                bar.openMusicBar();
                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "MUSIC");
                return;

            case STICKER:
                // Replaces any earlier sticker bar reference held by the main bar.
                bar.stickerOpBar = new StickerOpBar(bar.getContext());
                bar.stickerOpBar.setVideoInfo(bar.videoShowView);
                bar.stickerOpBar.setMainOpBar2(bar);
                bar.stickerOpBar.setRemoveThisListener(bar);
                // The add-sticker listener is passed on only if one was set on the main bar.
                if (bar.addClickListener != null) {
                    bar.stickerOpBar.setOnStickAddClickListener(bar.addClickListener);
                }
                if (bar.videoShowView != null && !bar.videoShowView.isPlaying()) {
                    PreViewSeekBar2 previewBar = bar.seekBar;
                }
                bar.addViewWithAnimation(bar.stickerOpBar);

                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "gif_click");

                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "STICKER");
                return;

            case EDIT:
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "scale_click");

                ScaleOpBar scaleBar = new ScaleOpBar(bar.getContext());
                // Edit state changes rebuild the main seek bar frames from the current inputs.
                scaleBar.setOnEditStateChangeListener(new SeekBarFramesRefresher(this));
                scaleBar.setRemoveThisListener(bar);
                scaleBar.setVideoInfo(bar.videoShowView);
                bar.addViewWithAnimation(scaleBar);

                AnalyticsTracker.trackEvent(bar.getContext(), "Magic",
                        "Function", "EDIT");
                return;

            case BACKGROUND:
                bar.openBackgroundBar();
                event = "BACKGROUND";
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "boeder_click");
                break;

            case ROTATE:
                // ROTATE and FLIP act on all inputs at once without opening a bar.
                bar.rotateAllInputs();
                event = "ROTATE";
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "rotate_click");
                break;

            case FLIP:
                bar.flipAllInputs();
                event = "FLIP";
                AnalyticsTracker.trackEvent("slide show",
                        "slideshow_main_event", "flip_click");
                break;

            default:
                // Other entities do nothing and log nothing.
                return;
        }

        // Shared tail for TIME, BACKGROUND, ROTATE and FLIP, which log the event name set in their
        // case.
        Context context = bar.getContext();
        AnalyticsTracker.trackEvent(context, "Magic",
                "Function", event);
    }
}
