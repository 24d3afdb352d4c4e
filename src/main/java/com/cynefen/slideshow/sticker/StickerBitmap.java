package com.cynefen.slideshow.sticker;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.PorterDuff;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.galmerix.lib.border.draw.BorderRenderer;

/**
 * An animated GIF sticker: the GIF comes from the assets (type 0) or a file (type 1) and its
 * frame at the time set is the renderer's source bitmap.
 */
public class StickerBitmap extends BorderRenderer {
    private Movie movie;
    private String gifPath;
    private int resType;

    public StickerBitmap(int targetWidth) {
        super(targetWidth);
    }

    public void loadFromAssets(AssetManager assets, String path) throws IOException {
        load(assets.open(path), path, 0);
    }

    public void loadFromFile(String path) throws IOException {
        load(new FileInputStream(path), path, 1);
    }

    private void load(InputStream in, String path, int type) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] data = out.toByteArray();
        Movie decoded = Movie.decodeByteArray(data, 0, data.length);
        if (decoded == null || decoded.width() < 1 || decoded.height() < 1) {
            throw new IOException("cannot decode GIF " + path);
        }
        movie = decoded;
        gifPath = path;
        resType = type;
        setTime(0);
    }

    /** Draws the frame at timeMs (looping) into the source bitmap. */
    public void setTime(int timeMs) {
        if (movie == null) {
            return;
        }
        Bitmap frame = getSourceBitmap();
        if (frame == null || frame.isRecycled()) {
            setSourceBitmap(Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888));
            frame = getSourceBitmap();
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? timeMs % duration : 0);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.scale(frame.getWidth() * 1f / movie.width(), frame.getHeight() * 1f / movie.height());
        movie.draw(canvas, 0, 0);
    }

    /** The GIF's own size. */
    public int getStickerWidth() {
        return movie != null ? movie.width() : 0;
    }

    public int getStickerHeight() {
        return movie != null ? movie.height() : 0;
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
        movie = null;
    }
}
