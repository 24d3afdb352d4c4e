/*
 * Applies the label's text drawer through the sticker manager, invalidates the surface view and
 * then refreshes the manager, one after another, when run.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.instatextview.labelview.LabelItem;

class LabelUpdateRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final LabelItem label;

	LabelUpdateRunnable3(BMShowTextStickerView stickerView, LabelItem labelItem) {
		view = stickerView;
		label = labelItem;
	}

	public void run() {
	    view.stickerManager.applyLabel(label.getTextDrawer());
		view.surfaceView.invalidate();
		view.stickerManager.refresh();
	}
}
