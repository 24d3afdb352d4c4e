/*
 * Writes every usable bitmap in the saver's map to the file named by its key, then reports through
 * the saver's handler: the written paths on success, null when no map is set, or the exception on
 * failure. It runs on BitmapSaver's executor thread.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SaveBitmapRunnable implements Runnable {

    final BitmapSaver saver;

    SaveBitmapRunnable(BitmapSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        FileOutputStream fout = null;
        if (saver.bitmaps == null) {
            if (saver.listener != null) {
                saver.handler.post(new NotifyNullSaveRunnable(this));
            }
            return;
        }
        try {
            // Keys are output file paths, visited in the map's own iteration order.
            Iterator iterator = saver.bitmaps.keySet().iterator();
            List<String> paths = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String path = key;
                Bitmap bitmap = saver.bitmaps.get(path);
                // Null or recycled entries are skipped and do not appear in paths.
                if (bitmap != null && !bitmap.isRecycled()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encodes the whole image into memory with saver.format at quality 100; the
                    // file is opened only afterwards.
                    bitmap.compress(saver.format, 100, baos);
                    byte[] buffer = baos.toByteArray();
                    int length = baos.size();
                    fout = new FileOutputStream(path);
                    fout.write(buffer, 0, length);
                    if (fout != null) {
                        fout.close();
                    }
                    baos.close();
                    baos = null;
                    paths.add(path);


                    if (saver.recycleFlags != null) {
                        String flag = saver.recycleFlags.get(path);
                        // Only a flag equal to Recycle, ignoring case, frees the bitmap after
                        // writing; a missing flag or NoRecycle leaves it alive.
                        if (flag != null && "Recycle".equalsIgnoreCase(flag)) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            bitmap = null;
                        }
                    }
                }
            }
            if (saver.listener != null) {
                saver.handler.post(new NotifySavedRunnable(this, paths));
            }
        } catch (Exception e) {
            // One failure stops the loop: files already written stay on disk, but their paths are
            // not reported, only the error.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e1) {

                }
            }
            if (saver.listener != null) {
                saver.handler.post(new NotifySaveErrorRunnable(this, e));
            }
        }
    }
}
