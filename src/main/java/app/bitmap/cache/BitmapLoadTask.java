/*
 * Produces one bitmap for an ImageRequest and sends it, or null, to the result handler as
 * Message.obj. A request without an InputRes is decoded straight from its image path. A scaled
 * request is handed to loadThumb, and a plain colour resource gets a small filled bitmap.
 * Otherwise the resource has three stages: original, fitted background and filtered. They are
 * looked up from the most finished stage down, each first in memory and then on disk, and only the
 * missing stages are rebuilt. Stage bitmaps whose files are missing are queued in a map while the
 * request is listed in the cache's loadingTasks.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;

import com.cynefen.videoeditor.resouce.InputRes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class BitmapLoadTask implements Runnable {
    /**
     * Shared cache that supplies memory and disk storage, the target width, height and thumbSize,
     * and the loadingTasks registry.
     */
    final BitmapCache cache;
    final ImageRequest request;
    /**
     * run sends this handler a message whose obj is the resulting bitmap, or null on failure.
     */
    final BitmapCache.LoadHandler resultHandler;

    BitmapLoadTask(BitmapCache bitmapCache, ImageRequest imgRequest, BitmapCache.LoadHandler handler) {
        this.cache = bitmapCache;
        this.request = imgRequest;
        this.resultHandler = handler;
    }

    @Override
    public void run() {
        InputRes res;
        try {
            // A null InputRes means the request is served from its plain image path.
            res = this.request.getInputRes();
            Bitmap result;
            if (res == null) {
                String imagePath = this.request.getImagePath();
                result = null;
                // A null or empty path skips decoding, but a message with a null result is still
                // sent below.
                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                    // loadingTasks may be null, so every access to it is guarded.
                    if (this.cache.loadingTasks != null) {
                        this.cache.loadingTasks.add(this.request);
                    }

                    try {
                        // When isRemote() is true the path is opened through the context's
                        // AssetManager; otherwise it is read from the file system.
                        if (this.request.isRemote()) {
                            result = BitmapFactory.decodeStream(this.request.getContext().getAssets().open(imagePath));
                        } else {
                            result = BitmapFactory.decodeFile(imagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }

                    // Only a usable bitmap is cached under its path key.
                    if (result != null && !result.isRecycled()) {
                        this.cache.storeBitmap(imagePath, result);
                    }
                }

                if (this.cache.loadingTasks != null) {
                    this.cache.loadingTasks.remove(this.request);
                }

                Message message = this.resultHandler.obtainMessage();
                message.obj = result;
                this.resultHandler.sendMessage(message);
                return;
            }

            if (this.cache.loadingTasks != null) {
                this.cache.loadingTasks.add(this.request);
            }

            if (this.request.scaled) {
                // Scaled requests are answered entirely by loadThumb, which also receives the
                // cancelled flag; no stage lookup happens.
                result = this.cache.loadThumb(this.request.getContext(), res, this.request.isCancelled());
                if (this.cache.loadingTasks != null) {
                    this.cache.loadingTasks.remove(this.request);
                }

                Message message = this.resultHandler.obtainMessage();
                message.obj = result;
                this.resultHandler.sendMessage(message);
                return;
            }

            String originalPath = res.tmpSdPath;
            String originalCachePath = res.cropTmpSdPath();
            if (res.resType == 2) {
                // Plain color background: a small bitmap with the screen's aspect ratio
                if (originalPath != null && !originalCachePath.equals(originalPath)) {
                    if (!BitmapCache.released && this.cache.memCache != null) {
                        this.cache.memCache.remove(originalPath);
                    }
                }

                // The size is a tenth of the cache size, so 1080x1920 gives 108x192. A height
                // under 10 forces a height of 10 and keeps the ratio: 1080x5 gives 2160x10. The
                // next check does the same for a narrow width, and the last falls back to 1x1.
                int memClass = this.cache.width / 10;
                int height = this.cache.height / 10;
                if (height == 0) {
                    height = 10;
                    memClass = (this.cache.width * 10) / this.cache.height;
                }

                if (memClass == 0) {
                    height = (this.cache.height * 10) / this.cache.width;
                    memClass = 10;
                }

                if (memClass == 0 || height == 0) {
                    memClass = 1;
                    height = 1;
                }

                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, which is enough for a
                // flat colour.
                result = Bitmap.createBitmap(memClass, height, Bitmap.Config.ARGB_4444);
                new Canvas(result).drawColor(res.bgColor);
                // The resource now points at the crop path, so later lookups match it.
                res.tmpSdPath = originalCachePath;
                this.cache.storeBitmap(originalCachePath, result);
                if (this.cache.loadingTasks != null) {
                    this.cache.loadingTasks.remove(this.request);
                }

                Message message = this.resultHandler.obtainMessage();
                message.obj = result;
                this.resultHandler.sendMessage(message);
                return;
            }

            // Each stage has a remembered path on the resource and a freshly computed crop path. A
            // remembered path is reused only when it equals its crop path, so a stage whose inputs
            // changed is rebuilt.
            String fitBgPath = res.tmpSdFitBgPath;
            String fitBgCropPath = res.cropTmpSdFitBgPath();
            String filterPath = res.tmpSdFilterPath;
            String tmpFilterPath = res.cropTmpSdFilterPath();

            // Bitmaps whose cache files are missing and should be written
            Map<String, Bitmap> cacheBitmapMap = new HashMap<>();
            Bitmap loadingBitmap = null;
            Bitmap cachedBitmap = null;
            String resultPath = null;
            boolean fileExists = false;
            // processingCode drives the lookup: 3 tries the fitted bitmap in memory, 2 the
            // filtered file, 4 the fitted file, 5 the original in memory, 6 the original file, 0
            // loads from the source, and 256 means a stage was found.
            int processingCode = 3;
            // 1 when the fitted background / the filter is already applied to loadingBitmap
            int fitBgReady = 0;
            int filterReady = 0;

            // Level 1: filtered bitmap from memory
            if (filterPath != null && filterPath.equals(tmpFilterPath)) {
                // The file check decides between queueing a memory hit for writing and, on a
                // memory miss, reading the file at level 2.
                Bitmap existingBitmap = this.cache.getFromMemory(filterPath);
                try {
                    fileExists = new File(filterPath).exists();
                } catch (Exception e2) {
                    // Ignore file access errors
                }

                if (existingBitmap != null && !existingBitmap.isRecycled()) {
                    loadingBitmap = existingBitmap;
                    if (!fileExists) {
                        // Writes are queued only while caching is enabled. cachedBitmap remembers
                        // which bitmap the queue holds, so it is not recycled before it is saved.
                        if (this.cache.enabled) {
                            cacheBitmapMap.put(filterPath, loadingBitmap);
                            cachedBitmap = loadingBitmap;
                        }
                        res.tmpSdFilterPath = filterPath;
                    }
                    resultPath = filterPath;
                    processingCode = 256;
                    fitBgReady = 1;
                    filterReady = 1;
                } else if (fileExists) {
                    // A memory miss with the file on disk moves to level 2; otherwise the code
                    // stays 3 and the fitted stage is tried.
                    processingCode = 2;
                }
            }

            // Level 2: filtered bitmap from its file
            if (processingCode == 2) {
                loadingBitmap = BitmapFactory.decodeFile(filterPath);
                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    resultPath = filterPath;
                    processingCode = 256;
                    fitBgReady = 1;
                    filterReady = 1;
                } else {
                    // A filtered file that fails to decode falls through to the fitted-background
                    // lookup.
                    processingCode = 3;
                    loadingBitmap = null;
                    resultPath = null;
                }
            }

            // Level 3: fitted background from memory
            if (processingCode == 3 && fitBgCropPath.equals(fitBgPath)) {
                loadingBitmap = this.cache.getFromMemory(fitBgPath);
                try {
                    fileExists = new File(fitBgPath).exists();
                } catch (Exception e3) {
                    // Ignore file access errors
                }

                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    if (!fileExists) {
                        if (this.cache.enabled) {
                            cacheBitmapMap.put(fitBgPath, loadingBitmap);
                            cachedBitmap = loadingBitmap;
                        }
                        res.tmpSdFitBgPath = fitBgPath;
                    }
                    resultPath = fitBgPath;
                    processingCode = 256;
                    fitBgReady = 1;
                    // Only the fitted stage was found, so the filter still has to be applied.
                    filterReady = 0;
                } else {
                    // On a miss, 4 reads the fitted file and 5 moves on to the original.
                    processingCode = fileExists ? 4 : 5;
                    loadingBitmap = null;
                    resultPath = null;
                }
            } else if (processingCode != 256) {
                // A stale or absent fitted path skips straight to the original, unless a filtered
                // bitmap was already found.
                processingCode = 5;
            }

            // Level 4: fitted background from its file
            if (processingCode == 4) {
                loadingBitmap = BitmapFactory.decodeFile(fitBgPath);
                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    resultPath = fitBgPath;
                    processingCode = 256;
                    fitBgReady = 1;
                    filterReady = 0;
                } else {
                    processingCode = 5;
                    loadingBitmap = null;
                    resultPath = null;
                }
            }

            // Level 5: original bitmap from memory
            if (processingCode == 5 && originalCachePath.equals(originalPath)) {
                loadingBitmap = this.cache.getFromMemory(originalPath);
                try {
                    fileExists = new File(originalPath).exists();
                } catch (Exception e4) {
                    // Ignore file access errors
                }

                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    if (!fileExists) {
                        // Unlike levels 1 and 3, this write is queued whether or not caching is
                        // enabled.
                        cacheBitmapMap.put(originalPath, loadingBitmap);
                        res.tmpSdPath = originalPath;
                        cachedBitmap = loadingBitmap;
                    }
                    resultPath = originalPath;
                    processingCode = 256;
                    // Only the original was found, so both fitting and filtering run again.
                    fitBgReady = 0;
                    filterReady = 0;
                } else {
                    processingCode = fileExists ? 6 : 0;
                    loadingBitmap = null;
                    resultPath = null;
                }
            } else if (processingCode != 256) {
                // With no valid original path and nothing found, the bitmap is loaded from the
                // source.
                processingCode = 0;
            }

            // Level 6: original bitmap from its file
            if (processingCode == 6) {
                loadingBitmap = BitmapFactory.decodeFile(originalPath);
                if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                    resultPath = originalPath;
                    processingCode = 256;
                    fitBgReady = 0;
                    filterReady = 0;
                } else {
                    processingCode = 0;
                    loadingBitmap = null;
                    resultPath = null;
                }
            }

            // Nothing cached: load from the source
            if (processingCode == 0) {
                if (res.resType == 0) {
                    // resType 0 takes a frame from the video between its cut start and end times,
                    // passed as int milliseconds.
                    loadingBitmap = this.cache.extractVideoFrame(res.filePath, (int) res.cutStartTimeMs, (int) res.cutEndTimeMs, true);
                    fitBgReady = 0;
                    filterReady = 0;
                } else if (res.resType == 1) {
                    // maxSize is the larger cache side, so a 1080x1920 cache gives 1920.
                    int maxSize = this.cache.width > this.cache.height ? this.cache.width : this.cache.height;
                    loadingBitmap = BitmapCache.decodeScaledImage(this.request.getContext(), res.getImagePath(), res.getRotate(), true, maxSize);
                    fitBgReady = 0;
                    filterReady = 0;
                } else {
                    // Other types get a full-size colour fill, which is treated as needing no
                    // fitting or filtering.
                    loadingBitmap = Bitmap.createBitmap(this.cache.width, this.cache.height, Bitmap.Config.ARGB_4444);
                    new Canvas(loadingBitmap).drawColor(res.bgColor);
                    fitBgReady = 1;
                    filterReady = 1;
                }
                resultPath = originalCachePath;
            }

            if (fitBgReady == 0) {
                // A filter applied to an old fitted bitmap is invalid once fitting has to be
                // redone.
                filterReady = 0;
            }

            // Drop the cache levels that have to be rebuilt
            if (filterReady == 0) {
                // Each stage to be rebuilt goes through removeBitmap and is removed from memCache,
                // and its remembered path is cleared so stale results are not found later.
                // memCache is touched only while BitmapCache.released is false.
                if (filterPath != null) {
                    this.cache.removeBitmap(filterPath);
                    if (!BitmapCache.released && this.cache.memCache != null) {
                        this.cache.memCache.remove(filterPath);
                    }
                }
                res.tmpSdFilterPath = null;
            }

            if (fitBgReady == 0) {
                if (fitBgPath != null) {
                    this.cache.removeBitmap(fitBgPath);
                    if (!BitmapCache.released && this.cache.memCache != null) {
                        this.cache.memCache.remove(fitBgPath);
                    }
                }
                res.tmpSdFitBgPath = null;
                // Nulling fitBgPath also stops the filter step below from touching its memCache
                // entry.
                fitBgPath = null;
            }

            // Only a source load discards the original stage; after any hit its path is kept.
            if (processingCode == 0) {
                if (originalPath != null) {
                    this.cache.removeBitmap(originalPath);
                    if (!BitmapCache.released && this.cache.memCache != null) {
                        this.cache.memCache.remove(originalPath);
                    }
                }
                res.tmpSdPath = null;
                originalPath = null;
            }

            boolean recycleCached;
            if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                if (processingCode == 0) {
                    // A fresh source bitmap is queued for writing under the crop path and becomes
                    // the tracked cachedBitmap.
                    cacheBitmapMap.clear();
                    cacheBitmapMap.put(originalCachePath, loadingBitmap);
                    res.tmpSdPath = originalCachePath;
                    cachedBitmap = loadingBitmap;
                }

                // Fit the bitmap to the background
                if (fitBgReady == 0) {
                    // Fitting counts only when applyBorderAndFit returns a distinct bitmap; null
                    // or the input itself leaves the fitted path unset.
                    Bitmap backgroundFile = BitmapCache.applyBorderAndFit(this.request.getContext(), loadingBitmap, res, this.cache.width, this.cache.height, false);
                    if (backgroundFile != null && !backgroundFile.isRecycled() && backgroundFile != loadingBitmap) {
                        res.tmpSdFitBgPath = fitBgCropPath;
                        // If something is already queued, the input is recycled only when it is
                        // not the queued bitmap, and recycleCached is set. Otherwise the input is
                        // recycled and the fitted result is queued itself. For example, on a fresh
                        // load the original stays queued and the fitted bitmap becomes
                        // loadingBitmap without being queued.
                        if (cacheBitmapMap.size() > 0) {
                            if (loadingBitmap != null && cachedBitmap != loadingBitmap && !loadingBitmap.isRecycled()) {
                                loadingBitmap.recycle();
                            }
                            recycleCached = true;
                        } else {
                            if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                                loadingBitmap.recycle();
                            }
                            if (this.cache.enabled) {
                                cacheBitmapMap.put(fitBgCropPath, backgroundFile);
                                cachedBitmap = backgroundFile;
                            }
                            recycleCached = false;
                        }

                        // Once a fitted version exists, the original's memory entry is dropped.
                        if (originalPath != null && !BitmapCache.released && this.cache.memCache != null) {
                            this.cache.memCache.remove(originalPath);
                        }
                        loadingBitmap = backgroundFile;
                        resultPath = fitBgCropPath;
                    } else {
                        res.tmpSdFitBgPath = null;
                        recycleCached = false;
                    }
                } else {
                    recycleCached = false;
                }

                // Apply the filter; tmpFilterPath becomes the path the result is stored under
                if (loadingBitmap != null && !loadingBitmap.isRecycled() && filterReady == 0) {
                    Bitmap filteredBitmap = this.cache.applyFilter(this.request.getContext(), loadingBitmap, res);
                    // The same keep-or-recycle rule applies here. In the fresh-load example the
                    // unqueued fitted bitmap is recycled at this step and the filtered bitmap is
                    // returned.
                    if (filteredBitmap != null && !filteredBitmap.isRecycled() && filteredBitmap != loadingBitmap) {
                        res.tmpSdFilterPath = tmpFilterPath;
                        if (cacheBitmapMap.size() > 0) {
                            if (loadingBitmap != null && cachedBitmap != loadingBitmap && !loadingBitmap.isRecycled()) {
                                loadingBitmap.recycle();
                            }
                            recycleCached = true;
                        } else {
                            if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
                                loadingBitmap.recycle();
                            }
                            if (this.cache.enabled) {
                                cacheBitmapMap.put(tmpFilterPath, filteredBitmap);
                            }
                        }

                        // Once its filtered version replaces it, the fitted bitmap's memory entry
                        // is dropped.
                        if (fitBgPath != null && !BitmapCache.released && this.cache.memCache != null) {
                            this.cache.memCache.remove(fitBgPath);
                        }
                        loadingBitmap = filteredBitmap;
                    } else {
                        res.tmpSdFilterPath = null;
                        // Without a new filtered bitmap, the result is stored under the path of
                        // the stage it came from.
                        tmpFilterPath = resultPath;
                    }
                } else {
                    tmpFilterPath = resultPath;
                }
            } else {
                tmpFilterPath = resultPath;
                recycleCached = false;
            }

            // The returned bitmap is kept under the key of the last stage reached.
            this.cache.storeBitmap(tmpFilterPath, loadingBitmap);

            // Refresh the icon thumbnail if one is cached
            String iconPath = res.cropIconThumbPath();
            Bitmap iconBitmap = this.cache.getFromMemory(iconPath);
            // The icon is rebuilt only when one is already in memory. A new scaled copy replaces
            // it, or is recycled if memCache is no longer available.
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap = BitmapCache.scaleBitmap(loadingBitmap, this.cache.thumbSize);
                if (iconBitmap != loadingBitmap && !iconBitmap.isRecycled()) {
                    if (!BitmapCache.released && this.cache.memCache != null) {
                        this.cache.memCache.remove(iconPath);
                        this.cache.storeBitmap(iconPath, iconBitmap);
                    } else {
                        iconBitmap.recycle();
                    }
                }
            }

            if (this.cache.loadingTasks != null) {
                this.cache.loadingTasks.remove(this.request);
            }

            Message message = this.resultHandler.obtainMessage();
            // The result is sent before any queued file is written, so disk writes do not delay
            // the caller.
            message.obj = loadingBitmap;
            this.resultHandler.sendMessage(message);

            if (cacheBitmapMap.size() > 0) {
                if (this.request.isCancelled()) {
                    for (String filePath : cacheBitmapMap.keySet()) {
                        this.cache.saveToFile(filePath, cacheBitmapMap.get(filePath), recycleCached);
                    }
                    cacheBitmapMap.clear();
                } else if (recycleCached) {
                    for (String filePath : cacheBitmapMap.keySet()) {
                        Bitmap bitmap = cacheBitmapMap.remove(0);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the cache, decoders or filters ends the task with a null result
            // after the request is removed from loadingTasks.
            e.printStackTrace();
            if (this.cache.loadingTasks != null) {
                this.cache.loadingTasks.remove(this.request);
            }

            Message message = this.resultHandler.obtainMessage();
            message.obj = null;
            this.resultHandler.sendMessage(message);
        }
    }
}
