/*
 * Horizontal strip of filters. Construction inflates the video_effect_view layout, fills the
 * hrzFilter list from a FilterList and gives each filter the same asset thumbnail as its icon
 * source. Item clicks go to FilterItemClickListener, which reads the package-private filterSource,
 * filterAdapter and itemListener fields to report the chosen GPU filter type and move the
 * highlight. Clicks made before setFilterItemClickListener is called are ignored.
 */
package org.cynefen.videoeffect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.cynefen.slideshow.filter.FilterAdapter;
import org.cynefen.slideshow.filter.FilterList;
import org.bridazo.musicvideo.slideshowtemp.R;

public class FilterBar extends LinearLayout {

    private BMWBHorizontalListView listView;

    protected FilterAdapter filterAdapter;
    /**
     * Package-private so FilterItemClickListener can map a clicked position back to its resource.
     */
    FilterList filterSource;
    /**
     * One bitmap is shared as the icon source of every filter entry.
     */
    private Bitmap thumbnail = null;

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initList() {
        listView = this
                .findViewById(R.id.hrzFilter);

        filterSource = new FilterList(getContext());

        listView.setOnItemClickListener(new FilterItemClickListener(this));

        // create filter resources
        int count = filterSource.getCount();
        FilterResource[] dataSource = new FilterResource[count];
        // The asset is decoded only when no usable thumbnail is held, that is, when it is missing
        // or recycled.
        if (thumbnail == null || thumbnail.isRecycled()) {
            thumbnail = BitmapDecoder.decodeAsset(getResources(), "filter/mm.jpg");
        }
        for (int i = 0; i < count; i++) {
            // The cast relies on FilterList returning FilterResource entries.
            dataSource[i] = (FilterResource) filterSource.getRes(i);
            dataSource[i].setIconSrcBitmap(thumbnail);
        }
        filterAdapter = new FilterAdapter(getContext(),
                dataSource);
        listView.setAdapter(filterAdapter);
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_effect_view, this, true);
        initList();
    }

    /**
     * Null until set; clicks then change nothing.
     */
    FilterItemListener itemListener;
    public void setFilterItemClickListener(FilterItemListener l){
        itemListener = l;
    }

    public interface FilterItemListener{
        public void onFilterSelected(GPUFilterType type);
    }
}
