/*
 * Option bar for picking a local track and a clip range within it. The track list loads through
 * MusicDataWrapper into a MusicListCallback. onMusicSelected stores the entity, derives
 * durationMs, shows the clip view and plays the URL on a looping MediaPlayer. Clip range changes
 * turn the handle fractions into startMs and endMs, seek the player when the start moves and
 * update the time labels. onCancel hands the track and range to the MusicChangeListener, onConfirm
 * only reports onDismissed, and both release the player.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.MusicListAdapter;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.IOException;
import java.util.List;

public class MusicOpBar2 extends NormalOpBar implements MusicClipView.ClipChangeListener,
        MusicListAdapter.OnMusicSelectedListener, View.OnClickListener {
    private View playControl;
    private View defaultSeek;
    private View container;
    private TextView startTimeView;
    private TextView endTimeView;
    RecyclerView localMusicList;
    private MusicClipView clipView;
    /**
     * Receives the chosen track and range from onCancel, and only a dismissal notice from
     * onConfirm.
     */
    private MusicChangeListener listener;

    /**
     * Created in initViews and set to null by releasePlayer.
     */
    private MediaPlayer player;

    private MusicEntity music;

    /**
     * Clip bounds in milliseconds, derived from durationMs and the clip view's fractions.
     */
    private int startMs;
    private int endMs;
    private int durationMs;

    public interface MusicChangeListener {
        void onMusicChanged(String name, String path, int startMs, int endMs);

        void onDismissed();
    }

    private Runnable progressRunnable;

    /**
     * Places the two labels at the handle fractions of the container width, forcing a 10 px gap
     * between them. Each label shows durationMs scaled by its fraction.
     */
    private void updateTimeLabels(float left, float right) {
        if (container == null || startTimeView == null
                || endTimeView == null) {
            return;
        }
        int startTimeX = (int) (container.getWidth() * left);
        int endTimeX = (int) (container.getWidth() * right);
        endTimeX = endTimeX - endTimeView.getWidth();
        if ((startTimeX + startTimeView.getWidth()) >= endTimeView.getX()) {
            startTimeX = (int) (endTimeView.getX() - startTimeView.getWidth() - 10);
        }

        if (endTimeX <= startTimeX + startTimeView.getWidth()) {
            endTimeX = startTimeX + startTimeView.getWidth() + 10;
        }

        startTimeView.setX(startTimeX);
        endTimeView.setX(endTimeX);

        int duration = durationMs;
        int startMs = (int) (duration * left);
        startTimeView.setText(formatTime(startMs));
        int endMs = (int) (duration * right);
        endTimeView.setText(formatTime(endMs));
    }

    /**
     * Zero-padded mm:ss; for example, 65000 ms gives 01:05.
     */
    private String formatTime(int ms) {
        int seconds = ms / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String str = "";
        str += (minutes < 10 ? "0" + minutes : minutes) + ":";
        str += (seconds < 10 ? "0" + seconds : seconds);
        return str;
    }

    @Override
    public void onMiddleChanged(float middle) {
    }

    @Override
    public void onRangeChanged(float left, float right, boolean fromUser) {
        int start = startMs;
        int duration = durationMs;
        startMs = (int) (duration * left);
        endMs = (int) (duration * right);
        if (start != startMs) {
            if (player != null) {
                player.seekTo(startMs);
            }
        }
        updateTimeLabels(left, right);
    }

    protected MusicOpBar2() {
        super(null);
    }

    @Override
    protected void initViews(Context context) {
        // The player is created before the layout is inflated and lasts until releasePlayer.
        player = new MediaPlayer();

        LayoutInflater.from(context).inflate(R.layout.plus_camera_music_local, this, true);
        clipView = findViewById(R.id.music_clip_view);
        clipView.setListener(this);
        container = findViewById(R.id.time_ccontainer_view);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);
        defaultSeek = findViewById(R.id.default_seek);
        playControl = findViewById(R.id.play_control);
        initLocalMusicList();
        initButtons();
    }

    private void initLocalMusicList() {
        localMusicList = findViewById(R.id.local_music_list_view);
        localMusicList.setLayoutManager(new LinearLayoutManager(getContext()));


        // Results arrive through a MusicListCallback that holds this bar.
        MusicDataWrapper.getInstance().loadLocalMusic(getContext(), new MusicListCallback(this));
    }


    @Override
    protected String getTile() {
        Context context = getContext();
        String result = context.getResources().getString(R.string.plus_main_op_music);
        return result;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onDismissed();
        }
        dismiss();
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.play_control:
                // Toggles playback and swaps the button background to match the new state.
                if (player.isPlaying()) {
                    player.pause();
                    playControl.setBackgroundResource(R.drawable.video_view_play);
                } else {
                    player.start();
                    playControl.setBackgroundResource(R.drawable.video_view_pause);
                }
                break;
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            if (music != null) {
                listener.onMusicChanged(music.getName(), music.getUrl(), startMs, endMs);
            }
        }
        dismiss();
        releasePlayer();
    }

    public void setListener(MusicChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMusicSelected(MusicEntity entity) {
        if (entity == null) {
            return;
        }
        music = entity;
        // getTime() is multiplied by 1000 into durationMs, so 200 gives 200000 ms.
        durationMs = music.getTime() * 1000;
        setTitle(music.getName());
        if (clipView.getVisibility() == View.GONE) {
            clipView.setVisibility(View.VISIBLE);
        }
        // The play control gets its click listener only on the first selection, while the default
        // seek view is still visible.
        if (defaultSeek.getVisibility() == View.VISIBLE) {
            defaultSeek.setVisibility(View.GONE);
            playControl.setOnClickListener(this);
        }
        // Any queued progress callback is removed before the new track starts and is posted again
        // 100 ms later.
        removeCallbacks(progressRunnable);
        playMusic(entity.getUrl());
        // The handles reset to the whole track for each new selection.
        clipView.setRange(0, 1);
        postDelayed(progressRunnable, 100);
    }

    public void releasePlayer() {
        // Pending progress callbacks are removed first. Afterwards player is null, which
        // onRangeChanged checks before seeking.
        removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Shows the pause icon, then resets the shared player so it can take a new source. A null url
     * leaves the player reset and idle.
     */
    public void playMusic(String url) {
        playControl.setBackgroundResource(R.drawable.video_view_pause);
        try {
            player.reset();
            if (url == null) {
                return;
            }
            player.setDataSource(url);
            // prepareAsync returns at once; the prepared listener later starts the track and sets
            // it to loop.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
