/*
 * Applies a filter chosen in the filter bar to the record activity; a null selection is ignored,
 * and the name and positions are not used.
 */
package meltavik.best.libfacestickercamera.activity;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.resource.BMWBRes;

import meltavik.best.libfacestickercamera.widget.filterbar.FilterBarView;

class FilterSelectListener implements FilterBarView.FilterBarViewListener {

    final TemplateStickerRecordActivity activity;

    FilterSelectListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onFilterSelected(BMWBRes filter, String filterName, int oldPosition, int currentPosition) {
        if (filter != null) {
            // The cast requires every selected resource to be a FilterResource; any other type
            // throws ClassCastException here.
            FilterResource filterResource = (FilterResource) filter;
            if (filterResource != null) {
                activity.setFilter(filterResource);
            }
        }
    }
}
