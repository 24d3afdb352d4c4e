/*
 * Supplies a fixed, ordered list of 28 filter resources through the ResourceProvider interface.
 * The constructor builds them all up front with createFilter. That gives each one this context,
 * its GPU filter type, an asset icon path and its label as shown text. getRes and getCount then
 * only read that list. Index order follows the add order below, so index 0 is always the no-filter
 * entry.
 */
package org.cynefen.slideshow.filter;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.provider.ResourceProvider;

public class FilterList implements ResourceProvider {
    private Context context;
    private List<FilterResource> filters = new ArrayList<>();

    public FilterList(Context context) {
        // Must be set before the createFilter calls below, since each one copies this context into
        // its resource.
        this.context = context;

        // The untouched original comes first, with an empty icon path.
        filters.add(createFilter("ORI", "", GPUFilterType.NOFILTER));
        filters.add(createFilter("C1", "filter/Film/Agx100/map.png", GPUFilterType.LOFI));
        filters.add(createFilter("C2", "filter/Film/Kuc100.jpg", GPUFilterType.XPRO2));
        filters.add(createFilter("C3", "filter/Era/1977.jpg", GPUFilterType.Y1977));
        filters.add(createFilter("C4", "filter/Vintage/Weson.jpg", GPUFilterType.EARLYBIRD));
        filters.add(createFilter("C5", "filter/Vintage/Lethe.jpg", GPUFilterType.SUTRO));
        filters.add(createFilter("C6", "filter/Era/1970.jpg", GPUFilterType.Y1970));
        filters.add(createFilter("C7", "filter/Era/1974.jpg", GPUFilterType.Y1975));
        filters.add(createFilter("C8", "filter/Classic/Alone.jpg", GPUFilterType.KELVIN));
        filters.add(createFilter("C9", "filter/Classic/Passion.jpg", GPUFilterType.HEFE));
        filters.add(createFilter("C10", "filter/Classic/Vigour.jpg", GPUFilterType.TOASTER));
        filters.add(createFilter("C11", "filter/Classic/Drama.jpg", GPUFilterType.BRANNAN));
        filters.add(createFilter("C12", "filter/Classic/Pizazz.jpg", GPUFilterType.NASHVILLE));

        // Labels are grouped by prefix: C1 to C12 sit at indices 1 to 12, B1 to B8 at 13 to 20,
        // and V1 to V7 at 21 to 27.
        filters.add(createFilter("B1", "filter/BW/Kopan.jpg", GPUFilterType.CHARMES));
        filters.add(createFilter("B2", "filter/BW/BWRetro.jpg", GPUFilterType.GINGHAM));
        filters.add(createFilter("B3", "filter/BW/Selium.jpg", GPUFilterType.WILLOW));
        // Several entries share one icon asset but apply different filter types, so the icon path
        // does not identify a filter.
        filters.add(createFilter("B4", "filter/BW/Selium.jpg", GPUFilterType.ASHBY));
        filters.add(createFilter("B5", "filter/BW/BWRetro.jpg", GPUFilterType.BWRetro));
        filters.add(createFilter("B6", "filter/BW/Kopan.jpg", GPUFilterType.CLARENDON));
        filters.add(createFilter("B7", "filter/BW/Kopan.jpg", GPUFilterType.INKWELL));
        filters.add(createFilter("B8", "filter/BW/Kopan.jpg", GPUFilterType.DOGPATCH));

        filters.add(createFilter("V1", "filter/Classic/Fade.jpg", GPUFilterType.VALENCIA));
        filters.add(createFilter("V2", "filter/Classic/Gloss.jpg", GPUFilterType.AMARO));
        filters.add(createFilter("V3", "filter/Classic/Pale.jpg", GPUFilterType.WALDEN));
        filters.add(createFilter("V4", "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
        filters.add(createFilter("V5", "filter/Classic/Versa.jpg", GPUFilterType.MAYFAIR));
        filters.add(createFilter("V6", "filter/Classic/Listless.jpg", GPUFilterType.RISE));
        filters.add(createFilter("V7", "filter/Classic/Mild.jpg", GPUFilterType.SIERRA));
    }

    /**
     * The text argument is used both as the resource name and as its shown label, which is drawn
     * in white.
     */
    protected FilterResource createFilter(String text, String asset, GPUFilterType type) {
        FilterResource res = new FilterResource();
        res.setContext(context);
        res.setName(text);
        res.setFilterType(type);
        res.setIconFileName(asset);
        res.setIconType(BMWBRes.LocationType.FILTERED);
        res.setImageType(BMWBRes.LocationType.ASSERT);
        res.setShowText(text);
        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        return res;
    }

    @Override
    public BMWBRes getRes(int index) {
        return filters.get(index);
    }

    @Override
    public int getCount() {
        return filters.size();
    }
}
