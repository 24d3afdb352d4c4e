/*
 * Lists the album buckets of a media load result, one text row per bucket, in the order
 * getSortedBuckets returns them. Each row shows the bucket name and its photo count, and both skip
 * the camera entry a bucket may hold, so a bucket with only the camera entry shows an empty name
 * and a count of 0.
 */
package org.galmerix.lib.sysphotoselector;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.List;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.service.MediaLoadResult;
import org.galmerix.lib.util.DensityUtil;

/** The photo albums of a scan: one row per bucket with its name and photo count. */
class DirListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Each inner list is one bucket; its index here is both the row position and the item id.
     */
    private final List<List<BMImageMediaItem>> buckets;

    DirListAdapter(Context context, MediaLoadResult result) {
        this.context = context;
        this.buckets = result.getSortedBuckets();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public List<BMImageMediaItem> getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The bucket's display name, taken from a photo that is not the camera entry. */
    public String getDirName(int position) {
        // The first non-camera item supplies the name, so the camera entry never decides it.
        for (BMImageMediaItem item : buckets.get(position)) {
            if (!item.isCamera()) {
                return item.getBuketDisplayName();
            }
        }
        // Reached for an empty bucket or for one holding only the camera entry.
        return "";
    }

    int photoCount(int position) {
        int count = 0;
        // Counts only non-camera items, e.g. a bucket holding the camera entry plus 4 photos shows
        // 4.
        for (BMImageMediaItem item : buckets.get(position)) {
            if (!item.isCamera()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView or builds a new one; padding, gravity and layout are set on
        // both, so recycled rows match fresh ones.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp converted to pixels, e.g. 18px at density 1.5.
        int pad = DensityUtil.dip2px(context, 12);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        row.setText(getDirName(position) + " (" + photoCount(position) + ")");
        return row;
    }
}
