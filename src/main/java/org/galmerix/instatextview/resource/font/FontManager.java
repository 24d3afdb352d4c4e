package org.galmerix.instatextview.resource.font;

import android.content.Context;
import android.graphics.Typeface;
import java.util.ArrayList;
import java.util.List;

/** The fonts bundled under assets/fonts, in file-name order. */
public class FontManager {
    public static class FontRes {
        private final String assetPath;

        FontRes(String assetPath) {
            this.assetPath = assetPath;
        }

        /** The typeface, or null when the file cannot be read as a font. */
        public Typeface getTypeface(Context context) {
            try {
                return Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private final List<FontRes> fonts = new ArrayList<FontRes>();

    public FontManager(Context context) {
        try {
            String[] names = context.getAssets().list("fonts");
            if (names != null) {
                java.util.Arrays.sort(names);
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        fonts.add(new FontRes("fonts/" + name));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return fonts.size();
    }

    public FontRes getRes(int index) {
        return fonts.get(index);
    }
}
