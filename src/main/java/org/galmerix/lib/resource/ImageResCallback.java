package org.galmerix.lib.resource;

import org.galmerix.lib.onlineImage.OnlineImageLoader;

//	Private class to implement onlineimage downloading callback

class ImageResCallback implements OnlineImageLoader.LoadListener {
	
	final BMWBImageRes res;
	final BMWBImageRes.ImageLoadCallback listener;
	
	/**
	 * Constructor
	 * @param res: caller
	 * @param listener : image load listener
	 */
	ImageResCallback(BMWBImageRes res, BMWBImageRes.ImageLoadCallback listener) {
		this.res = res;
		this.listener = listener;
	}
	
	@Override
	public void onFailure(Exception e) {
		// Unlike onSuccess, this has no null check and the exception is dropped.
		listener.onFailure();		
	}
	@Override
	public void onSuccess(String fileName) {
		// The null check guards only success; a null listener still reaches onFailure.
		if (listener != null) {
			listener.onSuccess(fileName);
		}	
	}	
}
