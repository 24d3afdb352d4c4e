/*
 * Receives a chosen resource along with a folder name, the total resource count and its index.
 */
package org.galmerix.lib.resource.view;

import org.galmerix.lib.resource.BMWBRes;

public interface ResourceChangedListener {
	void onResourceChanged(BMWBRes material, String folder, int count, int index);	
}
