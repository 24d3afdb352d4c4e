/*
 * Hands one playback time to every GIF sticker on the canvas, so each one redraws its frame for
 * that time, and then asks for the canvas to be redrawn.
 */
package com.cynefen.slideshow.sticker;

import android.content.Context;
import android.util.AttributeSet;

import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.stickerbase.core.CanvasSticker;

/**
 * The sticker layer of the previews: GIF stickers show their frame at the playback time.
 */
public class GifStickerCanvasView extends BMStickerCanvasView {

    public GifStickerCanvasView(Context context) {
        super(context);
    }

    public GifStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int timeMs) {
        for (CanvasSticker item : getStickers()) {
            if (item.getSticker() instanceof StickerBitmap) {
                ((StickerBitmap) item.getSticker()).setTime(timeMs);
            }
        }
        // postInvalidate rather than invalidate, so setTime may be called from a thread other than
        // the UI thread.
        postInvalidate();
    }
}
