/*
 * Describes one theme effect and decodes its thumbnail on demand. The thumbnail comes from app
 * assets when sourceType is 0 and from a file path otherwise.
 */
package com.cynefen.videoeditor.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ThemeEffect {

    public String name = "None";
    public int sourceType = 0;

    public String folder = null;
    public String filePath = null;

    public boolean isSelected = false;
    public boolean isNew = false;

    public Bitmap loadBitmap(Context ctx) {
        // Returns null when there is no path, when decoding yields nothing, or when any exception
        // is thrown, such as a missing asset. Exceptions are printed, not rethrown.
        if (filePath == null) {
            return null;
        }

        Bitmap olBitmap = null;

        try {

            if (sourceType == 0) {
                InputStream is = ctx.getAssets().open(filePath);
                olBitmap = BitmapFactory.decodeStream(is);
            } else {
                olBitmap = BitmapFactory.decodeFile(filePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return olBitmap;

    }
}
