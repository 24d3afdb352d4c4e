/*
 * Builds eight FilterResource entries in its constructor, each pairing a name with an icon path
 * and a GPUFilterType, and serves them through ResourceProvider's count and index methods. Every
 * entry receives the same Context. findByName scans the list for an exact name match.
 */
package app.filter.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.provider.ResourceProvider;

/**
 * Provides a fixed list of filter resource items.
 */
public class FilterResourceProvider implements ResourceProvider {
    
    /**
     * Kept so that createFilter can hand the context to each entry it builds.
     */
    private Context context;
    private List<FilterResource> filterItems = new ArrayList<>();
    
    /**
     * The list is fixed at construction, so getRes indexes are stable: 0 is always the
     * original, unfiltered entry.
     */
    public FilterResourceProvider(Context context) {
        this.context = context;
        
        // Build the list of available filters
        filterItems.add(createFilter("ORI", "", GPUFilterType.NOFILTER));
        // The first entry has an empty icon path, and the others name image files under filter/;
        // each name also becomes its shown text.
        filterItems.add(createFilter("B4", "filter/BW/Selium.jpg", GPUFilterType.ASHBY));
        filterItems.add(createFilter("B8", "filter/BW/Kopan.jpg", GPUFilterType.DOGPATCH));
        filterItems.add(createFilter("V4", "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
        filterItems.add(createFilter("Sunshine", "filter/curve/f6.png", GPUFilterType.F6));
        filterItems.add(createFilter("Chocolate", "filter/curve/f10.png", GPUFilterType.F10));
        filterItems.add(createFilter("Dream", "filter/curve/f13.png", GPUFilterType.F13));
        filterItems.add(createFilter("Ice", "filter/curve/f4.png", GPUFilterType.F4));
    }
    
    /**
     * Every entry gets the same settings apart from name, icon and filter type: FILTERED as icon
     * location, ASSERT as image location, and its name shown as the label.
     */
    protected FilterResource createFilter(String name, String iconFileName, GPUFilterType gpuFilterType) {
        FilterResource filterItem = new FilterResource();
        filterItem.setContext(context);
        filterItem.setName(name);
        filterItem.setFilterType(gpuFilterType);
        filterItem.setIconFileName(iconFileName);
        filterItem.setIconType(BMWBRes.LocationType.FILTERED);
        filterItem.setImageType(BMWBRes.LocationType.ASSERT);
        filterItem.setShowText(name);
        filterItem.setIsShowText(true);
        filterItem.setTextColor(-1); // White text color
        return filterItem;
    }
    
    @Override
    public int getCount() {
        return filterItems.size();
    }
    
    @Override
    public BMWBRes getRes(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
        return filterItems.get(index);
    }
    
    public BMWBRes findByName(String name) {
        // A linear scan that returns the first entry whose name equals the argument exactly, with
        // case mattering, or null if none does; for strings, compareTo returning 0 means equal.
        for (int i = 0; i < filterItems.size(); ++i) {
            BMWBRes resource = filterItems.get(i);
            if (resource.getName().compareTo(name) == 0) {
                return resource;
            }
        }
        return null;
    }
}
