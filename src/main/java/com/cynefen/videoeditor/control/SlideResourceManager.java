/*
 * Keeps the ordered list of InputRes slides and derives timeline positions from it: start and end
 * times of a slide, which slide covers a given time, and the total duration. Image work goes
 * through a BitmapCache held in loader, and cache reads are skipped once the static
 * BitmapCache.released flag is set. Work can be queued with queueTask or postAfterLoad; it runs
 * only when runPendingTasks drains the queue in order. setTheme swaps the theme, recomputes the
 * intro and outro fields from it, and evicts the previous theme's cached images.
 */
package com.cynefen.videoeditor.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.cynefen.videoeditor.resouce.InputRes;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import app.bitmap.cache.BitmapCache;
import app.bitmap.cache.ImageRequest;
import app.slideshow.ThemeConverter;
import app.filter.config.ConfigSettings;
import app.filter.config.ImageSpec;
import org.cynefen.slideshow.trans.TransRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class SlideResourceManager {

    public interface TaskCallback {
        void onDone();
    }

    /**
     * May be null; most lookups then act as if the list were empty. setResList stores the caller's
     * list itself, so release clears that same object.
     */
    List<InputRes> resList = null;
    /**
     * Only updateTotalDuration assigns this field; recalcTotalMs, which the constructor and
     * setResList call, just returns its sum.
     */
    public int totalMs = 0;

    /**
     * Set to null by release; runPendingTasks fetches the BitmapCache instance again if it finds
     * loader null.
     */
    public BitmapCache loader = null;

    /**
     * Guarded by its own monitor in both queueTask and runPendingTasks, so tasks can be queued
     * from other threads.
     */
    final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public ThemeConverter theme = null;
    /**
     * The intro and outro fields are reset to false and 0 by every setTheme call and then filled
     * from the new theme.
     */
    public boolean hasIntro = false;
    public boolean hasOutro = false;
    public int introStartMs = 0;
    public int introDurationMs =0;
    public int outroStartMs = 0;
    public int outroDurationMs =0;

    /**
     * Leaves resList null and takes the shared BitmapCache instance straight away.
     */
    public SlideResourceManager() {
        this.loader = BitmapCache.getInstance();
    }

    public SlideResourceManager(List<InputRes> list) {
        this.resList = list;
        // loader is still null inside the constructor, so in practice the instance is fetched
        // whenever a non-null list is passed in.
        if (resList!= null && (loader == null||BitmapCache.released)) {
            loader = BitmapCache.getInstance();
        }
        recalcTotalMs();
    }

    /**
     * Synchronous load; returns null when release has cleared the loader.
     */
    public Bitmap loadBitmap(Context context, InputRes res) {
        if (loader != null ) {
            return loader.loadBitmap(context,res);
        }else{
            Log.i("SlideShow", "-------getResImageSync-------mResLoader is null!");
            return null;
        }
    }

    /**
     * Asynchronous load. Without a loader the callback is invoked at once on the calling thread
     * with a null bitmap, so callers still get an answer.
     */
    public Bitmap loadBitmapWithCallback(Context context, InputRes res, ImageRequest.ImageRequestListener callback, boolean forceReload) {
        if (loader!= null) {
            return loader.loadTmpAsync(context, res, callback,forceReload);
        }else{
            if (callback!= null){
                callback.onBitmapReady(null,res,null);
            }
            return null;
        }
    }
    /**
     * Same fallback as loadBitmapWithCallback, except the callback receives the path in its third
     * argument instead of a resource.
     */
    public Bitmap loadBitmapFromPath(Context context, String path,boolean hasFit, ImageRequest.ImageRequestListener callback, boolean forceReload){
        if (loader!= null) {
            return loader.loadPathAsync(context, path,hasFit, callback,forceReload);
        }else{
            if (callback!= null){
                callback.onBitmapReady(null,null,path);
            }
            return null;
        }
    }

     // out-of-range indices fall back to the first item
     public InputRes getResAt(int idx) {
        // For example, with three slides both idx -2 and idx 3 return slide 0; a null or empty
        // list returns null. findResAt returns null in these cases instead.
        if (resList != null && resList.size() > 0) {
            if (idx < 0) {
                idx = 0;
            }
            if (idx >= resList.size()) {
                idx = 0;
            }
            if (idx <= resList.size()) {
                return resList.get(idx);
            }
        }
        return null;
    }

     /**
      * Pending tasks are dropped without running. Until runPendingTasks re-fetches a loader,
      * loadBitmap and the other loader calls return null or do nothing.
      */
     public void release() {
         if (resList != null){
             resList.clear();
         }
         pendingTasks.clear();
         if (loader != null){
             loader.release();;
             loader = null;
         }
    }

     public void setScreenSize(int width, int height) {
         if (loader != null) {
             loader.setSize(width, height);
         }
    }

     /**
      * The MoveResourceRunnable only runs when runPendingTasks is next called, not immediately.
      */
     public void postAfterLoad(int taskId, int resIndex, TaskCallback callback) {
         queueTask(new MoveResourceRunnable(this, callback,taskId, resIndex));
    }

    public void setResList(List<InputRes> resList) {
        this.resList = resList;
        recalcTotalMs();
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        if (loader != null) {
            loader.setEnabled(cacheEnabled);
        }
    }

    /**
     * Both membership and index use the list's equals, so with duplicates the first match wins; a
     * null res gives -1.
     */
    public boolean containsRes(InputRes res) {
        return resList!= null && resList.contains(res);
    }

    public int getResCount() {
        return resList!= null ? resList.size() : 0;
    }

    public int indexOfRes(InputRes res) {
        if (res != null && resList != null && resList.contains(res)) {
            return resList.indexOf(res);
        }
        return -1;
    }

    public Bitmap getCachedBitmap(String path) {
        if (loader != null && !BitmapCache.released) {
            return loader.getCached(path);
        }
        return null;
    }

    /**
     * Strict bounds check: any index below 0 or at or past the size returns null.
     */
    public InputRes findResAt(int idx) {
        if (resList != null && idx >= 0 && idx < resList.size()) {
            return resList.get(idx);
        }
        return null;
    }

    /**
     * Sums updateTotalMs of every earlier slide, then adds 10. For example, slides of 3000 and
     * 4000 ms give the third slide a start of 7010, and the first slide starts at 10. A slide not
     * in the list gives 0.
     */
    public int getStartTimeMs(InputRes res) {
        int time = 0;
        if (res!=null && resList!= null && resList.contains(res)){
            int index = resList.indexOf(res);
            if (index >=0 && index< resList.size()){
                for (int i=0; i< index;i++){
                    InputRes item = resList.get(i);
                    if (item!= null){
                        time += item.updateTotalMs();
                    }
                }
                time += 10;
            }
        }
        return time;
    }

    public List<InputRes> getResList() {
        return resList;
    }

    /**
     * Sums totalShowMs up to and including this slide, then subtracts its transition time, or 10
     * when it has no transition.
     */
    public int getEndTimeMs(InputRes res) {
        // Uses the stored totalShowMs field, not updateTotalMs. Example: totals 3000 and 4000 with
        // a 500 ms transition on the second slide give 7000 - 500 = 6500; with no transition the
        // result is 6990.
        int time = 0;
        if (res!=null && resList!= null && resList.contains(res)){
            int index = resList.indexOf(res);
            if (index >=0 && index< resList.size()){
                for (int i=0; i<= index;i++){
                    InputRes item = resList.get(i);
                    if (item!= null){
                        time += item.totalShowMs;
                        if (i == index){
                            TransRes trans = item.getTransRes();
                            if (trans!= null && trans.getTransNameResId()!= R.string.trans_none){
                                time -= item.getTransTime();
                            }else{
                                time -= 10;
                            }
                        }
                    }
                }
            }
        }
        return time;
    }

    /**
     * Returns the first slide whose running sum of totalShowMs is strictly greater than time, so a
     * boundary belongs to the later slide. With 3000 and 4000: 2999 gives the first slide, 3000
     * the second, and 7000 null. Negative times also return null.
     */
    public InputRes findResAtTime(int time) {
        if (time >= 0 && resList != null) {
            int ms = 0;
            for (int i = 0; i < resList.size(); i++) {
                InputRes res = resList.get(i);
                if (res != null) {
                    ms += res.totalShowMs;
                    if (ms > time) {
                        return res;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds updateTotalMs of every slide and subtracts the last slide's transition time, then
     * stores the result in totalMs. Example: 3000 + 4000 - 500 = 6500; an empty or null list gives
     * 0.
     */
    public int updateTotalDuration(){
        int total = 0;
        if (resList!= null && resList.size()>0){
            for (int i=0; i< resList.size();i++){
                InputRes res = resList.get(i);
                total += res.updateTotalMs();
                if (i == resList.size()-1){
                    total -= res.getTransTime();
                }
            }
        }
        totalMs = total;
        return total;
    }

    /**
     * Returns -1 when no slide covers the time; otherwise returns the first index equal to the
     * slide found.
     */
    public int indexAtTime(int time) {
        InputRes res = findResAtTime(time);
        if (res != null) {
            return indexOfRes(res);
        }
        return -1;
    }

    /**
     * When the theme is looped this equals introStartMs + introDurationMs after setTheme, for
     * example 500 + 1500 = 2000; otherwise it is 0.
     */
    public int getIntroMs(){
        if (theme!= null && theme.isLooped){
            return theme.startScale + theme.endScale;
        }else {
            return 0;
        }
    }

    public Bitmap getCroppedBitmap(InputRes res) {
        if (res != null && loader != null && !BitmapCache.released) {
            return loader.getCached(res.cropTmpPath());
        }else {
            return null;
        }
    }

    public void setLoaderMode(int mode) {
        if (loader != null) {
            loader.setThumbSize(mode);
        }
    }

    /**
     * For every slide, evicts the cached fit-background and filter images (and tmpSdPath too when
     * resType is 2), deletes those two temp files from disk, and nulls their paths. Files are
     * deleted even when the cache is released; the tmpSdPath file itself is left on disk.
     */
    public void clearTmpFiles() {
        if (loader!= null && resList!= null){
            for (InputRes res:resList){
                if (loader!= null && !BitmapCache.released){
                    if (res.resType == 2){
                        loader.removeBitmap(res.tmpSdPath);
                    }
                    loader.removeBitmap(res.tmpSdFitBgPath);
                    loader.removeBitmap(res.tmpSdFilterPath);
                }
                deleteFile(res.tmpSdFitBgPath);
                deleteFile(res.tmpSdFilterPath);
                res.tmpSdFitBgPath = null;
                res.tmpSdFilterPath = null;
            }
        }
    }

     /**
      * With a null resList nothing runs and queued tasks stay queued. Tasks run first-in,
      * first-out while the queue lock is held. queueTask from another thread therefore waits until
      * draining ends. A task queued on the same thread during a run is picked up by the same loop.
      * An exception from a task stops the drain and leaves the remaining tasks queued.
      */
     public void runPendingTasks() {
         if (resList == null){
             return;
         }
         if (loader == null){
             loader = BitmapCache.getInstance();
         }
         Runnable task;
         synchronized (pendingTasks) {
             while (!pendingTasks.isEmpty()) {
                 task = pendingTasks.removeFirst();
                 task.run();
             }
         }

     }

     /**
      * Same formula as updateTotalDuration, but it skips null entries, holds the list's lock while
      * summing, and returns the sum without storing it.
      */
     public int recalcTotalMs() {
         int time = 0;
         if (resList!= null){
             synchronized (resList){
                 for (int i=0; i<resList.size();i++){
                     InputRes item = resList.get(i);
                     if (item!= null){
                         time += item.updateTotalMs();
                         if(i == resList.size() -1){
                             time -= item.getTransTime();
                         }
                     }
                 }
             }
         }
        return time;
    }

    /**
     * The assignment takes the old theme's monitor, so any block synchronized on the previous
     * theme object finishes before the field changes. Intro values come from startScale and
     * endScale when isLooped is set; outro values come from startPercent and endPercent when
     * isMuted is set.
     */
    public void setTheme(ThemeConverter themeRes) {
         ThemeConverter old = theme;
         if (old!= null){
             synchronized (old){
                 theme = themeRes;
             }
         }else{
             theme = themeRes;
         }
        hasIntro = false;
        hasOutro = false;
        introStartMs = 0;
        introDurationMs =0;
        outroStartMs = 0;
        outroDurationMs =0;
        if(theme != null){
            if(theme.isLooped){
                hasIntro = true;
                introStartMs = theme.startScale;
                introDurationMs = theme.endScale;
            }else{
                hasIntro = false;
            }
            if(theme.isMuted){
                hasOutro = true;
                outroStartMs = theme.startPercent;
                outroDurationMs = theme.endPercent;
            }else{
                hasOutro = false;
            }
        }else{
            hasIntro = false;
            hasOutro = false;
        }
         // drop the cached images of the previous theme
         if (loader!= null && !BitmapCache.released && old!= null
                 && old.themeConfig!= null &&old.themeConfig.configs!= null)
        for (ConfigSettings cfg:old.themeConfig.configs){
            if (cfg.theme!= null && cfg.theme.imageSpecs!= null){
                for (ImageSpec spec:cfg.theme.imageSpecs){
                    loader.removeBitmap(spec.outputPath);
                }
            }
        }
    }

    /**
     * A null runnable is ignored.
     */
    public void queueTask(Runnable runnable) {
        if (runnable != null) {
            synchronized (pendingTasks){
                pendingTasks.add(runnable);
                return;
            }
        }
    }

    /**
     * Null or empty paths are ignored. The result of delete is not checked, and any exception is
     * printed and swallowed.
     */
    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)){
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Recycled or null bitmaps and null paths are skipped, as is every call after release has
     * cleared the loader.
     */
    public void cacheBitmap(String path, Bitmap bitmap) {
        if (loader != null && path != null && bitmap != null && !bitmap.isRecycled()) {
            loader.saveBitmap(path, bitmap);
        }
    }

}
