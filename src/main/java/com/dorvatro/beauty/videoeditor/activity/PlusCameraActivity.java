/*
 * Fills in the hooks of the sticker record screen it extends: the preview and share destination
 * classes, the analytics sink, and the music, effect and music-cut bars. Choosing a song stores
 * its play range in CameraSettings, loads the song's local path and loops it, while choosing an
 * effect swaps the renderer and reapplies it. Showing any bar also fades out the multi-record
 * strip, and the animationFinished flag lets a new fade start only after
 * setAnimationFinished(true) reopens it.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.widget.opbar.CameraEffectBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.CameraMusicBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.CameraMusicCutBar;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.videoeditor.slideshow.music.beat.star.R;

import meltavik.best.libfacestickercamera.activity.TemplateStickerRecordActivity;
import meltavik.best.libfacestickercamera.settings.CameraSettings;

import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import com.cynefen.videoeditor.control.PlayControl;

/**
 * The app's face-sticker camera: the module's record screen with the app's music, music-cut and
 * effect bars, its preview and share screens, and its analytics.
 */
public class PlusCameraActivity extends TemplateStickerRecordActivity implements
        CameraMusicBar.MusicSelectListener, CameraEffectBar.EffectSelectListener {

    CameraMusicCutBar musicClip;
    /**
     * The music play range in ms is handed to CameraSettings; an endPos of -1 marks an open end
     * when the song's length is unknown.
     */
    int startPos = 0;
    int endPos = -1;
    private boolean animationFinished = true;

    @Override
    protected Class<?> getBackActivityClass() {
        return PlusCameraPreviewActivity.class;
    }

    @Override
    protected Class<?> getShareActivityClass() {
        return PlusCameraShareActivity.class;
    }

    @Override
    protected Class<?> getNextActivityClass() {
        // There is no next screen, so the base class gets null here.
        return null;
    }

    @Override
    protected void logEvent(String key, String value) {
        // Every event the base screen logs is filed under the Camera category.
        AnalyticsTracker.trackEvent("Camera", key, value);
    }

    @Override
    protected void showMusicBar() {
        CameraMusicBar bar = new CameraMusicBar(this);
        bar.setMusicListener(this);
        showToolbar(bar);
    }

    @Override
    protected void showEffectBar() {
        CameraEffectBar bar = new CameraEffectBar(this);
        bar.setEffectListener(this);
        showToolbar(bar);
    }

    /** A bar over the screen hides the multi-record strip, where there is one. */
    @Override
    protected void showToolbar(View bar) {
        super.showToolbar(bar);
        View multiRecord = findViewById(R.id.ll_multi_record);
        // The flag blocks a second fade while one is running, and it stays false until
        // setAnimationFinished(true) is called.
        if (multiRecord != null && animationFinished) {
            animationFinished = false;
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            fade.setAnimationListener(new PlusCameraRecordAnimationListener(this));
            multiRecord.startAnimation(fade);
        }
    }

    @Override
    public void onMusicSelected(MusicEntity entity) {
        if (entity == null) {
            // A null entity clears the music without resetting the range, the same as
            // onNoneSelected.
            loadMusic(null);
            return;
        }
        startPos = 0;
        // Seconds become ms: a 15 s song gives endPos 15000, and a time of 0 or less gives -1.
        endPos = entity.getTime() > 0 ? entity.getTime() * 1000 : -1;
        // The range is stored through setOptionsWidth and setOptionsHeight before the music loads.
        CameraSettings.setOptionsWidth(startPos);
        CameraSettings.setOptionsHeight(endPos);
        // MusicStore resolves the entity's local file path, and the loop starts right after
        // loading.
        loadMusic(new MusicStore(this).getMusicPath(entity));
        musicPlayer.startLoop();
        logEvent("CameraMusic", entity.getName());
    }

    @Override
    protected View createMusicCutBar() {
        // The bar is kept in musicClip, and its clip listener gets this activity.
        musicClip = new CameraMusicCutBar(this);
        musicClip.setClipListener(new PlusCameraClipListener(this));
        return musicClip;
    }

    @Override
    public void onNoneSelected() {
        loadMusic(null);
    }

    @Override
    public void onEffectSelected(SpecialEffectRes effectRes) {
        // Both are cleared first, so a null effect leaves no renderer when applyCurrentEffect
        // runs.
        effectRenderer = null;
        effectName = null;
        if (effectRes != null) {
            effectRenderer = PlayControl.createEffectFilter(effectRes);
            effectName = effectRes.getName();
        }
        applyCurrentEffect();
    }

    /** A tap beside a bar closes it. */
    void handleClick() {
        hideToolbar();
    }

    void setAnimationFinished(boolean finished) {
        animationFinished = finished;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The base onCreate must run first so that the layout, and with it toolbar_container,
        // exists.
        super.onCreate(savedInstanceState);
        findViewById(R.id.toolbar_container).setOnClickListener(new PlusCameraClickListener(this));
    }
}
