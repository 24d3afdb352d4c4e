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
		// As in onSuccess, a null listener is tolerated; the exception is dropped.
		if (listener != null) {
			listener.onFailure();
		}
	}
	@Override
	public void onSuccess(String fileName) {
		// A null listener is tolerated here as in onFailure.
		if (listener != null) {
			listener.onSuccess(fileName);
		}	
	}	
}
