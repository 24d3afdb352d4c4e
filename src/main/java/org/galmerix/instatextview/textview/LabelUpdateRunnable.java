/*
 * When run, applies a label's text drawer to the sticker view's manager, then invalidates the
 * surface so it redraws, then refreshes the manager, in that order.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.instatextview.labelview.LabelItem;

class LabelUpdateRunnable implements Runnable {
	final BMShowTextStickerView view;
	final LabelItem label;

	LabelUpdateRunnable(BMShowTextStickerView stickerView, LabelItem labelItem) {
		view = stickerView;
		label = labelItem;
	}

	public void run() {
	    view.stickerManager.applyLabel(label.getTextDrawer());
		view.surfaceView.invalidate();
		view.stickerManager.refresh();
	}
}
