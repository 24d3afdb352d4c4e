/*
 * Provides a process-wide loader that decodes bitmaps off the calling thread and keeps them in an
 * LRU memory cache keyed by path. loadImage and loadCropped return a cached bitmap and call the
 * callback at once; on a miss they enqueue an ImageRequest. The queue drops an older equal request
 * in favour of the newer one, and dispatchPending starts as many ImageLoadTask runs as the pool
 * has free core threads. Each task posts to its ResultHandler, which calls onRequestFinished to
 * remove the request and dispatch the next ones, then calls the request's callback. decodeImage
 * and applyFilter build the bitmap for a media resource, and release tears everything down so
 * getInstance creates a new loader.
 */
package org.cynefen.slideshow.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.cpu.blur.BlurFilter;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.cynefen.slideshow.border.BMWBBorderRes;
import org.cynefen.slideshow.border.BorderRenderer;
import org.cynefen.slideshow.save.EncoderConfig;

public class ImageLoader {

    /**
     * Created eagerly; release sets it to null and getInstance then builds a fresh loader on the
     * next call.
     */
    private static ImageLoader instance = new ImageLoader();

    /**
     * Bitmaps stored here can be recycled by putCachedBitmap when replaced, which is why readers
     * check isRecycled.
     */
    private LruCache<String, Bitmap> bitmapCache = null; 
    private boolean released = false; 
    private ThreadPoolExecutor executor = null; 
    /**
     * Holds queued requests and those already submitted; a request leaves only when its result is
     * handled in onRequestFinished.
     */
    private ArrayList<ImageRequest> pendingRequests = new ArrayList<ImageRequest>(); 
    /**
     * Package-visible so ImageLoadTask can add and remove the request it is working on.
     */
    ArrayList<ImageRequest> runningRequests = new ArrayList<ImageRequest>();
    /**
     * True from the first dispatch until onRequestFinished finds the queue empty; while true,
     * enqueue does not dispatch and relies on finishing requests to pick up the new entry.
     */
    private boolean dispatching = false;
    /**
     * Size handed to BitmapDecoder.decodeFile and the side length of the square canvas built in
     * decodeImage.
     */
    private int targetSize = EncoderConfig.videoWidth;
    private int sampleLimit = 50;

