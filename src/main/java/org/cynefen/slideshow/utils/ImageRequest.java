/*
 * Describes one bitmap load: either a file or asset path, or a media resource, together with the
 * context, the callback and a flag to save the crop. equals defines which requests the loader
 * treats as duplicates: resource requests match when they share the same media item object, path
 * requests when their paths are equal, and a path request never equals a resource request.
 * getBestPath picks the source file of a resource request, preferring an existing crop file.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageRequest {

    private Context context;
    private VideoImageRes res;
    private String path = null;
    private boolean fromAssets = false;
    private boolean saveCrop = false;
    private LoadCallback callback = null;

    /**
     * Leaves res null, which sends ImageLoadTask down its plain decode branch.
     */
    public ImageRequest(Context context, String path, boolean fromAssets, LoadCallback callback) {
        this.context = context;
        this.res = null;
        this.callback = callback;
        this.path = path;
        this.fromAssets = fromAssets;
    }

    /**
     * Leaves path null, so enqueue falls back to getBestPath for the queue's path check.
     */
    public ImageRequest(Context context, VideoImageRes res, LoadCallback callback) {
        this.context = context;
        this.res = res;
        this.callback = callback;
        this.path = null;
    }

    private boolean fileExists(String filePath) {
        if(filePath == null)
            return false;
        File file = new File(filePath);
        return file.exists();
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
    
    public void setSaveCrop(boolean saveCrop){
    	this.saveCrop = saveCrop;
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
    	return this.path;
    }
    
    public VideoImageRes getRes() {
        return res;
    }

    /**
     * Returns null for path requests; for a resource whose crop file is missing it returns the
     * image path.
     */
    public String getBestPath() {
    	String bestPath = null;
    	if(res != null) {
    		bestPath = getCropTmpPath();
    		if(!fileExists(bestPath))
    			bestPath = res.getImagePath();
    	}
        return bestPath;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ImageRequest.class != obj.getClass())
            return false;
        ImageRequest request = (ImageRequest)obj;
        if (res != null) {
            // Media items are compared by identity, and a resource with no media item matches no
            // other request.
            return res.getMediaItem() != null 
            		&& request.res != null
            		&& res.getMediaItem() == request.res.getMediaItem();
        } else {
        	if(path != null && request.getPath() != null)
        		return path.equals(request.getPath());
            return false;
        }
    }
    
    public String getCropTmpPath(){
    	if(res != null)
    		return res.cropTmpSdPath();
    	return null;
    }

    public boolean isFromAssets(){
    	return this.fromAssets;
    }
    
    public boolean isSaveCrop(){
    	return this.saveCrop;
    }
    
	@Override
	public String toString() {
	    // Path-only requests have no res, so they are described by their path.
	    if (res == null)
	        return "ImageRequest path=" + path;
	    return "ImageRequest MediaItem.ImgId=" + res.getImagePath();
	}

    /**
     * The third argument is the crop path for resource requests and the path for plain requests;
     * loadCropped passes nulls when it has no resource.
     */
    public interface LoadCallback {
        public void onResult(Bitmap bitmap, VideoImageRes res, String cropped);
    }
}
