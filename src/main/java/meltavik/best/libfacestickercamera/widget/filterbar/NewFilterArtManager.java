/*
 * Catalogue of camera filters. The constructor builds FilterArtItem entries in display order and
 * keeps a snapshot of that order, and the class serves the entries to the selector as a
 * ResourceProvider through getCount and getRes. FilterFactory turns a CameraFilterType into a GPU
 * filter: a curve filter, a lookup filter, or the plain base filter for NO_FILTER. Each item uses
 * it to filter a shared source icon asynchronously. indexOfType, nextFilter and previousFilter
 * find entries by type in the current order, which moveFilterToTop changes by inserting entries at
 * the top.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;

import meltavik.best.libfacestickercamera.R;
import org.galmerix.lib.bitmap.BitmapDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.effect.CurveFilter;
import org.galmerix.lib.filter.gpu.effect.LookupFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.OnBitmapLoadListener;
import org.galmerix.lib.resource.provider.ResourceProvider;

public class NewFilterArtManager implements ResourceProvider {
  private Context context;
  /**
   * Current display order. getCount, getRes and the type lookups read it, and moveFilterToTop
   * inserts into it at index 0.
   */
  public List<FilterResource> filters = new ArrayList<FilterResource>();

  /**
   * Snapshot of the order built by the constructor. moveFilterToTop looks names up here, so
   * earlier moves do not shift later lookups.
   */
  private List<FilterResource> originalFilters = new ArrayList<FilterResource>();

  /**
   * Each constant maps to one asset in FilterFactory and is used by exactly one entry of the
   * constructor's list.
   */
  public enum CameraFilterType {
    NO_FILTER,
    LS_CHOCOLATE,

    LS_SNNSHINE,

    LS_MOREN,

    LUT_1,

    LUT_5,
    LUT_6,

    LUT_FUZHOUT_2,

    LUT_FUZHOUT_4,
    LUT_FUZHOUT_5,

    MT_2,

    MT_3,

    MT_4,

    MT_5,
    MT_6,

    MT_8,

    MT_9,

    WT_3,

    WT_4,
    WT_6,
    WT_7,
    WT_9,
    WT_10,
    WT_12,
    WT_13,

    WT_14
  }

  public static class FilterFactory {
    /**
     * Builds a new filter on every call, reading its asset again each time. The .acv types become
     * curve filters, and the PNG types become lookup filters.
     */
    public static GPUImageFilter createFilter(Context context, CameraFilterType type) {
      switch (type) {
        case NO_FILTER:
          return new GPUImageFilter();

        case LS_CHOCOLATE:
          return createCurveFilter(context, "filter/camera_filter/4chocolate.acv");
        case LS_SNNSHINE:
          return createCurveFilter(context, "filter/camera_filter/17snnshine.acv");
        case LS_MOREN:
          return createCurveFilter(context, "filter/camera_filter/21moren.acv");
        case LUT_1:
          return createLutFilter(context, "filter/camera_filter/lut_1.png");
        case LUT_5:
          return createTableFilter(context, "filter/camera_filter/lut_5.png");
        case LUT_6:
          return createTableFilter(context, "filter/camera_filter/lut_6.png");
        case LUT_FUZHOUT_2:
          return createLutFilter(context, "filter/camera_filter/lut_fuzhout_2.png");
        case LUT_FUZHOUT_4:
          return createLutFilter(context, "filter/camera_filter/lut_fuzhout_4.png");
        case LUT_FUZHOUT_5:
          return createLutFilter(context, "filter/camera_filter/lut_fuzhout_5.png");
        case MT_2:
          return createTableFilter(context, "filter/camera_filter/mt_2.png");
        case MT_3:
          return createTableFilter(context, "filter/camera_filter/mt_3.png");
        case MT_4:
          return createTableFilter(context, "filter/camera_filter/mt_4.png");
        case MT_5:
          return createTableFilter(context, "filter/camera_filter/mt_5.png");
        case MT_6:
          return createTableFilter(context, "filter/camera_filter/mt_6.png");
        case MT_8:
          return createTableFilter(context, "filter/camera_filter/mt_8.png");
        case MT_9:
          return createTableFilter(context, "filter/camera_filter/mt_9.png");
        case WT_3:
          return createTableFilter(context, "filter/camera_filter/wt_3.png");
        case WT_4:
          return createTableFilter(context, "filter/camera_filter/wt_4.png");
        case WT_6:
          return createTableFilter(context, "filter/camera_filter/wt_6.png");
        case WT_7:
          return createTableFilter(context, "filter/camera_filter/wt_7.png");
        case WT_9:
          return createTableFilter(context, "filter/camera_filter/wt_9.png");
        case WT_10:
          return createTableFilter(context, "filter/camera_filter/wt_10.png");
        case WT_12:
          return createTableFilter(context, "filter/camera_filter/wt_12.png");
        case WT_13:
          return createTableFilter(context, "filter/camera_filter/wt_13.png");
        case WT_14:
          return createTableFilter(context, "filter/camera_filter/wt_14.png");
        // Reached only by a constant that has no case above; it falls back to the plain base
        // filter.
        default:
          return new GPUImageFilter();
      }
    }

    private static GPUImageFilter createLutFilter(Context context, String path) {
      LookupFilter lutFilter = new LookupFilter();
      lutFilter.setBitmap(BitmapDecoder.decodeAsset(context.getResources(), path));
      // Lookup strength is fixed at 0.8 for every type built from a PNG, here and in
      // createTableFilter.
      lutFilter.setIntensity(0.8f);
      return lutFilter;
    }

    private static GPUImageFilter createTableFilter(Context context, String path) {
      LookupFilter tableFilter = new LookupFilter();
      tableFilter.setBitmap(BitmapDecoder.decodeAsset(context.getResources(), path));
      tableFilter.setIntensity(0.8f);
      return tableFilter;
    }

    private static GPUImageFilter createCurveFilter(Context context, String path) {
      CurveFilter curveFilter = new CurveFilter();
      try {
        // The asset stream goes to loadCurve. An IOException, such as from a missing file, yields
        // the plain base filter, so the caller still gets a filter object.
        curveFilter.loadCurve(context.getResources().getAssets().open(path));
        return curveFilter;
      } catch (IOException e) {
        return new GPUImageFilter();
      }
    }
  }

  /**
   * Adds the 26 entries in display order, which differs from enum order. Every entry shares one
   * asset icon, and its name is read from a string resource once, here, in the locale current at
   * construction.
   */
  public NewFilterArtManager(Context context) {
    this.context = context;
    filters.clear();
    addFilter(R.string.camera_filter_name_Original, "filter/icon/filter_icon2.png",
        CameraFilterType.NO_FILTER);

    addFilter(R.string.camera_filter_name_Natural, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_9);

    addFilter(R.string.camera_filter_name_Breeze, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_6);
    addFilter(R.string.camera_filter_name_Gorgeous, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_FUZHOUT_2);
    addFilter(R.string.camera_filter_name_Glossy, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_5);
    addFilter(R.string.camera_filter_name_lucid, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_13);
    addFilter(R.string.camera_filter_name_Pure, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_6);
    addFilter(R.string.camera_filter_name_Charm, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_5);
    addFilter(R.string.camera_filter_name_Splendid, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_6);
    addFilter(R.string.camera_filter_name_Queen, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_4);
    addFilter(R.string.camera_filter_name_Paris, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_1);
    addFilter(R.string.camera_filter_name_Romantic, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_8);
    addFilter(R.string.camera_filter_name_Frozen, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_FUZHOUT_4);
    addFilter(R.string.camera_filter_name_Cream, "filter/icon/filter_icon2.png",
        CameraFilterType.LUT_FUZHOUT_5);
    addFilter(R.string.camera_filter_name_Noble, "filter/icon/filter_icon2.png",
        CameraFilterType.LS_CHOCOLATE);
    addFilter(R.string.camera_filter_name_Luna, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_14);
    addFilter(R.string.camera_filter_name_Kiss, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_4);
    addFilter(R.string.camera_filter_name_Marryme, "filter/icon/filter_icon2.png",
        CameraFilterType.LS_SNNSHINE);
    addFilter(R.string.camera_filter_name_Pink, "filter/icon/filter_icon2.png",
        CameraFilterType.LS_MOREN);
    addFilter(R.string.camera_filter_name_Lovely, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_3);
    addFilter(R.string.camera_filter_name_Mellow, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_10);
    addFilter(R.string.camera_filter_name_Milk, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_12);
    addFilter(R.string.camera_filter_name_Cocoa, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_2);
    addFilter(R.string.camera_filter_name_Sophie, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_3);
    addFilter(R.string.camera_filter_name_Noir, "filter/icon/filter_icon2.png",
        CameraFilterType.MT_9);
    addFilter(R.string.camera_filter_name_Dusk, "filter/icon/filter_icon2.png",
        CameraFilterType.WT_7);
    // Shallow copy: a separate list holding the same item objects. Changes to an item show in both
    // lists, but later insertions into filters do not.
    originalFilters = (List<FilterResource>) ((ArrayList<FilterResource>) filters).clone();
  }

  /**
   * The localized string serves as name, shown text and label. The icon is marked as read from
   * assets, and the item is appended to filters and also returned.
   */
  private FilterResource addFilter(int nameResId, String iconFileName, CameraFilterType type) {
    FilterResource filter = null;
    String name = context.getResources().getString(nameResId);
    FilterArtItem item = new FilterArtItem();
    filter = item;
    item.setContext(context);
    filter.setName(name);
    filter.setIconFileName(iconFileName);
    filter.setIconType(BMWBRes.LocationType.ASSERT);
    filter.setIsShowText(true);
    filter.setShowText(name);
    item.setFilterType(type);
    filters.add(filter);
    return filter;
  }

  /**
   * Entry whose icon is made by running its filter type over a source bitmap. setIconSrcBitmap
   * stores that source, and getAsyncIconBitmap either returns a still-live cached result or starts
   * filtering.
   */
  public static class FilterArtItem extends FilterResource {
    private CameraFilterType filterType;

    private Bitmap iconBitmap;

    /**
     * Cached filtered icon, checked before filtering again; setFilterType clears it.
     */
    Bitmap asyncBitmap;

    /**
     * Does not clear asyncBitmap, so an icon already filtered from the previous source stays
     * cached.
     */
    @Override public void setIconSrcBitmap(Bitmap bitmap) {
      this.iconBitmap = bitmap;
    }

    public void setFilterType(CameraFilterType type) {
      this.filterType = type;
      // Clearing both bitmaps makes the next getAsyncIconBitmap filter again, so the source must
      // be supplied again through setIconSrcBitmap.
      this.iconBitmap = null;
      this.asyncBitmap = null;
    }

    public CameraFilterType getCameraFilterType() {
      return this.filterType;
    }

    @Override public void getAsyncIconBitmap(OnBitmapLoadListener listener) {
      // A recycled cached bitmap counts as absent and is regenerated.
      if (asyncBitmap != null && !asyncBitmap.isRecycled()) {
        listener.onBitmapLoaded(asyncBitmap);
        return;
      }

      try {
        // Locks on the source bitmap. setDataAdapterA gives the same one to every item, so the
        // items build their filters and start filtering one at a time. A null source makes this
        // line throw.
        synchronized (iconBitmap) {
          GPUImageFilter filter =
              FilterFactory.createFilter(this.context, this.filterType);
          // The result reaches the caller's listener through FilteredBitmapListener, which also
          // receives this item.
          FilterUtil.filterAsync(this.iconBitmap, filter,
              new FilteredBitmapListener(this, listener));
        }
      } catch (Throwable t) {
        // Any Throwable, including one from a null source, returns without calling the listener,
        // so that icon stays unloaded.
        return;
      }
    }
  }

  @Override public int getCount() {
    return filters.size();
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
   */
  @Override public BMWBRes getRes(int position) {
    return filters.get(position);
  }

  /**
   * Returns the first index whose type matches, or -1 for an empty list or an absent type. After
   * moveFilterToTop, the copy at the top wins: moving the WT_4 entry makes indexOfType(WT_4)
   * return 0.
   */
  public int indexOfType(CameraFilterType type) {
    if (filters != null && filters.size() > 0) {
      FilterArtItem item = (FilterArtItem) filters.get(0);
      for (int i = 0; i < filters.size(); i++) {
        item = (FilterArtItem) filters.get(i);
        if (item.getCameraFilterType() == type) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Returns the filter after the given type, wrapping to the first; the first one if the type is absent. */
  public FilterArtItem nextFilter(CameraFilterType type) {
    if ((this.filters != null) && (this.filters.size() > 0)) {
      FilterArtItem result = (FilterArtItem) this.filters.get(0);
      for (int i = 0; i < this.filters.size(); i++) {
        if (((FilterArtItem) this.filters.get(i)).getCameraFilterType() == type) {
          // In the constructor's order WT_7 is at 25, so i becomes 26, which equals the size, and
          // the first entry, NO_FILTER, is returned.
          i++;
          result = (FilterArtItem) (i < this.filters.size()
              ? this.filters.get(i) : this.filters.get(0));
          break;
        }
      }
      return result;
    }
    return null;
  }

  /** Returns the filter before the given type, wrapping to the last; the last one if the type is absent. */
  public FilterArtItem previousFilter(CameraFilterType type) {
    if ((this.filters != null) && (this.filters.size() > 0)) {
      // result trails one step behind the loop. For WT_9 at index 1 it is still NO_FILTER from
      // index 0 when the match breaks the loop.
      FilterArtItem result = (FilterArtItem) this.filters.get(0);
      for (int i = 0; i < this.filters.size(); i++) {
        FilterArtItem item = (FilterArtItem) this.filters.get(i);
        if (item.getCameraFilterType() == type) {
          // A match at index 0 takes the last entry. A one-entry list skips this and returns that
          // single entry.
          if (i == 0 && this.filters.size() - 1 > 0) {
            result = (FilterArtItem) this.filters.get(this.filters.size() - 1);
          }
          break;
        }
        result = item;
      }
      return result;
    }
    return null;
  }

    /**
     * Finds the entry by display name in originalFilters and inserts it at index 0 of filters
     * without removing its current place, so filters grows by one per call. Moving A and then B
     * leaves B first and A second. If no name matches, valuedIndex reaches size and get throws
     * IndexOutOfBoundsException.
     */
    public void moveFilterToTop(String name) {
        int size = this.originalFilters.size();
        int valuedIndex = 0;
        while (valuedIndex < size
                && !this.originalFilters.get(valuedIndex).getName().equals(name)) {
            valuedIndex++;
        }
        this.filters.add(0, this.originalFilters.get(valuedIndex));
    }
}