    private ImageLoader() {
        // The pool has at least four threads: two processors give 4, eight give 8.
        int threads = Runtime.getRuntime().availableProcessors();
        if (threads < 4) {
            threads = 4;
        }
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threads);
        // A quarter of the maximum heap in kilobytes, e.g. a 256 MiB heap gives 262144 KB and a
        // capacity of 65536.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        int capacity = maxMemory / 4;
        // If the cache cannot be built, bitmapCache stays null and every cache method returns
        // early, so loading still works without memory caching.
        try {
            bitmapCache = new LruImageCache(this, capacity);
        } catch(Exception e) {
        	e.printStackTrace();
        }catch(Throwable e){
        	e.printStackTrace();
        }
    }
    
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Uses the request's path, or for a resource request its best path; a request with neither is
     * dropped without calling its callback.
     */
    private void enqueue(ImageRequest request) {
    	if (null == request || null == pendingRequests)
            return;
        String path = request.getPath();
        if(path == null){
        	path = request.getBestPath();
        	if(path == null)
        		return;
        }
        if (TextUtils.isEmpty(path))
            return;

        synchronized (pendingRequests) {
            // A request equal to one already queued, which means the same media item or the same
            // path, takes its place at the tail, keeping the queued object's callback when it
            // brings none.
            int index = pendingRequests.indexOf(request);
            if (index >= 0) {// 如果队列中已有对应Item的任务
                ImageRequest queued = pendingRequests.get(index);
                if(queued != null){
                	if(queued.getCallback() == null && request.getCallback() != null){
                		queued.setCallback(request.getCallback());
                	}else if(queued.getCallback() != null && request.getCallback() == null){
                		request.setCallback(queued.getCallback());
                	}
                }
            }
            // ArrayList.remove drops the first equal entry, so the new object replaces the old one
            // at the tail and is the one later submitted.
            pendingRequests.remove(request);
            pendingRequests.add(request);
        }
        // Only starts a dispatch when none is in progress.
        if (!dispatching) {
            dispatchPending();
        }
    }

    /**
     * Returns null for a null or empty path or when there is no cache.
     */
    private Bitmap getCachedBitmap(String path) {
    	if(path == null || "".equalsIgnoreCase(path))
    		return null;
        if(bitmapCache == null){
            return null;
        }
        synchronized (bitmapCache) {
        	Bitmap result = bitmapCache.get(path);
            if (result != null) {
                // re-insert to mark as most recently used
                bitmapCache.remove(path);
                bitmapCache.put(path, result);
                return result;
            }
            return null;
        }
    }

    /**
     * Skips storing when this exact live bitmap is already cached; otherwise stores it and
     * recycles the different bitmap it replaced, so anyone still holding the old one will find it
     * recycled.
     */
    void putCachedBitmap(String path, Bitmap bmp) {
    	Bitmap cached = getCachedBitmap(path);
    	if(path == null || (cached != null && !cached.isRecycled() && cached == bmp))
    		return;
    	if(bmp == null)
    		return;
    	if(bitmapCache == null){
    		return;
    	}
    	synchronized (bitmapCache) {
    		bitmapCache.put(path, bmp);
       	}
    	if(cached != null && cached != bmp){
    		cached.recycle();
    	}
	}
    
    /**
     * Each request gets its own ResultHandler, created on the thread calling submit; if execution
     * fails, for example after release has cleared the executor, the callback gets nulls directly.
     */
    private void submit(ImageRequest request) {
        if(request == null)
            return;
        if(runningRequests.contains(request))
        	return;
        try {
            ResultHandler handler = new ResultHandler(this, request);
            executor.execute(new ImageLoadTask(this, request, handler));
        } catch(Exception e) {
            e.printStackTrace();
            if(request.getCallback() != null)
            	request.getCallback().onResult((Bitmap)null, null, null);
        }
    }

    /**
     * Runs on the handler thread after a task posts its result.
     */
    private void onRequestFinished(ImageRequest request) {
        if (null == request || null == pendingRequests){
        	return;
        }
        synchronized (pendingRequests) {
            if (null != request) {
                pendingRequests.remove(request);
            }
            if (pendingRequests.size() > 0) {
                dispatchPending();
            } else {
                dispatching = false;
            }
        }
    }

    /**
     * Free slots are core size minus active threads, e.g. core 4 and active 1 give 3: with 5
     * pending the first 3 are submitted, with 2 pending both are; with no free slot it returns and
     * leaves dispatching true.
     */
    private void dispatchPending() {
    	dispatching = true;    	
        if (executor.getActiveCount() >= executor.getCorePoolSize()) {
            return;
        }
        int spare = executor.getCorePoolSize() - executor.getActiveCount();
        synchronized (pendingRequests) {
        	// With no active thread no task can be in progress, so the in-progress list is
        	// emptied.
        	if(executor.getActiveCount() == 0){
        		runningRequests.clear();
        	}
            if (pendingRequests.size() < spare) {
                for (ImageRequest request : pendingRequests) {
                    submit(request);
                }
            } else {
                for (int i = 0; i < spare && i < pendingRequests.size(); i++) {
                    submit(pendingRequests.get(i));
                }
            }
        }
    }

    /**
     * Returns base unchanged for a null or recycled bitmap, no resource, NOFILTER, or a failed
     * filter; otherwise returns a new bitmap and leaves base alive, so the caller owns both.
     */
    public Bitmap applyFilter(Context context, Bitmap base, VideoImageRes res) {
        if (base == null || base.isRecycled() || res == null)
            return base;
        FilterResource filterRes = res.getFilterRes();
        if(filterRes != null && filterRes.getFilterType() != GPUFilterType.NOFILTER) {
            Bitmap target = FilterUtil.filterBitmap(context, base, filterRes.getFilterType());
            if(target == null || target.isRecycled())
            	target = base;
            return target;
        }
        return base;
    }

    /**
     * On a cache hit the callback runs at once with the path and the bitmap is returned; on a miss
     * the request is queued, null is returned and the callback runs later on the handler's thread.
     * A null path returns null without calling back.
     */
    public Bitmap loadImage(Context context, String path, boolean fromAssets, ImageRequest.LoadCallback callback, boolean saveCrop) {
    	if (path == null)
    		return null;
        ImageRequest request = new ImageRequest(context, path, fromAssets, callback);
        request.setSaveCrop(saveCrop);
        Bitmap cacheTarget = getCachedBitmap(path);
        if (cacheTarget != null && !cacheTarget.isRecycled()) {
            if (callback != null)
                callback.onResult(cacheTarget, null, path);
        } else {
            this.enqueue(request);
        }
        return cacheTarget;
    }

    /**
     * An existing tmp file is decoded and returned as is, without rotation, border or squaring;
     * otherwise the image path is decoded at targetSize and then processed.
     */
    public Bitmap decodeImage(Context context, VideoImageRes res){
   	        if(res == null)
	        	return null;
           String cropped = res.getTmpSdPath();
           if(cropped != null && new File(cropped).exists()){
	    	     try {
                   return BitmapFactory.decodeFile(cropped);
			     } catch (Exception e) {
				         e.printStackTrace();
			     }
               return null;
           }

           String fullPath = res.getImagePath();
           int rotate = res.getRotate();        
           Bitmap target = null; 
           if(fullPath != null) {
        	   try {
        		   	target = BitmapDecoder.decodeFile(fullPath, targetSize);
        		   	// createBitmap may return the same instance, so the source is recycled only if
        		   	// a new bitmap was made.
        		   	if(rotate != 0) {
						Matrix matrix = new Matrix();
						int targetWidth = target.getWidth();
						int targetHeight = target.getHeight();
						matrix.setRotate(rotate);
						Bitmap rotated = Bitmap.createBitmap(target, 0, 0, targetWidth, targetHeight, matrix, true);
						if(target != rotated && target != null && !target.isRecycled()) {
							target.recycle();
						}
						target = rotated;
					}
				} catch(Exception e) {
					// Any failure while decoding or rotating gives null for the whole result.
					return null;
				}

           		/**
           		 * 使用与设置边框图片mask匹配的方法处理
           		 */
           		BMWBBorderRes border = res.getBorderRes();
           		if(border != null && target != null) {
           			Bitmap borderBitmap = null;
           			// An IMAGE border uses its stored bitmap; other kinds are rendered at the
           			// target's size. In both cases the border bitmap is recycled once drawn.
           			if(border.getBorderType() != null && border.getBorderType() == BMWBBorderRes.BorderType.IMAGE){
           				borderBitmap = border.getLocalImageBitmap();
           			}else{
           				borderBitmap = BorderRenderer.createBorderBitmap(context, target.getWidth(), target.getHeight(), border, null);
           			}           			
           			if(borderBitmap != null) {
           			Matrix matrix = new Matrix();
           			// The border is stretched to the target, e.g. a 360x640 border over a 720x1280
           			// image scales by 2 on both axes.
           			float xScale = (float)target.getWidth() / borderBitmap.getWidth();
           			float yScale = (float)target.getHeight() / borderBitmap.getHeight();
           			matrix.postScale(xScale, yScale);
           			Bitmap drop = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
           			Canvas canvas = new Canvas(drop);           			
           			canvas.drawBitmap(borderBitmap, matrix, null);     
           			if(borderBitmap != null && !borderBitmap.isRecycled()){
           				borderBitmap.recycle();
           			}
    				Rect srcBitmapRect = new Rect(0, 0, target.getWidth(), target.getHeight());
    				Paint targetPaint = new Paint();
    				targetPaint.setAntiAlias(true);
    				// With DST_ATOP the result takes the target's alpha, showing border pixels
    				// wherever the border is opaque and image pixels where it is transparent.
    				targetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    				canvas.drawBitmap(target, null, srcBitmapRect, targetPaint);
           			target.recycle();
           			target = drop;
           			}
           		}
				// Only non-square images are padded; the image is drawn centred without scaling,
				// e.g. with a targetSize of 720 a 720x405 image gets a top offset of (720-405)/2 =
				// 157.
				if(res.isNeedBeSquare() && target != null 
						&& !target.isRecycled()
						&& target.getHeight() != target.getWidth()){
           			Bitmap dest = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
           			Canvas canvas = new Canvas(dest);
           			if(res.isBlurBg()){
    	       			// The blur works on a small copy, at most 200 pixels on a side, which is
    	       			// then stretched across the full square.
    	       			int viewWidth = 200;
    	      			int viewHeight = 200;
    	      			if(dest.getWidth() < viewWidth)
    	      				viewWidth = dest.getWidth();
    	      			if(dest.getHeight() < viewHeight)
    	      				viewHeight = dest.getHeight();
    	      			Bitmap croppedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
    	      			Canvas mcanvas = new Canvas(croppedBitmap);      			
    	      			// centered square crop of the source used as blurred background
    	      			Rect croppedRect = new Rect(0, (target.getHeight() - target.getWidth()) / 2, target.getWidth(), (target.getHeight() + target.getWidth()) / 2);
    	      			// For a landscape source the crop runs across the width, e.g. 1000x600
    	      			// gives left 200 and right 800; a portrait 600x1000 keeps the default, top
    	      			// 200 and bottom 800.
    	      			if(target.getWidth() > target.getHeight())
    	      				croppedRect = new Rect((target.getWidth() - target.getHeight()) / 2, 0, (target.getWidth() + target.getHeight()) / 2, target.getHeight());
    	      			mcanvas.drawBitmap(target, croppedRect, new Rect(0, 0, viewWidth, viewHeight), null);
    	      			Bitmap croppedBlurBg = BlurFilter.blur(croppedBitmap, 16, true);
    	      			if(croppedBlurBg != null && !croppedBlurBg.isRecycled()) {
    	      				canvas.drawBitmap(croppedBlurBg, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, targetSize, targetSize), null);
    	      				croppedBlurBg.recycle();
    	      			}
           			}else{
           				// Without blur the padding is the resource's solid background colour.
           				canvas.drawColor(res.getBgColor());
           			}
           			canvas.drawBitmap(target, (targetSize-target.getWidth())/2, (targetSize-target.getHeight())/2, null);
	           		if(target != null && !target.isRecycled())
						target.recycle();
	           		target = dest;
           		}
           }           
           return target;
	}
    
	@SuppressLint("HandlerLeak")
	public Bitmap loadCropped(Context context, VideoImageRes res, ImageRequest.LoadCallback callback, boolean saveCrop){
		if(res == null){
			if(callback != null)
				callback.onResult(null, null, null);
			return null;
		}
		Bitmap cacheTarget = null;
		ImageRequest request = new ImageRequest(context, res, callback);
		request.setSaveCrop(saveCrop);
		String cropped = res.cropTmpSdPath();
		if(cropped != null){
			FilterResource filterRes = res.getFilterRes();
			if(filterRes == null || filterRes.getFilterType() == GPUFilterType.NOFILTER){
				cacheTarget = getCachedBitmap(cropped);			
			}else{
				cropped = res.getTmpSdFilterPath();
				if(cropped != null)
					cacheTarget = getCachedBitmap(cropped);
			}
		}
		if(cacheTarget != null && !cacheTarget.isRecycled()){
			if(callback != null)
				callback.onResult(cacheTarget, res, res.cropTmpSdPath());
		}else{
			enqueue(request);
		}
		return cacheTarget;
	}
	
	/**
	 * Returns null when the path is not cached or its bitmap has been recycled.
	 */
	public Bitmap peekBitmap(String path){
		Bitmap target = getCachedBitmap(path);
		if(target != null){
			if(target.isRecycled()){
				target = null;
			}
		}
		return target;
	}
	
	/**
	 * Ignores null or recycled bitmaps; storing may recycle a different bitmap already cached
	 * under the same path.
	 */
	public void cacheBitmap(String path, Bitmap target){
		if(path == null || target == null)
			return;
		if(target.isRecycled())
			return;
		putCachedBitmap(path, target);
	}

    public boolean isReleased() {
    	return released;
    }

	/**
	 * Runs only once; shutdownNow interrupts running tasks, and the nulled lists make the null
	 * checks in tasks, enqueue and onRequestFinished return early on this instance.
	 */
	public void release() {
		if(released)
			return;
		released = true;
	    
		if (executor != null) {
			try {
				executor.shutdownNow();
			} catch(Exception e) {
				e.printStackTrace();
			}finally {
				executor = null;
			}
		}
		
	    if(bitmapCache != null) {
	    	bitmapCache.evictAll();
	    	bitmapCache = null;
	    }

	    if(pendingRequests != null){
	    	pendingRequests.clear();
	    	pendingRequests = null;
	    }
	    
	    if(runningRequests != null){
	    	runningRequests.clear();
	    	runningRequests = null;
	    }
	    
	    instance = null;
	}

    /**
     * One handler per request, tied to the looper of the thread that called submit; it holds the
     * loader weakly, so a queued message does not keep a released loader reachable.
     */
    static class ResultHandler extends Handler {

        private final WeakReference<ImageLoader> managerRef;
        private ImageRequest request;

        public ResultHandler(ImageLoader manager, ImageRequest request) {
            managerRef = new WeakReference<ImageLoader>(manager);
            this.request = request;
        }

        /**
         * Bookkeeping runs before the callback, so the next requests are dispatched first;
         * resource requests report the crop path and path requests their path.
         */
        @Override
        public void handleMessage(Message msg) {
        	if(request != null){
	            ImageLoader manager = managerRef.get();
	            if(manager != null) {
	                manager.onRequestFinished(request);
	            }
	            if(request.getCallback() != null){
	            	VideoImageRes res = request.getRes();
	            	if(res != null){
	            		request.getCallback().onResult((Bitmap)msg.obj, request.getRes(), res.cropTmpSdPath());
	            	}else{
	            		request.getCallback().onResult((Bitmap)msg.obj, null, request.getPath());
	            	}
	            }
        	}
        }
    }
}
