/*
 * Provides a fixed set of five special effects, each with an asset icon and a filter class name,
 * by index through ResourceProvider and by exact name through findByName.
 */
package org.cynefen.slideshow.filter.effect;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.provider.ResourceProvider;

public class SpecialEffectList implements ResourceProvider {
    private List<SpecialEffectRes> effects;


    public SpecialEffectList() {
        effects = new ArrayList<>();

        // Insertion order is the index order seen through getRes: index 0 is Glitch and index 4 is
        // G-Line.
        effects.add(createEffect("Glitch", "particle/glitch.png", "GlitchFilterEight", 0, 0));
        effects.add(createEffect("Ghost", "particle/ghost.png", "GPUImageZoomFilter", 0, 0));
        effects.add(createEffect("Shadow", "particle/shadow.png", "GlitchFilterFour", 0, 0));
        effects.add(createEffect("Color", "particle/color.png", "GPUImageGrayToColorFilter", 0, 0));
        effects.add(createEffect("G-Line", "particle/gline.png", "GlitchFilterThree", 0, 0));
    }


    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public SpecialEffectRes getRes(int index) {
        return effects.get(index);
    }

    /**
     * Scans in order and returns the first effect whose name matches exactly; res is reset after
     * each miss so an unknown name gives null.
     */
    public SpecialEffectRes findByName(String name) {
        SpecialEffectRes res = null;
        for (int i = 0; i < effects.size(); i++) {
            res = effects.get(i);
            if (res.getName().compareTo(name) == 0) {
                break;
            }
            res = null;
        }
        return res;
    }

    /**
     * Icons are always looked up as asset files; the two reserve values are stored as given.
     */
    protected SpecialEffectRes createEffect(String name, String iconFileName, String filterClassName, int reserve1, int reserve2) {
        SpecialEffectRes res = new SpecialEffectRes();

        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(BMWBRes.LocationType.ASSERT);
        res.setFilterClassName(filterClassName);
        res.setReserve1(reserve1);
        res.setReserve2(reserve2);

        return res;
    }
}
