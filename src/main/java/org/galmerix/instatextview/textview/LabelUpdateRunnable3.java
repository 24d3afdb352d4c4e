package org.galmerix.instatextview.textview;

import org.galmerix.instatextview.labelview.LabelItem;

/**
 * Applies the label drawer, redraws, then refreshes, in that order.
 */
class LabelUpdateRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final LabelItem label;

	LabelUpdateRunnable3(BMShowTextStickerView bmshowtextstickerview3, LabelItem labelitem) {
		view = bmshowtextstickerview3;
		label = labelitem;
	}

	public void run() {
	    view.stickerManager.applyLabel(label.getTextDrawer());
		view.surfaceView.invalidate();
		view.stickerManager.refresh();
	}
}
