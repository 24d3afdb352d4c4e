package org.cynefen.slideshow.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme catalogue, by index. The app bundles no theme data, so the catalogue is empty.
 */
public class ThemeManager {
    private final List<ThemeRes> themes = new ArrayList<ThemeRes>();

    /**
     * The context is unused and the list is never filled.
     */
    public ThemeManager(Context context) {
    }

    /** The theme at index, or null when there is none. */
    public ThemeRes getTheme(int index) {
        // An index outside the list gives null instead of throwing.
        return index >= 0 && index < themes.size() ? themes.get(index) : null;
    }

    public int getThemeCount() {
        return themes.size();
    }
}
