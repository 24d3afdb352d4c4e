/*
 * When run, pushes the sticker's text drawer into the sticker manager with applyText, invalidates
 * the surface view to redraw it, and then refreshes the manager.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.sticker.core.TextSticker;

class StickerUpdateRunnable implements Runnable {
	final BMShowTextStickerView view;
	final TextSticker sticker;

	StickerUpdateRunnable(BMShowTextStickerView stickerView, TextSticker textSticker) {
		view = stickerView;
		sticker = textSticker;
	}

	public void run() {
	    view.stickerManager.applyText(sticker.getTextDrawer());
		view.surfaceView.invalidate();
		view.stickerManager.refresh();
	}
}
