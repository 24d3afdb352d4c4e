/*
 * Bottom bar that sets how long each resource of type 1 is shown, using a seek bar of 100 steps of
 * 100 ms. setVideoInfo relies on initViews having already found the views: it takes the largest
 * showTimes among those resources (at least 3000 ms), shows it as the current time and moves the
 * seek bar there. Seek changes go to TimeSeekListener, and updateTimeTexts redraws the current and
 * total labels for a given time. Confirm writes maxShowTimes to every type-1 resource, runs the
 * manager's pending tasks and resumes playback from the intro point; cancel only detaches the
 * view's callbacks and dismisses.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

/**
 * 底部控制条-时长控制条
 */

public class TimeOpBar extends NormalOpBar {

    private SeekBar seekBar;
    private TextView minText;
    private TextView centerText;
    private TextView maxText;
    private TextView currentText;
    private TextView videoStart;
    private TextView videoDuration;

    private VideoImageShowView videoShowView; // 视频显示控件

    /**
     * Show time in ms applied on confirm; it starts at 3000, and setVideoInfo only ever raises it
     * to the largest showTimes found.
     */
    private int maxShowTimes = 3000;
    /**
     * Used only for the middle label: 5000 / 1000 gives "5s".
     */
    private int centerTime = 5000;
    int maxTime = 10000; // seekBar max对应的实际时间
    /**
     * With maxTime 10000 and progressStep 100, each of these 100 steps stands for 100 ms.
     */
    private int seekMax = 100; // seekBar max
    int progressTime = 3000; // seekBar progress对应的实际时间
    int progressStep = 100; // seekBar step对应的实际时间

    private FrameLayout fullTool;

    public TimeOpBar(Context context) {
        super(context);
    }

    public TimeOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // Runs before any view exists and restores the defaults; progressTime is not touched and
        // keeps its value of 3000.
        resetProperty();

        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_time, this, true);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(seekMax);

        minText = findViewById(R.id.min_text);
        maxText = findViewById(R.id.max_text);
        centerText = findViewById(R.id.center_text);
        currentText = findViewById(R.id.current_text);
        videoStart = findViewById(R.id.video_start);
        videoDuration = findViewById(R.id.video_duration);

        // minText shows one step as fractional seconds (100 / 1000f gives "0.1s"), while the other
        // two labels use integer division ("10s", "5s").
        minText.setText(progressStep / 1000f + "s");
        maxText.setText(maxTime / 1000 + "s");
        centerText.setText(centerTime / 1000 + "s");

        videoStart.setText("00:00");
        videoDuration.setText("00:00");

        seekBar.setOnSeekBarChangeListener(new TimeSeekListener(this));
        // Shows the default 3000 ms as "00:03.0" until setVideoInfo replaces it.
        updateCurrentText(progressTime);

        initButtons();
    }

    /**
     * Builds "00:SS.t" in which SS is zero-padded seconds and t is the tenths digit of the
     * remainder; for example 12550 gives hsec 550 and sec 12, so the label reads "00:12.5".
     */
    private void updateCurrentText(int time) {
        StringBuilder builder = new StringBuilder();
        builder.append("00:");

        int hsec = time % 1000;
        if (time < 1000) {
            builder.append("00:");
        } else {
            int sec = (time - hsec) / 1000;
            if (sec < 10) {
                builder.append(0);
            }
            builder.append(sec);
            builder.append(".");
        }

        builder.append(hsec / 100);

        currentText.setText(builder.toString());
    }

    /**
     * 更新总时长
     */
    public void updateTotalDuration(int currentTime) {
        int t = 0;
        if ((videoShowView != null) && (videoShowView.getInputOperator() != null)) {
            SlideResourceManager inputOperator = videoShowView.getInputOperator();
            List<InputRes> resList = inputOperator.getResList();

            if (resList != null) {
                for (InputRes res : resList) {
                    if ((res != null) && (res.resType == 1)) {
                        t = t + res.lastTime + currentTime;
                    }
                }
            }
        }

        videoDuration.setText(String.format("%02d:%02d", (t / 1000) / 60, (t / 1000) % 60));
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_time);
    }

    @Override
    protected void onConfirm() {
        // Applies maxShowTimes to the resources before the callbacks are cleared and the bar is
        // dismissed.
        applyShowTimes(maxShowTimes);

        clearListeners();
        dismiss();
    }

    @Override
    protected void onCancel() {
        clearListeners();
        dismiss();
    }

    /**
     * Sets showTimes on every non-null type-1 resource, then runs the manager's pending tasks
     * before reading the intro offset. It restarts audio playback from that offset and resumes the
     * view; nothing happens without a view or manager.
     */
    final void applyShowTimes(final int showTimes) {

        if (videoShowView != null) {
            final SlideResourceManager inputOperator = videoShowView.getInputOperator();
            if (inputOperator != null) {
                List<InputRes> inputList = inputOperator.getResList();
                if (inputList != null) {
                    for (InputRes in : inputList) {
                        if ((in != null) && (in.resType == 1)) {
                            in.showTimes = showTimes;
                        }
                    }
                }

                // Pending tasks run even when the list is null, and always before getIntroMs is
                // read.
                inputOperator.runPendingTasks();

                int curMs = videoShowView.getInputOperator().getIntroMs();
                videoShowView.setAudioPlayback(curMs, false);
                videoShowView.resume();
            }
        }
    }

    /**
     * The same value feeds both labels: the current label shows it as a time, and the total adds
     * it once per type-1 resource.
     */
    final void updateTimeTexts(int progress) {
        updateCurrentText(progress);
        updateTotalDuration(progress);
    }

    /**
     * 清理回调
     */
    private void clearListeners() {
        // Detaches both callbacks so the view stops calling into this bar after it closes;
        // videoShowView must be non-null by this point.
        videoShowView.setPlayTimeListener(null);
        videoShowView.setBarCommonCallback(null);
    }

    /**
     * 重置参数
     */
    private void resetProperty() {
        maxShowTimes = 3000;
        centerTime = 5000;
        maxTime = 10000;
        seekMax = 100;
        progressStep = 100;
    }

    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
    }

    /**
     * 设置视频信息
     * @param videoInfo 视频信息
     */
    public void setVideoInfo(VideoImageShowView videoInfo) {
        this.videoShowView = videoInfo;

        if ((videoShowView != null) && (videoShowView.getInputOperator() != null)) {
            List<InputRes> inputList = videoShowView.getInputOperator().getResList();
            if (inputList != null) {
                for (InputRes in : inputList) {
                    if ((in != null) && (in.resType == 1)) {
                        // Keeps the largest showTimes among non-null type-1 resources and never
                        // drops below the current maxShowTimes.
                        if (maxShowTimes < in.showTimes) {
                            maxShowTimes = in.showTimes;
                        }
                    }
                }
            }

            progressTime = maxShowTimes;

            updateCurrentText(progressTime);
            // Converts ms to seek steps by dividing by maxTime / progressStep = 100, so 3000 ms
            // gives progress 30 of 100; SeekBar clamps any value above its max of 100.
            seekBar.setProgress(progressTime / (maxTime / progressStep));

            // The total shown here comes from the manager's updateTotalDuration rather than from
            // the type-1 sum used in updateTotalDuration above.
            int curMs = videoShowView.getInputOperator().updateTotalDuration();
            videoDuration.setText(String.format("%02d:%02d", (curMs / 1000) / 60, (curMs / 1000) % 60));
        }
    }
}
