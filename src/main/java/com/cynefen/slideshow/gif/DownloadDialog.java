/*
 * Shows a non-cancelable progress dialog for a download, with a percent label, a hint and a cancel
 * area. The caller reports real progress through updateProgress. Once progress reaches
 * thresholdProgress, a Timer runs a ProgressTimerTask that adds one percent every 20 ms and posts
 * each step through handler. At 100, DownloadFinisher swaps the label for the done icon and calls
 * onComplete. The cancelled flag is shared with the click listener and the timer task; it stops
 * updates and suppresses onComplete. show resets this state on each call, so one instance can be
 * shown again.
 */
package com.cynefen.slideshow.gif;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import org.bridazo.musicvideo.slideshowtemp.R;

public class DownloadDialog {
    /**
     * Private and only read here, so every ProgressTimerTask and onComplete receive false.
     */
    private boolean autoStart = false;
    /**
     * 默认阈值为30%
     */
    public static int thresholdProgress = 30;

    private Context context;
    /**
     * 下载界面布局
     */
    private View contentView;
    /**
     * 下载进度条
     */
    ProgressBar progressBar;
    /**
     * 下载百分比
     */
    TextView percentText;

    /**
     * 提示下载中 或者 已下载
     */
    TextView hintText;

    /**
     * 下载可以取消
     */
    private FrameLayout cancelLayout;

    /**
     * 广告所在布局
     */
    private FrameLayout adContainer;

    /**
     * 广告展示标志
     */
    boolean adShown = false;

    /**
     * 取消下载 标志
     */
    boolean cancelled = false;

    /**
     * 下载中对话框
     */
    AlertDialog dialog;

    /**
     * 下载完成 监听回调
     */
    DownloadCallback listener;

    /**
     * 下载进度更新的handler
     */
    Handler handler = new Handler();
    /**
     * 模拟下载进度更新的timer
     */
    private Timer timer;

    private void startTimer(final boolean enabled) {
        // Only the first call creates a Timer with its own thread, ticking every 20 ms after a
        // 20 ms delay.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this, enabled), 20, 20);
    }

    /**
     * gif下载完成状态显示图标
     */
    ImageView downloadIcon;

    /**
     * Must run on a thread with a Looper, normally the UI thread, because the handler field is
     * created along with the object and all timer steps are posted to it.
     */
    public DownloadDialog(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout afresh, so views and the cancel listener are rebound each time; show
     * calls this again after dismissDialog has dropped the dialog.
     */
    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        contentView = View.inflate(context, R.layout.layout_dialog_download_with_ad, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_download_res);
        percentText = (TextView) contentView.findViewById(R.id.tv_progress);
        adContainer = (FrameLayout) contentView.findViewById(R.id.ly_nativead);
        cancelLayout = (FrameLayout) contentView.findViewById(R.id.fl_cancle);
        cancelLayout.setVisibility(View.VISIBLE);
        hintText = (TextView) contentView.findViewById(R.id.text_hint);
        downloadIcon = (ImageView) contentView.findViewById(R.id.download_down_icon);
        cancelLayout.setOnClickListener(new CancelClickListener(this));
        dialog = builder.create();
    }

    private void resetProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (percentText != null) {
            percentText.setText("0%");
        }
    }

    /**
     * Clearing dialog makes the next show rebuild all views through initViews.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 外部按实际下载进度更新
     */
    public void updateProgress(int progress){
        // Reports after cancellation are dropped, so a cancelled bar stays where it stopped.
        if (cancelled) {
            return;
        }
        if (progressBar != null) {
            // The label shows the raw value with a percent sign, e.g. 45 becomes "45%", so callers
            // pass whole percents.
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }

        // The first call at or above the threshold starts the timer; later calls reuse it.
        if (progress >= thresholdProgress) {
            // With the default threshold of 30, a report of 30 starts the timer, which then needs
            // about 70 ticks of 20 ms, roughly 1.4 s, to finish.
            startTimer(autoStart);
        }
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * Undoes what DownloadFinisher set: it hides the done icon, shows the percent label and zeroes
     * the bar. The dialog is dismissed but kept.
     */
    public void resetViews() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (downloadIcon != null) {
            downloadIcon.setVisibility(View.GONE);
        }
        if (percentText != null) {
            percentText.setVisibility(View.VISIBLE);
        }
        resetProgress();
    }

    /**
     * Marks the ad as shown and makes the cancel area visible.
     */
    public void showAd(int adId) {
        adShown = true;
        cancelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops any timer from an earlier run before resetting, so a stale task cannot keep advancing
     * the new bar; views are rebuilt if dismissDialog cleared the dialog.
     */
    public void show() {
        cancelled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialog == null) {
            initViews();
        }
        resetViews();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        hintText.setText("Downloading");
        // The background and content view are applied after show, once the dialog's window exists.
        // ColorDrawable(0) is fully transparent, so only the layout appears.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(contentView);
    }

    /**
     * onComplete receives the timer task's enabled value; cancel receives whether the tap came
     * before the bar was full.
     */
    public interface DownloadCallback {
        void onComplete(boolean enable);
        void cancel(boolean downloadInitize);
    }
}
