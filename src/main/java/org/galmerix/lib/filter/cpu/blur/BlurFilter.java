package org.galmerix.lib.filter.cpu.blur;

import android.graphics.Bitmap;

/**
 * Blur on the CPU with a triangular (stack) kernel, made of two box passes in each direction.
 */
public class BlurFilter {

    /**
     * Blurs the bitmap by the radius in pixels. With reuseInput the input's pixels are replaced
     * when it is mutable; otherwise a blurred copy is returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuseInput) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Pixels can only be set on a mutable bitmap, so other inputs are copied as ARGB_8888.
        Bitmap bitmap = reuseInput && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, which may be the copy.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each box takes half the radius: radius 5 gives boxes 5 pixels wide, and radius 1 still
        // blurs by 1.
        int boxRadius = Math.max(1, radius / 2);
        // Rows go from pixels into buffer and columns back into pixels, so the result ends in
        // pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, boxRadius, true);
            boxBlur(buffer, pixels, w, h, boxRadius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box pass of the given radius along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Edge pixels repeat past the border: for r 2 the first window holds pixel 0 three
            // times.
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so each pass can lower a channel by less than one
                // level.
                out[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window: the pixel at i+r+1 enters and the one at i-r leaves.
                int add = in[start + clamp(i + r + 1, length) * step];
                int sub = in[start + clamp(i - r, length) * step];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
