package org.galmerix.instatextview.labelview;

import org.galmerix.lib.text.BMTextDrawer;

/** A label: a text block shown as a sticker. */
public class LabelItem {
    private final BMTextDrawer textDrawer;

    public LabelItem(BMTextDrawer textDrawer) {
        this.textDrawer = textDrawer;
    }

    public BMTextDrawer getTextDrawer() {
        return textDrawer;
    }
}
