/*
 * Relays selection changes from the filter selector to FilterBarView's listener, passing all
 * arguments unchanged. selectedIndex is updated only when a listener is set; otherwise the event
 * is dropped.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.view.ResourceChangedListener;

class FilterBarSelectionForwarder implements ResourceChangedListener {
  private final FilterBarView filterBar;
  FilterBarSelectionForwarder(FilterBarView filterBar) {
    this.filterBar = filterBar;
  }

  @Override
  public void onResourceChanged(BMWBRes res, String oldWBID, int count,
      int position) {
    if (filterBar.listener != null) {
      filterBar.selectedIndex = position;
      filterBar.listener.onFilterSelected(res, oldWBID, count, position);
    }
  }
}
