package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is native (libpl_droidsonroids_gif)
 * and cannot load on a JVM host. The frames are decoded with Glide's pure-Java gifdecoder and shown
 * in turn, each for its own delay, as an animated Drawable; seekTo shows the frame at a time.
 */
public class GifDrawable extends Drawable implements Runnable {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    /** Number of loops to play, 0 for forever. */
    private int loopCount;
    private int loopsDone;
    private boolean running;
    private boolean scheduled;

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(readAll(assets.open(assetName)));
    }

    public GifDrawable(String filePath) throws IOException {
        this(readAll(new FileInputStream(filePath)));
    }

    private GifDrawable(byte[] data) throws IOException {
        decoder = new StandardGifDecoder(new FrameProvider());
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a readable GIF");
        }
        loopCount = decoder.getTotalIterationCount();
        decoder.advance();
        frame = decoder.getNextFrame();
        if (frame == null) {
            throw new IOException("GIF frame could not be decoded");
        }
        running = decoder.getFrameCount() > 1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void setLoopCount(int loopCount) {
        // Any int is kept here; android-gif-drawable throws for counts outside 0 to 65535.
        this.loopCount = loopCount;
    }

    /** The sum of the frames' delays, in ms. */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            duration += decoder.getDelay(i);
        }
        return duration;
    }

    /**
     * Shows the frame at position ms from the start (the last frame past the end). The frames are decoded in turn from
     * the first, or from the current one when seeking forward, as each may build on the one before.
     */
    public void seekTo(int position) {
        int index = 0;
        for (int end = decoder.getDelay(0); end <= position && index < decoder.getFrameCount() - 1; end += decoder.getDelay(index)) {
            index++;
        }
        if (index < decoder.getCurrentFrameIndex()) {
            decoder.resetFrameIndex();
        }
        while (decoder.getCurrentFrameIndex() < index) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        invalidateSelf();
    }

    /** Stops the animation and frees the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        running = false;
        unscheduleSelf(this);
        frame = null;
        decoder.clear();
    }

    /** A hidden drawable drops its pending frame; drawing again picks the animation up. */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            unscheduleSelf(this);
            scheduled = false;
        }
        // restart is ignored here; android-gif-drawable starts the animation over when it is set.
        return super.setVisible(visible, restart);
    }

    /** Shows the next frame; at the end of the last frame one loop is done. */
    @Override
    public void run() {
        scheduled = false;
        if (!running || frame == null) {
            return;
        }
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopsDone++;
            if (loopCount != 0 && loopsDone >= loopCount) {
                running = false;
                return;
            }
        }
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) {
            frame = next;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        canvas.drawBitmap(frame, null, getBounds(), paint);
        if (running && !scheduled) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Bitmaps and buffers for the decoder; plain allocations, left to the garbage collector. */
    private static class FrameProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
