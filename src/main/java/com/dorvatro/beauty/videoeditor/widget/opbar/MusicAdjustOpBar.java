/*
 * Panel for mixing music and original video volumes and choosing which slice of the music plays.
 * clipStart and clipEnd hold the slice as fractions 0..1 of musicDurationMs. onRangeChanged
 * updates them and pushes the bounds to the player in milliseconds, and
 * MusicAdjustPlayTimeListener reads them to move the clip view's progress. Call setMusicDuration
 * before setVideoInfo, because the starting range is only set while the duration is nonzero.
 * Slices shorter than one second are never sent to the player.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

public class MusicAdjustOpBar extends NormalOpBar implements SeekBar.OnSeekBarChangeListener, MusicClipView.ClipChangeListener {

    private SeekBar musicVolumeBar;
    private SeekBar videoVolumeBar;
    private VideoImageShowView videoView;
    /**
     * Set by any range change and not cleared here; onCancel stops playback when it is set.
     */
    private boolean clipChanged = false;
    MusicClipView musicClipView;
    private View timeContainer;
    private TextView startTimeView;
    private TextView endTimeView;

    private View audioRootView;

    /**
     * The slice as fractions of the track, starting as the whole track; package-visible so the
     * play-time listener can read it.
     */
    float clipStart = 0;
    float clipEnd = 1.0f;
    /**
     * Zero until setMusicDuration runs, and while zero every slice counts as shorter than one
     * second.
     */
    int musicDurationMs;

    public MusicAdjustOpBar(Context context) {
        super(context);
    }

    /**
     * 音量调节控件改变
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags are applied: the video bar's progress goes first to setCutRange and the
        // music bar's second.
        if (b) {
            int musicVolume = videoVolumeBar.getProgress();
            int videoVolume = musicVolumeBar.getProgress();
            if (videoView != null) {
                videoView.setCutRange(musicVolume, videoVolume);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a volume drag resumes a player that is not playing.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.resume();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onCancel() {
        // Closing is refused with a toast while the slice is under one second; e.g. a 30000 ms
        // track with a 0.02 range gives 600 ms. Otherwise the slice is written to the player and
        // playback is stopped if the range changed.
        if (musicDurationMs * (clipEnd - clipStart) < 1000f) {
            ToastUtils.showToast(getContext(), "The music too short", Toast.LENGTH_SHORT);
            return;
        }
        if (videoView != null) {
            videoView.setmAudioEndTime((int) (musicDurationMs * clipEnd));
            videoView.setAudioStartTime((int) (musicDurationMs * clipStart));
        }
        if (clipChanged) {
            if (videoView != null) {
                videoView.stop();
            }
        }
        dismiss();
        resetState();
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_music);
    }

    @Override
    protected void onConfirm() {
        // Closes without writing the slice to the player, unlike onCancel.
        dismiss();
        resetState();
    }

    public void setMusicDuration(int durationS) {
        // Seconds to milliseconds, e.g. 45 becomes 45000.
        musicDurationMs = durationS * 1000;
    }

    private void resetState() {

    }

    /**
     * 根据播放器当前的音量与音频区间初始化控件
     */
    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        if (videoView != null) {
            // Volumes are multiplied by 100 and truncated for the bars, e.g. 0.8 becomes 80.
            float origin = videoView.getVideoVolume();
            float music = videoView.getAudioVolume();
            if (musicVolumeBar != null) {
                musicVolumeBar.setProgress((int) (music * 100));
            }
            if (videoVolumeBar != null) {
                videoVolumeBar.setProgress((int) (origin * 100));
            }

            // Millisecond bounds become fractions of the track, e.g. 15000 and 45000 of 60000 give
            // 0.25 and 0.75.
            int audioStart = videoView.getmAudioStartTime();
            int audioEnd = videoView.getmAudioEndTime();
            if (musicDurationMs != 0) {
                musicClipView.setRange((float) audioStart / (float) musicDurationMs,
                        (float) audioEnd / (float) musicDurationMs);
            }
            videoView.setPlayTimeListener(new MusicAdjustPlayTimeListener(this));
        }
    }


    @Override
    public void onMiddleChanged(float progressPercentage) {

    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_music_adjust, this, true);

        musicVolumeBar = (SeekBar)findViewById(R.id.music_mix_view);
        videoVolumeBar = (SeekBar)findViewById(R.id.video_mix_view);
        musicVolumeBar.setOnSeekBarChangeListener(this);
        videoVolumeBar.setOnSeekBarChangeListener(this);
        musicClipView = (MusicClipView)findViewById(R.id.music_clip_view);
        musicClipView.setListener(this);

        timeContainer = findViewById(R.id.time_ccontainer_view);
        startTimeView = (TextView)findViewById(R.id.start_time_view);
        endTimeView = (TextView)findViewById(R.id.end_time_view);
        initButtons();
        audioRootView = findViewById(R.id.audio_root);
    }

    /**
     * 更新进度提示时间展示
     */
    private void updateTimeLabels(float start, float end) {
        if (timeContainer == null || startTimeView == null || endTimeView == null) {
            return;
        }
        // Labels sit at the slice's fractions of the container width; e.g. width 600, slice
        // 0.2..0.8 and a 60 px end label give x 120 and 420.
        int startX = (int) (timeContainer.getWidth() * start);
        int endX = (int) (timeContainer.getWidth() * end) - endTimeView.getWidth();
        // The start label is moved left of the end label's current x with a 10 px gap. The end
        // label is then pushed at least 10 px past the start label so the two do not overlap.
        if (startX + startTimeView.getWidth() >= endTimeView.getX()) {
            startX = (int) (endTimeView.getX() - startTimeView.getWidth() - 10);
        }
        if (endX <= startX + startTimeView.getWidth()) {
            endX = startX + startTimeView.getWidth() + 10;
        }
        startTimeView.setX(startX);
        endTimeView.setX(endX);
        startTimeView.setText(formatTime((int) (musicDurationMs * start)));
        endTimeView.setText(formatTime((int) (musicDurationMs * end)));

    }

    /**
     * 时间转换
     */
    private String formatTime(int time) {
        // Truncates to whole seconds and formats as zero-padded mm:ss, e.g. 125430 gives 02:05;
        // 100 minutes or more print all their digits.
        time = time / 1000;
        int minute = time / 60;
        int second = time % 60;
        StringBuilder result = new StringBuilder();
        result.append(minute < 10 ? "0" + minute + ":" : minute + ":");
        result.append(second < 10 ? "0" + second : second);
        return result.toString();
    }

    @Override
    public void onRangeChanged(float start, float end, boolean final_) {
        clipStart = start;
        clipEnd = end;
        clipChanged = true;
        if (videoView != null && videoView.isPlaying()) {
            videoView.start();
        }
        updateTimeLabels(start, end);

        // Labels always follow the drag, but slices under one second stop here and the player
        // keeps its earlier bounds; e.g. 0.25..0.75 of 60000 ms sends 15000..45000.
        if (musicDurationMs * (end - start) < 1000f) {
            return;
        }
        if (videoView != null) {
            videoView.setmAudioEndTime((int) (musicDurationMs * end));
            videoView.setAudioStartTime((int) (musicDurationMs * clipStart));
        }
    }

    public void hideAudioRoot() {
        audioRootView.setVisibility(View.GONE);
    }
}
