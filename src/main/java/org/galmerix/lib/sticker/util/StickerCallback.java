package org.galmerix.lib.sticker.util;

import org.galmerix.lib.border.draw.BorderRenderer;

/** What the sticker canvas reports: list changes, selection, presses, gesture end and delete taps. */
public interface StickerCallback {
    void onStickersChanged();

    void onStickerSelected(BorderRenderer sticker);

    void onNoStickerSelected();

    void onStickerPressed(BorderRenderer sticker);

    /**
     * Reported when a touch gesture on the canvas ends.
     */
    void onStickerReady();

    /**
     * Takes no sticker argument, unlike the select and press calls.
     */
    void onStickerDeleted();
}
