/*
 * Holds the theme effects offered to the user, built once in the constructor. It adds one
 * asset-backed entry and then calls loadEffects. Callers read entries by index from 0 to
 * getCount()-1.
 */
package com.cynefen.videoeditor.theme.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EffectRepository {
    private List<ThemeEffect> effects = new ArrayList<ThemeEffect>();

    public EffectRepository(Context ctx) {
        effects.add(createEffect("Transparency", "VITheme/Transparency/Transparen.png",
                "VITheme/Transparency", true));

        loadEffects(ctx);
    }

    private void loadEffects(Context ctx) {
    }

    public int getCount() {
        return effects.size();
    }

    public ThemeEffect getEffect(int index) {
        // An index outside 0..getCount()-1 makes List.get throw IndexOutOfBoundsException.
        return effects.get(index);
    }

    protected ThemeEffect createEffect(String name, String filePath, String folder,
            boolean inAssets) {
        ThemeEffect spe = new ThemeEffect();
        spe.name = name;
        spe.folder = folder;
        spe.filePath = filePath;
        // sourceType 0 marks an asset path and 1 a file-system path, and ThemeEffect.loadBitmap
        // branches on this value.
        spe.sourceType = inAssets ? 0 : 1;

        return spe;
    }
}
