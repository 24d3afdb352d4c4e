package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.sticker.core.TextSticker3;

/**
 * Applies the sticker drawer, redraws, then refreshes, in that order.
 */
class StickerUpdateRunnable3 implements Runnable {
	final BMShowTextStickerView3 view;
	final TextSticker3 sticker;

	StickerUpdateRunnable3(BMShowTextStickerView3 bmshowtextstickerview3, TextSticker3 textsticker) {
		view = bmshowtextstickerview3;
		sticker = textsticker;
	}

	public void run() {
	    view.stickerManager.applyText(sticker.getTextDrawer());
		view.surfaceView.redraw();
		view.stickerManager.refresh();
	}
}
