/*
 * A container view that rotates native-ad managers, showing one at a time. The constructor
 * inflates the container and loads the HOMETOP rate entry, which also draws randomRoll.
 * isAdEnabled then admits a manager only when that roll is within its network's rate. scheduleLoop
 * picks a delay and posts AdLoopTask on handler; each run shows the next loaded manager and calls
 * scheduleLoop again, until the 100-repost cap or a stop condition is reached. With looping off
 * and the fb view loaded, scheduleLoop calls switchAd instead, which shows the fb view. Fields are
 * package-visible because AdLoopTask reads and writes them.
 */
package org.galmerix.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.galmerix.lib.io.TextFileReader;
import org.galmerix.lib.util.Logger;
import org.galmerix.lib.util.PreferencesUtil;
import org.galmerix.libnativemanager.AdRate.BMAdRateItem;
import org.galmerix.libnativemanager.BMNatvieAdManagerInterface;
import org.galmerix.libnativemanager.R;

public class BM_view_native_layout extends RelativeLayout {

    /**
     * Managers to rotate; every hide, show and success check iterates this list, and
     * getVisiableInterface casts each entry to View.
     */
    List<BMNatvieAdManagerInterface> adViews = new ArrayList<>();
    BM_view_fb_native_view fbAdView;
    /**
     * Position in the next-manager chain; when it is null, the next tick or switchAd picks a new
     * starting point.
     */
    BMNatvieAdManagerInterface currentManager;
    LoopListener listener;
    boolean loadingInProgress = false;
    String logTag = "view_native_layout";
    private Context context;
    Handler handler = new Handler();
    /**
     * Delay for the next post, recomputed on every scheduleLoop call from the two configurable
     * delays below.
     */
    int loopDelay = 10000;
    boolean running = false;
    /**
     * Counts reposts since the last loadAdRate; AdLoopTask stops reposting once it reaches 100.
     */
    int loopCount = 0;
    Runnable loopTask = new AdLoopTask(this);
    /**
     * Set by scheduleLoop to true when any enabled manager is visible; while it is false,
     * AdLoopTask keeps reposting even with looping off.
     */
    boolean anyShowing = false;
    private int normalLoopDelay = 10000;
    private int fbLoopDelay = 15000;
    boolean isLoop = true;
    private boolean bigImageLightShow = false;
    BMAdRateItem adRate = new BMAdRateItem();
    /**
     * A draw in 0 to 99 made by loadAdRate; each network is enabled when this is at most that
     * network's rate.
     */
    int randomRoll = 0;

