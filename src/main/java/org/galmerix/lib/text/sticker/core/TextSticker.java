package org.galmerix.lib.text.sticker.core;

import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.text.BMTextDrawer;

/** A sticker showing a text block; its picture is redrawn from the drawer on refresh. */
public class TextSticker extends BorderRenderer {
    private final BMTextDrawer textDrawer;

    public TextSticker(BMTextDrawer textDrawer, int targetWidth) {
        super(targetWidth);
        this.textDrawer = textDrawer;
        refresh();
    }

    public BMTextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void refresh() {
        setSourceBitmap(textDrawer.createBitmap());
    }
}
