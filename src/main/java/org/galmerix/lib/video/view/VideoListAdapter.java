package org.galmerix.lib.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.VideoBuckets;

/** The video buckets (folders): a row with the first video's thumbnail, the name and the count. */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    private VideoBuckets buckets;
    private List<List<BMVideoMediaItem>> bucketList = new ArrayList<List<BMVideoMediaItem>>();
    private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    public void setBuckets(VideoBuckets buckets) {
        this.buckets = buckets;
        this.bucketList = buckets.getSortedBuckets();
        notifyDataSetChanged();
    }

    public void release() {
        thumbs.clear();
        bucketList = new ArrayList<List<BMVideoMediaItem>>();
        buckets = null;
        listView = null;
    }

    @Override
    public int getCount() {
        return bucketList.size();
    }

    @Override
    public List<BMVideoMediaItem> getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView icon;
        TextView text;
        int side = DensityUtil.dip2px(context, 64);
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            icon = (ImageView) row.getChildAt(0);
            text = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side + DensityUtil.dip2px(context, 8)));
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(icon, new LinearLayout.LayoutParams(side, side));
            text = new TextView(context);
            text.setPadding(DensityUtil.dip2px(context, 12), 0, 0, 0);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        List<BMVideoMediaItem> bucket = getItem(position);
        final String bucketId = bucket.get(0).getBuketId();
        text.setText(bucket.get(0).getBuketDisplayName() + " (" + bucket.size() + ")");
        icon.setImageBitmap(thumbs.get(bucketId));
        if (!thumbs.containsKey(bucketId) && buckets != null) {
            thumbs.put(bucketId, null);
            buckets.loadBucketThumbnail(context, bucketId, new VideoBuckets.BucketThumbnailCallback() {
                @Override
                public void onThumbnail(Bitmap bitmap, BMVideoMediaItem item) {
                    if (buckets == null) {
                        return;
                    }
                    thumbs.put(bucketId, bitmap);
                    notifyDataSetChanged();
                }
            });
        }
        return row;
    }
}
