/*
 * Hosts a MusicFragmentHistory declared in its layout and passes it the intent's volume and audio
 * flag. The back view finishes the screen.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvatro.beauty.videoeditor.activity.BaseActivity;
import com.videoeditor.slideshow.music.beat.star.R;

/**
 * @see MusicFragmentHistory
 */
public class MusicHistoryActivity extends BaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup, because the fragment is found by its id in
        // that layout.
        setContentView(R.layout.activity_history_music);
        findViewById(R.id.music_history_back).setOnClickListener(new BackClickListener(this));
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment f = fm.findFragmentById(R.id.music_fragment);
            // A missing fragment or one of another type gets no settings. Otherwise volume
            // defaults to 0.5 and the audio flag to true when the intent lacks the extras.
            if (f instanceof MusicFragmentHistory) {
                MusicFragmentHistory musicFragmentHistory = (MusicFragmentHistory) f;
                musicFragmentHistory.setMusicVolume(getIntent().getFloatExtra("musicAudio", 0.5f));
                musicFragmentHistory.setAudioEnable(getIntent().getBooleanExtra("audioEnable", true));
            }
        }
    }

}
