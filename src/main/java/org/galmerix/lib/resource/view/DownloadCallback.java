/*
 * Finishes a selection once the chosen image is downloaded: on success it reports the image, the
 * folder "..", the provider's count and the position to the selector's listener, and either
 * outcome hides the progress at the selected index.
 */
package org.galmerix.lib.resource.view;

import org.galmerix.lib.resource.BMWBImageRes;

class DownloadCallback implements BMWBImageRes.ImageLoadCallback {
	final SelectionFetchCallback parent;

	DownloadCallback(SelectionFetchCallback parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(String fileName) {
		parent.selector.resourceChangedListener.onResourceChanged(parent.imageRes, "..", parent.selector.dataAdapter.getCount(), parent.position);
		parent.selector.adapter.hideProgress(parent.selectedIndex);
		
	}

	@Override
	public void onFailure() {
		parent.selector.adapter.hideProgress(parent.selectedIndex);
	}			
}
