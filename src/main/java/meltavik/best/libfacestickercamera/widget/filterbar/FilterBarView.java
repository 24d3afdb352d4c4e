/*
 * Filter bar that inflates its layout and sets up the embedded ViewSelectorFilter with the source
 * bitmap, a 100 dp height and a start position, then fills its adapter. Selections come back
 * through FilterBarSelectionForwarder, which updates selectedIndex and calls the listener given to
 * setOnFilterBarViewListener. After release the selector is gone, and setCurSelectType does
 * nothing.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import meltavik.best.libfacestickercamera.R;

import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.util.DensityUtil;

public class FilterBarView extends LinearLayout {

  private Context context;
  /**
   * 原始图
   */
  protected Bitmap srcBitmap;
  private int initialPos;

  FilterBarViewListener listener;


  private ViewSelectorFilter viewSelector;

  /**
   * @param srcBitmap     原始图Bitmap
   */
  public FilterBarView(Context context, Bitmap srcBitmap, int initialPos,
      int likeSelectedPos) {
    super(context);
    this.likeSelectedPos = likeSelectedPos;
    this.srcBitmap = srcBitmap;
    this.initialPos = initialPos;
    // init must run after these assignments, because it hands srcBitmap and initialPos to the
    // selector.
    init(context);
  }

  private int likeSelectedPos;
  public OnClickListener clickListener;

  private void init(Context context) {
    this.context = context;
    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(R.layout.view_stickercamera_filterbar, this, true);

    // Frees a selector left from an earlier init; on the first call the field is still null.
    if (viewSelector != null) {
      viewSelector.release();
    }

    viewSelector = null;
    // 100 dp converted to pixels, used both as the selector's layout height and as its bar height.
    int bottomBarHeight = DensityUtil.dip2px(this.context, 100.0f);
    viewSelector = ((ViewSelectorFilter) findViewById(R.id.viewSelectorFilter));
    viewSelector.getLayoutParams().height = bottomBarHeight;
    viewSelector.setSrcBitmap(this.srcBitmap);
    viewSelector.setFilterBarHeight(bottomBarHeight);
    viewSelector.setPos(initialPos);
    // Comes after setSrcBitmap and setFilterBarHeight, because the adapter is built from the icon
    // and height set just before.
    viewSelector.reloadAdapter();
    viewSelector.setWBOnResourceChangedListener(new FilterBarSelectionForwarder(this));
  }

  public void release() {
    if (viewSelector != null) {
      viewSelector.release();
    }
    viewSelector = null;
  }

  public Bitmap getmSrcBitmap() {
    return srcBitmap;
  }

  public void setCurSelectType(NewFilterArtManager.CameraFilterType filterType) {
    if (viewSelector != null) {
      viewSelector.setCurSelectType(filterType);
    }
  }

  public void setOnFilterBarViewListener(
      FilterBarViewListener filterBarViewListener) {
    this.listener = filterBarViewListener;
  }

  public void setmSrcBitmap(Bitmap bitmap) {
    // Recycles the old bitmap. The selector kept its own crop or copy during init, so its icon is
    // unaffected, and the new bitmap is not passed to it.
    if (this.srcBitmap != null) {
      srcBitmap.recycle();
      srcBitmap = null;
    }
    this.srcBitmap = bitmap;
  }

  public static abstract interface FilterBarViewListener {

    public abstract void onFilterSelected(BMWBRes res, String oldWBID,
        int count, int position);
  }

  int selectedIndex = 0;
}