    public BM_view_native_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public BM_view_native_layout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();

    }

    /**
     * Shows the loaded fb view if there is one, otherwise the next loaded manager on the chain,
     * after hiding every ad; unlike AdLoopTask it does not consult isAdEnabled. It then sets
     * currentManager back to fbAdView, so a later tick restarts from the fb view, or picks a new
     * start when fbAdView is null.
     */
    private void switchAd() {
        for (int i = 0; i < adViews.size(); i++) {
            if (adViews.get(i) == null)
                adViews.remove(i);
        }
        if (adViews.size() > 0) {
            if (currentManager == null)
                currentManager = fbAdView == null ? adViews.get(0) : fbAdView;
            boolean isSuccess = false;
            for (int i = 0; i < adViews.size(); i++) {
                if (adViews.get(i) != null && adViews.get(i).getIsSuccess())
                    isSuccess = true;
            }
            if (isSuccess) {
                if (listener != null)
                    listener.onAdsReady();

                if (fbAdView != null && fbAdView.getIsSuccess()) {
                    currentManager = fbAdView;
                    for (int i = 0; i < adViews.size(); i++) {
                        adViews.get(i).hideAd();
                    }
                } else {
                    // This requires a loaded manager to be reachable from currentManager through
                    // the chain.
                    while (!currentManager.getIsSuccess()) {
                        currentManager = currentManager.getNextButtonAdManager();
                    }
                    for (int i = 0; i < adViews.size(); i++) {
                        adViews.get(i).hideAd();
                    }
                }
                currentManager.showAd();
                currentManager = fbAdView;
            }
        }
    }

    private FrameLayout nativeLayout;

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bm_view_home_native_layout, this, true);
        nativeLayout = (FrameLayout) findViewById(R.id.native_layout);

        // Resets rotation state so a new container starts with looping on and no load pending.
        adViews.clear();
        isLoop = true;
        loadingInProgress = false;
        // The guard keeps a bad rate source from aborting view construction; adRate then stays the
        // default BMAdRateItem.
        try {
            loadAdRate(BMNatvieAdManagerInterface.ADState.HOMETOP);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        } catch (Throwable e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Picks the delay, recomputes anyShowing and posts loopTask. When looping is off and the fb
     * view is loaded, it shows the fb view directly through switchAd and posts nothing.
     */
    public void scheduleLoop() {
        try {
            // With the defaults, a loaded or current fb view gives 15000 ms, and anything else
            // gives 10000 ms.
            loopDelay = (fbAdView != null && (fbAdView.getIsSuccess()
                    || currentManager == fbAdView)) ? fbLoopDelay : normalLoopDelay;
            anyShowing = false;
            for (int i = 0; i < adViews.size(); i++) {
                if (isAdEnabled(adViews.get(i)))
                    if (adViews.get(i).getIsShow())
                        anyShowing = true;
            }
            // When no enabled manager is visible, 500 ms overrides either delay.
            if (!anyShowing)
                loopDelay = 500;
            if (!isLoop && fbAdView != null && fbAdView.getIsSuccess()) {
                switchAd();
                return;
            }

            running = true;
            // postDelayed does not cancel an earlier post of loopTask, so each call adds one more
            // pending run.
            handler.postDelayed(loopTask, loopDelay);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        } catch (Throwable e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Reads rate entries as JSON from preferences, falling back to a file on external storage, and
     * selects the entry for adState. It also resets loopCount and draws a new randomRoll, so every
     * call decides again which networks are enabled.
     */
    public void loadAdRate(BMNatvieAdManagerInterface.ADState adState) {
        String rateinfo = PreferencesUtil.get(getContext(), "ad_rate_info", "rate_info_json");
        loopCount = 0;
        if (rateinfo == null) {
            try {
                // The path ends in rate_info_json, which mkdirs creates as a directory if it is
                // missing; the text is read from a file of the same name inside it.
                File textFile = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/." + context.getPackageName() + "/rate_info_json");
                if (!textFile.exists())
                    textFile.mkdirs();
                String fname = textFile.getPath() + "/rate_info_json";
                TextFileReader fio = new TextFileReader(context);
                rateinfo = fio.readText(fname);
            } catch (Exception e) {
                Logger.error(logTag, e.toString());
            } catch (Throwable e) {
                Logger.error(logTag, e.toString());
            }
        }
        try {
            Random r = new Random();
            randomRoll = r.nextInt(100);
            // A null string or one shorter than 5 characters is skipped, and adRate keeps its
            // previous value.
            if (rateinfo != null && rateinfo.length() >= 5) {
                JSONObject jbrate = new JSONObject(rateinfo);
                List<BMAdRateItem> rates = BMAdRateItem.parseRateItems(jbrate);

                if (rates != null && rates.size() >= 1) {
                    // The first entry is the fallback, and a later matching entry replaces it, so
                    // with duplicate positions the last match wins.
                    adRate = rates.get(0);
                    // BANNER and CHARGE both map to MainPage, and SAVE shares SharePage with
                    // SHARE. BACK has no mapping, so it keeps the first entry.
                    for (BMAdRateItem rate : rates) {
                        if (adState == BMNatvieAdManagerInterface.ADState.HOMETOP &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.HomeTop) {
                            adRate = rate;
                        }
                        else if (adState == BMNatvieAdManagerInterface.ADState.EXIT &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.ExitApp) {
                            adRate = rate;
                        }
                        else if (adState == BMNatvieAdManagerInterface.ADState.SHARE &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.SharePage) {
                            adRate = rate;
                        }
                        else if (adState == BMNatvieAdManagerInterface.ADState.BANNER &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.MainPage) {
                            adRate = rate;
                        }
                        else if (adState == BMNatvieAdManagerInterface.ADState.CHARGE &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.MainPage) {
                            adRate = rate;
                        }
                        else if (adState == BMNatvieAdManagerInterface.ADState.SAVE &&
                                rate.getAdPosition() == BMAdRateItem.AdPosition.SharePage) {
                            adRate = rate;
                        }
                    }
                    Logger.info("view_native_layout", "getYeahmobRate2:" + adRate.getYeahmobiRate());
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves adRate as it was, although randomRoll and loopCount have
            // already been reset.
            Logger.error(logTag, e.toString());
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        } catch (Throwable e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * Maps a manager's class-name key to one rate getter and compares that rate with randomRoll;
     * unknown or null keys are disabled. Since the roll is 0 to 99 and the test is <=, a rate of
     * 30 passes on rolls 0 through 30, 31 chances in 100. A rate of 0 still passes on roll 0, and
     * any rate of 99 or more always passes.
     */
    public boolean isAdEnabled(BMNatvieAdManagerInterface adView) {
        if (adView == null || adView.getClassName() == null)
            return false;
        if (adView.getClassName().equals("view_fb_native_view") && randomRoll <= adRate.getFbRate())
            return true;
        if (adView.getClassName().equals("view_dap_native_view") && randomRoll <= adRate.getDapRate())
            return true;
        if (adView.getClassName().equals("view_kika_native_view") && randomRoll <= adRate.getKikaRate())
            return true;
        if (adView.getClassName().equals("view_batmobi_native_view") && randomRoll <= adRate.getBatmobiRate())
            return true;
        if (adView.getClassName().equals("view_pingstart_native_view") && randomRoll <= adRate.getPingstartRate())
            return true;
        if (adView.getClassName().equals("view_altamob_native_view") && randomRoll <= adRate.getAltamobRate())
            return true;
        if (adView.getClassName().equals("view_mobjoy_native_view") && randomRoll <= adRate.getMobjoyRate())
            return true;
        if (adView.getClassName().equals("view_pubnative_native_view") && randomRoll <= adRate.getPubnativeRate())
            return true;
        if (adView.getClassName().equals("view_mobvista_native_view") && randomRoll <= adRate.getMobvistaRate())
            return true;
        if (adView.getClassName().equals("view_yeahmobi_native_view") && randomRoll <= adRate.getYeahmobiRate())
            return true;
        if (adView.getClassName().equals("view_mobpower_native_view") && randomRoll <= adRate.getMobpowerRate())
            return true;
        if (adView.getClassName().equals("view_self_native_view") && randomRoll <= adRate.getSelfRate()) {
            return true;
        }
        return false;
    }

    public BMAdRateItem getAdRateItem() {
        return adRate;
    }

    /**
     * With looping off, AdLoopTask still reposts while nothing is showing, and scheduleLoop
     * switches straight to a loaded fb view.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * onAdsReady fires on every tick or switch that finds a loaded manager, not just once.
     */
    public void setNatvieAdManagerlayoutInterface(LoopListener listener) {
        this.listener = listener;
    }

    public interface LoopListener {
        void onAdsReady();
    }

    /**
     * Stores the flag and pushes it to each manager currently in the list.
     */
    public void setBigImageLightShow(boolean isShow) {
        bigImageLightShow = isShow;
        if (adViews != null && adViews.size() > 0) {
            for (int i = 0; i < adViews.size(); i++) {
                adViews.get(i).setBigImageLightShow(bigImageLightShow);
            }
        }
    }

    /**
     * Takes effect at the next scheduleLoop call; a run that is already posted keeps its delay.
     */
    public void setFbLoopDelayed(int delayMillis) {
        fbLoopDelay = delayMillis;
    }

    public void setNatvieLoopDelayed(int delayMillis) {
        normalLoopDelay = delayMillis;
    }

    /**
     * Returns the first visible manager in list order, or null; every entry must be a View, or the
     * cast throws ClassCastException.
     */
    public BMNatvieAdManagerInterface getVisiableInterface() {
        for (BMNatvieAdManagerInterface manager : adViews) {
            if (((View) manager).getVisibility() == VISIBLE) {
                return manager;
            }
        }
        return null;
    }


    /**
     * After an AdLoopTask tick this is the manager to be considered next, not the one on screen;
     * getVisiableInterface finds that one.
     */
    public BMNatvieAdManagerInterface getCurrentNatvieManagerInterface() {
        return currentManager;
    }
}
