/*
 * Scrolling list of filter entries inside the filter bar. The constructor builds a
 * NewFilterArtManager, moves the names saved in preferences to its top and loads a default icon.
 * setSrcBitmap swaps in a 130 px square crop, and setDataAdapterA gives that icon to every item
 * and creates the FilterAdapter once. Clicks select the adapter item and report it to the base
 * class's resourceChangedListener. release drops the manager, the adapter and the list view.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.resource.adapter.FilterAdapter;

import org.galmerix.lib.resource.view.BMWBViewScrollSelectorBase;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.provider.ResourceProvider;
import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.galmerix.lib.util.PreferencesUtil;

/**
 * FilterBarView的选择部分
 *
 */
public class ViewSelectorFilter extends BMWBViewScrollSelectorBase {

  /**
   * Saved names split on commas, or null when the preference is missing or empty.
   */
  private String[] likeFilters;
  private String likeFilterSetting;

  private Context context;

  NewFilterArtManager filterArtManager;
  /**
   * 原始图,需要生成小缩略图
   */
  private Bitmap scaledSrcBitmap;
  private int filterBarHeight;

  public ViewSelectorFilter(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    filterArtManager = new NewFilterArtManager(context);

    // Reordering happens before setDataAdapter, so the list already starts with the saved entries.
    // likeCount is the number of saved names, which is also the number of entries inserted at the
    // top.
    likeFilters = getLikeFilter();
    if (likeFilters != null && likeFilters.length > 0) {
      setLikeFilter(likeFilters);
      likeCount = likeFilters.length;
    }

    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(R.layout.stickercamera_sel_filter, this, true);
    // Default icon. While no FilterAdapter exists, setSrcBitmap recycles it and replaces it.
    scaledSrcBitmap = BitmapDecoder.decodeAsset(getResources(), "filter/icon/filter_icon2.png");

    listView = (BMWBHorizontalListView) findViewById(R.id.horizontalListView2);

    setDataAdapter(filterArtManager);
  }

