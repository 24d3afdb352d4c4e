/*
 * Foreground service that runs one reverse job per start command. onStartCommand takes the
 * ReverseParam from the intent, and startReverse splits the cut into segments and starts
 * SegmentReverseTask on a new thread; results come back through the main handler as notify calls.
 * The outcome reaches ReverseController as broadcasts on ACTION_SERVICE carrying a "state" extra.
 * The worker thread shares running and stops its loop when it is cleared, while stopped marks that
 * a final state was already broadcast, so that onDestroy skips STATE_DESTROYED.
 */
package com.cynefen.mediautils.video;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import org.cyvirix.mediautils.video.jninative.ReverseParam;
import org.cyvirix.mediautils.video.jninative.ReverseUtils;
import org.cynefen.slideshow.save.ConvertService;

public class ReverseService extends Service {

    /**
     * The controller's receiver listens on both actions, and the service code shown sends on
     * ACTION_SERVICE.
     */
    public static String ACTION_SERVICE = "org.cynefen.mediautils.video.reverseservice";
    public static String ACTION_BROADCAST = "ReverseService.ACTION";

    /**
     * Values of the "state" extra; ReverseStateReceiver maps each one to a listener call or to
     * clearing its running flag.
     */
    public static int STATE_DESTROYED = 7;
    public static int STATE_CANCELLED = 4;
    public static int STATE_COMPLETE = 1;
    public static int STATE_ERROR = 2;
    public static int STATE_FAILED = 6;
    public static int STATE_PAUSED = 5;
    public static int STATE_PROGRESS = 0;
    public static int STATE_STOPPED = 3;
    /**
     * Created with the service; the worker thread reaches the main side only through posts to this
     * handler.
     */
    Handler mainHandler;
    /**
     * Counts restarts with a null intent; the fourth one ends the service with STATE_ERROR.
     */
    int nullIntentCount;
    ReverseParam param;
    ReverseUtils reverser;
    boolean running;
    Intent statusIntent;
    boolean stopped;

    public ReverseService() {
        this.nullIntentCount = 0;
        this.param = null;
        this.stopped = false;
        this.mainHandler = new Handler();
        this.reverser = null;
        this.running = false;
    }

    /**
     * The notify methods only post work to mainHandler, so the worker thread's path through
     * StateDispatchTask runs them there.
     */
    final void notifyError() {
        this.mainHandler.post(new ReverseProcStopRunnable(this));
    }

    final void notifyInvalidParam() {
        this.mainHandler.post(new ReverseErrorRunnable(this));
    }

    final  void notifySuccess() {
        this.mainHandler.post(new ReverseProcFinishRunnable(this));
    }

    final  void notifyUnsupportedFormat() {
        Log.i("ReverseService", "-----------onMyRecorderNotSupportVideoFormat---------------");
        this.mainHandler.post(new AbortTask(this));
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new ReverseBinder();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a foreground notification needs a channel (the application creates it); the
        // app declares no icon of its own, so the notification names one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, ConvertService.notificationChannelId) : new Notification.Builder(this);
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_sys_download).build();
        notification.flags = 2;
        notification.flags |= 32;
        notification.flags |= 64;
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        Log.i("ReverseService", "-----------ConvertService-onDestroy--------------");
        if (this.reverser != null) {
            // Stops a segment in progress; clearing running next keeps SegmentReverseTask from
            // starting another.
            this.reverser.stopProc(0);
        }
        this.running = false;
        stopForeground(true);
        // Sent only when no final state went out before, so the controller still learns that the
        // run ended.
        if (!this.stopped) {
            if (this.statusIntent == null) {
                this.statusIntent = new Intent(ACTION_SERVICE);
            }
            this.statusIntent.putExtra("state", STATE_DESTROYED);
            sendBroadcast(this.statusIntent);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the service; the first three are
        // tolerated without a broadcast.
        if (intent == null) {
            this.nullIntentCount++;
            Log.e("Service", "onStartCommand intent is null !!!!!!!!!!!!!!");
            if (this.nullIntentCount >= 4) {
                Intent statusIntent = new Intent(ACTION_SERVICE);
                statusIntent.putExtra("state", STATE_ERROR);
                sendBroadcast(statusIntent);
                this.stopped = true;
                stopSelf();
                return 1;
            }
            // Returned to the system as the restart mode (START_REDELIVER_INTENT).
            flags = 3;
        } else {
            this.running = true;
            Log.e("ReverseService", "onStartCommand intent is not null !!!!!!!!!!!!!!");
            this.stopped = false;
            // A fresh status intent for each start, reused by later broadcasts such as the one
            // AbortTask sends.
            this.statusIntent = new Intent(ACTION_SERVICE);
            this.param = (ReverseParam) intent.getParcelableExtra("param");
            // A missing "param" extra fails at once with STATE_ERROR instead of starting a run.
            if (this.param == null) {
                this.statusIntent.putExtra("state", STATE_ERROR);
                sendBroadcast(this.statusIntent);
                this.stopped = true;
                stopSelf();
            } else {
                startReverse(this.param);
            }
            flags = 2;
        }
        return flags;
    }

    final void notifyCancelled() {
        this.mainHandler.post(new ReverseStopRunnable(this));
    }

    /**
     * result is -111 until a segment has run; SegmentReverseTask stores each startProc return
     * value in it and sets currentSegment to the index being processed.
     */
    int startCount = 0;
    int result = -111;
    int currentSegment = 0;
    Handler workerHandler = new Handler();

    private void startReverse(ReverseParam param) {
        if (this.param != null) {
            // Reset so that a new start does not see the previous run's segment index or result.
            this.currentSegment = 0;
            this.result = -111;
            // Reverse in segments of 3 seconds; a remainder over 1.5 seconds gets a segment of its own.
            int segmentCount = param.totalCutMs / 3000;
            // For example, 10000 ms gives 3 segments (remainder 1000) and 11000 ms gives 4
            // (remainder 2000); the last segment runs to the end of the cut, so 10000 ms ends with
            // a 4000 ms segment.
            if (param.totalCutMs % 3000 > 1500) {
                segmentCount++;
            }

            this.reverser = new ReverseUtils(new ReverseCallback(this, param, param.totalCutMs));
            // If initConfig fails, no thread starts and notifyError reports the failure.
            if (this.reverser.initConfig(getApplicationContext())) {
                new Thread(new SegmentReverseTask(this, param, segmentCount)).start();
                return;
            }
        }
        notifyError();
    }

    public class ReverseBinder extends Binder {
    }
}
