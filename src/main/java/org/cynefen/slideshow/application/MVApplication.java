/*
 * Sets up process-wide state when the app starts. attachBaseContext installs multidex before
 * onCreate runs. onCreate then stores the application context in a static field and sets one of
 * three memory flags from the heap limit. It also updates storage paths and hands every non-null
 * typeface from FontManager to BMInstaTextView. Last, it runs library setup and turns log output
 * off.
 */
package org.cynefen.slideshow.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

import org.galmerix.instatextview.resource.font.FontManager;
import org.galmerix.instatextview.textview.BMInstaTextView;
import org.galmerix.lib.init.LibInitializer;
import org.cynefen.slideshow.activity.StoragePaths;

public class MVApplication extends Application {

    static Context appContext;
    public static boolean lowMemory, highMemory, midMemory;
    public static boolean enabled = true;

    int memoryClass;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    boolean ready = false;

    /**
     * Any exception is printed and swallowed so startup goes on; if init throws, initExtras is
     * skipped.
     */
    private void initLibs() {
        try {
            LibInitializer.init(this);
            LibInitializer.initExtras(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded during
        // startup.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        ActivityManager mgr = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        memoryClass = mgr.getMemoryClass();
        // classify the device by its per-app heap limit in MB
        lowMemory = mgr.getMemoryClass() <= 32;
        // For example, a limit of 32 sets only lowMemory, 48 sets only midMemory, and 64 sets only
        // highMemory.
        if (mgr.getMemoryClass() > 32 && mgr.getMemoryClass() < 64) {
            midMemory = true;
        }
        highMemory = mgr.getMemoryClass() >= 64;
        StoragePaths.updatePaths(appContext);
        List<Typeface> tfList = new LinkedList<>();
        FontManager provider = new FontManager(this);
        int count = provider.getCount();
        for (int i = 0; i < count; i++) {
            Typeface typeface = provider.getRes(i).getTypeface(getApplicationContext());
            // Null typefaces are skipped, so the list keeps provider order but may hold fewer than
            // count entries.
            if (typeface != null)
                tfList.add(typeface);
        }
        BMInstaTextView.setTfList(tfList);

        initLibs();
        com.andview.refreshview.utils.LogUtils.enableLog(false);
    }
}
