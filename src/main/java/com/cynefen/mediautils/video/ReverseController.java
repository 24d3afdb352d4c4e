/*
 * Drives a reverse job from an Activity. The constructor stores input, output and cut range in a
 * ReverseParam; start() reads the input's size, duration and rotation, fills in the scaling and
 * cut fields, registers a state receiver and schedules StartReverseTask, which launches
 * ReverseService with those parameters. The service reports back only by broadcasts carrying a
 * "state" extra, and ReverseStateReceiver maps them to the listener's onProgress, onComplete and
 * onFailed. stop() ends an active service, undoes the keep-screen flag and the receiver, and drops
 * the listener.
 */
package com.cynefen.mediautils.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

import org.cyvirix.mediautils.video.jninative.ReverseParam;
import org.cyvirix.mediautils.video.jninative.ReverseUtils;
import org.galmerix.lib.util.Logger;

public class ReverseController {
    /**
     * Registered on both service actions; a missing "state" extra reads as -1, which matches no
     * branch and is ignored.
     */
    class ReverseStateReceiver extends BroadcastReceiver {
        ReverseStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("SlideShow", intent.getAction());
            Logger.debug("SlideShow", "onReceive");
            // Without a listener every broadcast is dropped, including the ones that would clear
            // running.
            if (ReverseController.this.listener == null) {
                return;
            }
            int state = intent.getIntExtra("state", -1);
            if (state == ReverseService.STATE_PROGRESS) {
                int step = intent.getIntExtra("step", 0);
                // Progress is clamped to 0..99, e.g. -5 becomes 0 and 120 becomes 99, so 100 is
                // only implied by onComplete.
                if (step < 0) {
                    step = 0;
                }
                if (step >= 100) {
                    step = 99;
                }
                Logger.debug("SlideShow", "onReceive" + String.valueOf(step));
                ReverseController.this.listener.onProgress(step);
            } else if (state == ReverseService.STATE_COMPLETE) {
                ReverseController.this.running = false;
                ReverseController.this.listener.onComplete();
            } else if (state == ReverseService.STATE_ERROR || state == ReverseService.STATE_STOPPED || state == ReverseService.STATE_CANCELLED || state == ReverseService.STATE_PAUSED || state == ReverseService.STATE_FAILED) {
                ReverseController.this.running = false;
                Logger.debug("onReceive", "stop");
                // Failure codes passed to onFailed: 0 for STATE_ERROR, 1 for stopped or cancelled,
                // 2 for paused (the unsupported-format path through AbortTask), 3 for failed; each
                // of these also clears running first.
                if (state == ReverseService.STATE_STOPPED || state == ReverseService.STATE_CANCELLED) {
                    ReverseController.this.listener.onFailed(1);
                } else if (state == ReverseService.STATE_PAUSED) {
                    ReverseController.this.listener.onFailed(2);
                } else if (state == ReverseService.STATE_FAILED) {
                    ReverseController.this.listener.onFailed(3);
                } else {
                    ReverseController.this.listener.onFailed(0);
                }
            } else if (state == ReverseService.STATE_DESTROYED) {
                // onDestroy sends this only when no final state went out earlier; it clears
                // running but calls no listener method.
                ReverseController.this.running = false;
            }
        }
    }


    public interface ReverseListener {
        void onComplete();

        void onProgress(int progress);

        void onFailed(int error);
    }

    /**
     * Upper bound in pixels for the longer output side; start() scales only when the width or
     * height exceeds it.
     */
    int maxSize;
    public ReverseListener listener;
    ReverseParam param;
    Activity activity;
    /**
     * True from StartReverseTask until a final broadcast or stop(); stopService checks it, so it
     * must still be true when stop() calls that.
     */
    boolean running;
    boolean keepScreenOn;
    ReverseUtils reverser;

    private int lastResult;
    private int progress;
    Handler handler;

    private ReverseStateReceiver receiver;

    public ReverseController(Activity activity, String inputFileName, String outputFileName, int startMsec, int endMsec, boolean keepScreenOn, int maxSize) {
        this.listener = null;
        this.param = null;
        this.activity = null;
        this.running = false;
        this.keepScreenOn = false;
        this.reverser = null;
        this.lastResult = -111;
        this.progress = 0;
        this.handler = new Handler();
        this.receiver = null;
        this.activity = activity;
        this.maxSize = maxSize;
        this.param = new ReverseParam();
        this.param.inputFileName = inputFileName;
        this.param.outputFileName = outputFileName;
        this.param.startMiSec = startMsec;
        this.param.endMiSec = endMsec;
        // The cut flag is set when a positive start or end is given and the range is not inverted.
        // For example, start 1000 and end 0 cuts from 1 s to the end, while start 2000 with end
        // 1000, or start 0 with end 0, both mean the whole file.
        if ((endMsec > 0 || startMsec > 0) && (endMsec <= 0 || endMsec > startMsec)) {
            this.param.isCut = true;
        } else {
            this.param.isCut = false;
        }
        this.keepScreenOn = keepScreenOn;
    }


    /**
     * Called by StartReverseTask just before the service starts; it does nothing unless
     * keepScreenOn was requested.
     */
    final void applyKeepScreenOn() {
        if (this.keepScreenOn && this.activity != null) {
            // Cleared again in stop().
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * False without an activity; otherwise looks up the service by class name in the
     * running-service list.
     */
    private boolean isServiceAlive() {
        if (this.activity == null) {
            return false;
        }
        return isServiceRunning(this.activity.getApplicationContext(), ReverseService.class.getName());
    }

    /**
     * Registers a new receiver for both actions on the activity; the field keeps only the latest
     * one, which unregisterReceiver removes.
     */
    private void registerReceiver() {
        if (this.activity != null) {
            IntentFilter filter = new IntentFilter();
            this.receiver = new ReverseStateReceiver();
            filter.addAction(ReverseService.ACTION_SERVICE);
            filter.addAction(ReverseService.ACTION_BROADCAST);
            this.activity.registerReceiver(this.receiver, filter);
        }
    }


    private void clearKeepScreenOn() {
        if (this.keepScreenOn && this.activity != null) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * A failed unregister, such as for a receiver already removed, is only logged, and the field
     * is cleared only on success.
     */
    private void unregisterReceiver() {
        try {
            if (this.receiver != null && this.activity != null) {
                this.activity.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            Logger.debug("SlideShow", e.toString());
        }
    }

    /**
     * stopService runs before running is cleared, because it does nothing unless running is still
     * true.
     */
    public void stop() {
        if (this.running) {
            stopService();
            this.running = false;
        }
        clearKeepScreenOn();
        unregisterReceiver();
        // Once the listener is null, the receiver drops any broadcast still arriving.
        this.listener = null;
    }

    public void setListener(ReverseListener reverseListener) {
        this.listener = reverseListener;
    }

    /**
     * Linear search of ActivityManager's running services for an exact class-name match; an empty
     * list gives false.
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 once the service start is scheduled. It returns -1 when there is no param or
     * activity, when the input file is missing, when width, height or duration read as 0, or when
     * any step throws, including a non-numeric metadata value.
     */
    public int start() {
        if (this.param == null || this.activity == null) {
            return -1;
        }
        try {

            if(new File(this.param.inputFileName).exists()){
            int width = 0;
            int height = 0;
            int dur = 0;
            int ori = 0;
            MediaMetadataRetriever rtr = new MediaMetadataRetriever();

            rtr.setDataSource(this.param.inputFileName);
            String owp = rtr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(owp)) {
                width = Integer.parseInt(owp);
            }
            owp = rtr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(owp)) {
                height = Integer.parseInt(owp);
            }
            owp = rtr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(owp)) {
                dur = Integer.parseInt(owp);
            }
            // The value read under key 24 is kept in ori and used only to decide whether width and
            // height swap.
            owp = rtr.extractMetadata(24);
            if (!TextUtils.isEmpty(owp)) {
                ori = Integer.parseInt(owp);
            }
            // Brought into range by whole turns, e.g. -90 becomes 270, so the 90/270 test below
            // can match.
            while (ori < 0) {
                ori += 360;
            }
            while (ori > 360) {
                ori -= 360;
            }
            rtr.release();
            if (width == 0 || height == 0 || dur == 0) {
                return -1;
            }
            int ow = width;
            int oh = height;
            // Scale down so the longer side equals maxSize, keeping both sides even.
            if (ow > this.maxSize || oh > this.maxSize) {
                int tmp;
                // For 90 or 270 the sides swap before scaling. For example, 1920x1080 at 90 with
                // maxSize 640 becomes 1080x1920 and then scales to ow 360 and oh 640.
                if (ori == 90 || ori == 270) {
                    tmp = ow;
                    ow = oh;
                    oh = tmp;
                }
                if (ow > oh) {
                    // Integer product, then float division truncated to int. For example,
                    // 1920x1080 with maxSize 500 gives 540000/1920 = 281.25, so 281, which is odd
                    // and becomes 282.
                    oh = (int) (((float) (oh * this.maxSize)) * 1.0f / ((float) ow));
                    ow = this.maxSize;
                    if (oh % 2 != 0) {
                        oh++;
                    }
                } else {
                    ow = (int) (((float) (ow * this.maxSize)) * 1.0f / ((float) oh));
                    oh = this.maxSize;
                    if (ow % 2 != 0) {
                        ow++;
                    }
                }
                this.param.isScale = true;
                this.param.scaleWidth = ow;
                this.param.scaleHeight = oh;
            }
            // A cut that covers exactly 0 to the full duration is treated as no cut at all.
            if (this.param.isCut && this.param.startMiSec == 0 && this.param.endMiSec == dur) {
                this.param.isCut = false;
            }
            if (this.param.isCut) {
                // An open end (0 or less) or one past the duration is clamped to the duration, and
                // a negative start becomes 0. For example, duration 12000, start 2000 and end 0
                // give totalCutMs 10000.
                if (this.param.endMiSec <= 0 || this.param.endMiSec > dur) {
                    this.param.endMiSec = dur;
                }
                if (this.param.startMiSec < 0) {
                    this.param.startMiSec = 0;
                }
                this.param.totalCutMs = this.param.endMiSec - this.param.startMiSec;
            } else {
                this.param.totalCutMs = dur;
            }
            // Registered before the service is started, so that the new run's state broadcasts
            // have a receiver.
            registerReceiver();
            // new Handler() binds to the calling thread's Looper, so start() needs a thread with
            // one; StartReverseTask then runs on that thread 100 ms later.
            new Handler().postDelayed(new StartReverseTask(this), 100);
            return 0;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Acts only while running and while the service is listed as alive. Stopping the service leads
     * to onDestroy, which stops the reverser and broadcasts STATE_DESTROYED unless a final state
     * was already sent.
     */
    public void stopService() {
        if (this.running && this.activity != null && isServiceAlive()) {
            try {
                this.activity.stopService(new Intent(this.activity, ReverseService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
