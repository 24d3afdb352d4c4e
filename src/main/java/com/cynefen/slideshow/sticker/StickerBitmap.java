package com.cynefen.slideshow.sticker;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import java.io.IOException;

import org.galmerix.lib.border.draw.BorderRenderer;
import pl.droidsonroids.gif.GifDrawable;

/**
 * An animated GIF sticker: the GIF comes from the assets (type 0) or a file (type 1) and its
 * frame at the time set is the renderer's source bitmap.
 */
public class StickerBitmap extends BorderRenderer {
    private GifDrawable gif;
    private String gifPath;
    private int resType;

    public StickerBitmap(int targetWidth) {
        super(targetWidth);
    }

    public void loadFromAssets(AssetManager assets, String path) throws IOException {
        load(new GifDrawable(assets, path), path, 0);
    }

    public void loadFromFile(String path) throws IOException {
        load(new GifDrawable(path), path, 1);
    }

    private void load(GifDrawable decoded, String path, int type) {
        gif = decoded;
        gifPath = path;
        resType = type;
        // Frame 0 is drawn at once, so the source bitmap exists as soon as a GIF is loaded.
        setTime(0);
    }

    /** Draws the frame at timeMs (looping) into the source bitmap. */
    public void setTime(int timeMs) {
        if (gif == null) {
            return;
        }
        Bitmap frame = getSourceBitmap();
        // The bitmap is made at the GIF's own size on first use, or again after release recycled
        // it.
        if (frame == null || frame.isRecycled()) {
            setSourceBitmap(Bitmap.createBitmap(getStickerWidth(), getStickerHeight(), Bitmap.Config.ARGB_8888));
            frame = getSourceBitmap();
        }
        int duration = gif.getDuration();
        // Loops the GIF: with a 1000 ms GIF, time 2300 shows 300. A duration of 0 seeks to 0 and
        // avoids a division by zero.
        gif.seekTo(duration > 0 ? timeMs % duration : 0);
        Canvas canvas = new Canvas(frame);
        // Cleared first so that transparent areas do not keep the previous frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        gif.setBounds(0, 0, frame.getWidth(), frame.getHeight());
        gif.draw(canvas);
    }

    /** The GIF's own size. */
    public int getStickerWidth() {
        return gif != null ? gif.getIntrinsicWidth() : 0;
    }

    public int getStickerHeight() {
        return gif != null ? gif.getIntrinsicHeight() : 0;
    }

    public String getGifPath() {
        return gifPath;
    }

    /** 0 the path is in the assets, 1 a file. */
    public int getResType() {
        return resType;
    }

    public void release() {
        Bitmap frame = getSourceBitmap();
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
        // After this, setTime does nothing until another load.
        gif = null;
    }
}
