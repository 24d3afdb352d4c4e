/*
 * Receives the text fetched for a selected online image, passes it through the selector's
 * transformUrl, stores it as the image file name and starts the download, which DownloadCallback
 * completes.
 */
package org.galmerix.lib.resource.view;

import org.galmerix.lib.resource.BMWBImageRes;

class SelectionFetchCallback implements FetchCallback {


	final BMWBViewScrollSelectorBase selector;
	final BMWBImageRes imageRes;
	final int position;
	final int selectedIndex;

	SelectionFetchCallback(BMWBViewScrollSelectorBase selector, BMWBImageRes imageRes, int position, int selectedIndex){
		this.selector = selector;
		this.imageRes = imageRes;
		this.position = position;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void onSuccess(String fileName) {
		//Developer can change the url for downloading		
		String realUrl = selector.transformUrl(fileName);
		//Download material
		imageRes.setImageFileName(realUrl);
		imageRes.downloadImageOnlineRes(selector.getContext(), new DownloadCallback(this));	

	}

	@Override
	public void onFailure(Exception e) {		
		// The exception is ignored; the selection is posted at the selected index.
		selector.adapter.postSelection(selectedIndex);
	}
}
