/*
 * Sets up each process of the app at start. The main process starts the analytics agent and an SDK
 * initializer, each in its own try so that a failure is only logged; the save-service process
 * loads the native audio config instead. Every process then creates the notification channel on
 * Android 8 and above, initialises the native GPU image library and the storage paths, builds the
 * preview image cache and logs a start event.
 */
package com.dorvatro.beauty.videoeditor.application;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.LruCache;

import com.flurry.android.FlurryAgent;
import com.dorvatro.beauty.videoeditor.media.PreviewItem;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cyvirix.audioutils.jninative.AudioNativeUtils;
import org.cynefen.slideshow.activity.StoragePaths;
import org.cynefen.slideshow.save.ConvertService;

import vendor.sdk.core.runtime.init.SdkInitializer;

public class BridaZoApplication extends MultiDexApplication {
    public static boolean enabled = true;
    /**
     * Built in onCreate, so getImageCache returns null until that runs.
     */
    private LruCache<Integer,PreviewItem> imageCache;

    /**
     * Scans the running processes for the given pid; returns null if the ActivityManager or its
     * list is unavailable or if no entry matches.
     */
    public static String getProcessName(Context context, int pid)
    {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null)
        {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null)
        {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps)
        {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private boolean shouldTrace()
    {
        return false;
    }

    public LruCache<Integer,PreviewItem> getImageCache() {
        return imageCache;
    }

    /**
     * The channel id doubles as its user-visible name, and the channel is silent, with no
     * vibration or badge. NotificationChannel exists only from API 26, hence the version check in
     * onCreate.
     */
    public void createNotificationChannel2()
    {

        NotificationChannel channel = new NotificationChannel(ConvertService.notificationChannelId,
                ConvertService.notificationChannelId, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null,null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        String processName = getProcessName(this, android.os.Process.myPid());

        // A null process name fails this equals check and also the save-service check, so only the
        // shared steps below run.
        if(!getPackageName().equals(processName))
        {
            // the save service process only needs the native audio config
            if((getPackageName() + ":SaveService").equals(processName))
            {
                AudioNativeUtils.initConfig(this);
            }
        }
        else {

            try {
                FlurryAgent.Builder builder = new FlurryAgent.Builder();
                builder.withLogEnabled(false);

                builder.build(this, "YOUR_FLURRY_API_KEY");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {

                if (shouldTrace()) {
                    SdkInitializer.enableDebug();
                    SdkInitializer.enableTracing();
                }
                SdkInitializer.init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            createNotificationChannel2();
        }

        GPUImageNativeLibrary.initGpuNativeLibrary(this);

        // The editors' temp files go under the app's own folder, which clearTempFiles empties.
        StoragePaths.updatePaths(this);

        // totalMemory is the current heap size in bytes, so this value is in kilobytes; one eighth
        // of it becomes the cache budget, matching the kilobyte weights of ImageLruCache. Example:
        // a 64 MB heap gives 65536 KB and an 8192 KB cache.
        final int memClass = (int) (Runtime.getRuntime().totalMemory()/1024);
        final int cacheSize = memClass/8;
        imageCache = new ImageLruCache(this, cacheSize);

        AnalyticsTracker.trackEvent("home_event", "df", "icon_click");
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
}
