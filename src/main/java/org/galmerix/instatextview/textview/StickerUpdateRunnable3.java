/*
 * Applies the text sticker's drawer through the manager's applyText, then invalidates the surface
 * and refreshes the manager, in that order, when run.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.sticker.core.TextSticker;

class StickerUpdateRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final TextSticker sticker;

	StickerUpdateRunnable3(BMShowTextStickerView stickerView, TextSticker textSticker) {
		view = stickerView;
		sticker = textSticker;
	}

	public void run() {
	    view.stickerManager.applyText(sticker.getTextDrawer());
		view.surfaceView.invalidate();
		view.stickerManager.refresh();
	}
}
