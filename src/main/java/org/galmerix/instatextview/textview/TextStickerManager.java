package org.galmerix.instatextview.textview;

import android.graphics.Matrix;
import java.util.ArrayList;
import java.util.List;
import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.text.BMTextDrawer;
import org.galmerix.lib.text.sticker.core.TextSticker;

/** Puts text blocks on the sticker surface as text stickers and keeps their pictures current. */
class TextStickerManager {
    private final BMStickerCanvasView surface;
    private final List<TextSticker> stickers = new ArrayList<TextSticker>();

    TextStickerManager(BMStickerCanvasView surface) {
        this.surface = surface;
    }

    /** Redraws the sticker of this drawer, or adds one in the middle of the surface. */
    void applyText(BMTextDrawer drawer) {
        for (TextSticker sticker : stickers) {
            if (sticker.getTextDrawer() == drawer) {
                sticker.refresh();
                return;
            }
        }
        TextSticker sticker = new TextSticker(drawer, Math.max(1, surface.getWidth()));
        stickers.add(sticker);
        Matrix translate = new Matrix();
        translate.setTranslate((surface.getWidth() - sticker.getScaledWidth()) / 2f,
                (surface.getHeight() - sticker.getScaledHeight()) / 2f);
        int id = surface.addSticker(sticker, new Matrix(), translate, new Matrix());
        surface.cancelSelected();
        surface.setCurSelected(id);
    }

    void applyLabel(BMTextDrawer drawer) {
        applyText(drawer);
    }

    void refresh() {
        surface.invalidate();
    }
}