  /**
   * 以中心为基点，将图片截取成正方形，同时scale成指定大小。
   *
   * @param bitmap              原始Bitmap
   * @param targetEdgeSizeInPix 目标Bitmap的边长
   */
  public static Bitmap centerCropSquare(Bitmap bitmap, int targetEdgeSizeInPix) {
    if (bitmap != null && targetEdgeSizeInPix > 0) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // Only an input larger than the target on both sides is cropped. Any other non-null input is
      // returned as the same object, uncropped and possibly not square.
      if (width > targetEdgeSizeInPix && height > targetEdgeSizeInPix) {
        int edge = Math.max(width, height);
        // The shorter side becomes the target and the longer side scales in proportion: for
        // 400x300 and target 130, scaledEdge = 400*130/300 = 173, giving a 173x130 bitmap.
        int scaledEdge = edge * targetEdgeSizeInPix / Math.min(width, height);
        int tmpWidth = width > height ? scaledEdge
            : targetEdgeSizeInPix;
        int tmpHeight = width > height ? targetEdgeSizeInPix
            : scaledEdge;
        Bitmap temp = null;
        try {
          temp = Bitmap.createScaledBitmap(bitmap, tmpWidth, tmpHeight, true);
        } catch (Exception e) {
          // An exception from either bitmap call returns null instead of propagating.
          return null;
        }

    /*
     * x Left coordinate of source region to start extraction.
     * y Top coordinate of source region to start extraction.
     * width Width of source region to extract.
     * height Height of source region to extract.
     */
        int deltaX = (tmpWidth - targetEdgeSizeInPix) / 2;
        int deltaY = (tmpHeight - targetEdgeSizeInPix) / 2;
        Bitmap result = null;

        // For 173x130, deltaX = (173-130)/2 = 21 and deltaY = 0, so columns 21 to 150 are kept;
        // the scaled intermediate is then recycled.
        try {
          result = Bitmap.createBitmap(temp, deltaX, deltaY,
              targetEdgeSizeInPix, targetEdgeSizeInPix);
          temp.recycle();
        } catch (Exception e) {
          return null;
        }

        return result;
      }
      return bitmap;
    }
    return null;
  }

  /**
   * String.split drops trailing empty parts, but each remaining part must equal a current display
   * name, or moveFilterToTop throws.
   */
  private String[] getLikeFilter() {
    String result = "";
    likeFilterSetting = PreferencesUtil.get(context.getApplicationContext(), "setting", "filter_like");
    if (likeFilterSetting != null && likeFilterSetting.length() > 0) {

      result = likeFilterSetting;
      String[] split = result.split(",");
      return split;
    } else {
      return null;
    }
  }

  private void setLikeFilter(String[] filters) {

    // Names are moved in array order, so the last saved name ends up first.
    for (int i = 0; i < filters.length; i++) {
      String name = filters[i];
      filterArtManager.moveFilterToTop(name);
    }
  }

  /**
   * After this, setCurSelectType does nothing and reloadAdapter can no longer run, because both
   * read filterArtManager.
   */
  public void release() {
    if (filterArtManager != null) {
      filterArtManager = null;

    }


    if (listView != null) {
      listView.setAdapter(null);
      listView = null;
    }
    if (filterAdapter != null) {
      filterAdapter.recycleHolders();
    }
    filterAdapter = null;
  }

  public void reloadAdapter() {
    setDataAdapterA(filterArtManager);
  }

  public FilterAdapter getFilterAdapter() {
    return filterAdapter;
  }

  protected FilterAdapter filterAdapter;

  /**
   * 设置选中的Filter，参考Filter的下标
   */
  public void setCurSelectType(NewFilterArtManager.CameraFilterType curSelectFilterType) {

    if (filterArtManager != null) {
      // An absent type gives -1, which is passed to the adapter unchanged.
      int selectedIndex = filterArtManager.indexOfType(curSelectFilterType);
      if (filterAdapter != null) {
        filterAdapter.setSelectedPosition(selectedIndex);
        filterAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (filterAdapter != null) {
      filterAdapter.selectItem(position);
      BMWBRes sticker = (BMWBRes) filterAdapter.getItem(position);
      // The old resource id is always reported as an empty string.
      resourceChangedListener.onResourceChanged(sticker, "", filterAdapter.getCount(),
          position);
    }
  }

  /**
   * Every item gets the same scaledSrcBitmap, which FilterArtItem also uses as its lock. The
   * adapter is created only on the first call, with the filterBarHeight, preference string and
   * likeCount of that moment, so setFilterBarHeight must come before it. Later calls only refresh
   * the icons on the shared item objects and reattach the existing adapter.
   */
  public void setDataAdapterA(ResourceProvider provider) {
    BMWBRes[] items;
    int len = provider.getCount();
    items = new FilterResource[len];
    for (int i = 0; i < len; i++) {
      BMWBRes item = provider.getRes(i);
      items[i] = ((FilterResource) item);
      ((FilterResource) items[i]).setIconSrcBitmap(this.scaledSrcBitmap);
    }
    if (filterAdapter == null) {
      filterAdapter =
          new FilterAdapter(getContext(), (FilterResource[]) items, filterBarHeight,
              likeFilterSetting, likeCount);
      filterAdapter.setUnselectedTextColor(0xFF8500E3);
    }
    listView.setAdapter(filterAdapter);
    listView.setOnItemClickListener(this);
  }

  public void setFilterBarHeight(int filterBarHeight) {
    this.filterBarHeight = filterBarHeight;
  }

  private int likeCount = 0;

  public void setLikeSelected(int pos) {
    if (filterAdapter != null) {
      filterAdapter.toggleLikeIcon(pos);
    }
  }

  public void setPos(int pos) {
    this.pos = pos;
  }

  private int pos;

  /**
   * A null argument leaves the field null, and the next setDataAdapterA then gives every item a
   * null icon.
   */
  public void setSrcBitmap(Bitmap scaledSrcBitmap) {
    // Frees the previous icon before replacing it, unless the adapter was filled and its items were
    // given it through setIconSrcBitmap.
    if (this.scaledSrcBitmap != null && !this.scaledSrcBitmap.isRecycled() && filterAdapter == null) {
      this.scaledSrcBitmap.recycle();
      this.scaledSrcBitmap = null;
    }
    // The new icon is a 130 px square crop. When the input is 130 px or smaller on a side, a copy
    // is kept, so a later call never recycles the caller's bitmap.
    Bitmap cropped = centerCropSquare(scaledSrcBitmap, 130);
    this.scaledSrcBitmap = cropped != null && cropped == scaledSrcBitmap ? cropped.copy(cropped.getConfig(), false) : cropped;
  }
}
