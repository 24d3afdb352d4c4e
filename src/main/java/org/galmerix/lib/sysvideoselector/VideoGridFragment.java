/*
 * Fragment whose grid shows one video thumbnail per cell, three columns across the screen width.
 * setItems fills the list and refreshes the inner adapter; getView asks the ThumbnailManager once
 * per item and redraws when a bitmap arrives. A tap passes the video to the listener, and outside
 * single choice it also adds the video to the picked set, which dims its cell to half opacity.
 * clearItems empties the list, the picked set and the thumbnail map together, and release also
 * drops the listener and the context.
 */
package org.galmerix.lib.sysvideoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.ThumbnailManager;

/**
 * A grid of video thumbnails; a tap hands the video to the select listener. In multiple choice a
 * picked cell stays dimmed.
 */
public class VideoGridFragment extends Fragment {
    public interface SelectListener {
        void onVideoSelected(BMVideoMediaItem item);
    }

    private static final int COLUMNS = 3;
    private Context context;
    private boolean singleChoice = false;
    private SelectListener selectListener;
    private final List<BMVideoMediaItem> items = new ArrayList<BMVideoMediaItem>();
    /**
     * A key with a null value means a request is in flight or has failed; a missing key means no
     * request was made.
     */
    private final Map<BMVideoMediaItem, Bitmap> thumbs = new HashMap<BMVideoMediaItem, Bitmap>();
    /**
     * Filled only outside single choice; entries leave it only through clearItems.
     */
    private final Set<BMVideoMediaItem> picked = new HashSet<BMVideoMediaItem>();
    private GridView gridView;
    private final GridAdapter adapter = new GridAdapter();

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /** Shows these videos; the flag asks for newest first. */
    public void setItems(List<BMVideoMediaItem> videos, boolean sortByDate) {
        items.clear();
        if (videos != null) {
            items.addAll(videos);
        }
        if (sortByDate) {
            // Orders by date added, newest first: when a is older, compare returns 1 so a sorts
            // after b, and equal dates keep their order because the sort is stable.
            java.util.Collections.sort(items, new java.util.Comparator<BMVideoMediaItem>() {
                @Override
                public int compare(BMVideoMediaItem a, BMVideoMediaItem b) {
                    return a.getDateAdded() < b.getDateAdded() ? 1 : (a.getDateAdded() == b.getDateAdded() ? 0 : -1);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        // Picked and thumbs are cleared together with the list, so stale entries never dim or show
        // in a new set.
        picked.clear();
        thumbs.clear();
        adapter.notifyDataSetChanged();
    }

    public void release() {
        clearItems();
        selectListener = null;
        // After release, onCreateView falls back to the hosting activity for its context.
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A context from setContext takes precedence; getActivity is used only when none was set.
        if (context == null) {
            context = getActivity();
        }
        gridView = new GridView(context);
        int spacing = DensityUtil.dip2px(context, 2);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BMVideoMediaItem item = items.get(position);
                // In single choice nothing is marked and the listener alone handles the tap; in
                // multiple choice, repeated taps leave the set unchanged.
                if (!singleChoice) {
                    picked.add(item);
                    adapter.notifyDataSetChanged();
                }
                if (selectListener != null) {
                    selectListener.onVideoSelected(item);
                }
            }
        });
        return gridView;
    }

    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public BMVideoMediaItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            // Integer division: a 1080px screen gives 360px cells, and the 2dp spacing is not
            // subtracted.
            int side = DensityUtil.getScreenWidth(context) / COLUMNS;
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final BMVideoMediaItem item = getItem(position);
            view.setTag(item);
            // Picked videos draw at half opacity.
            view.setAlpha(picked.contains(item) ? 0.5f : 1f);
            // Null while no thumbnail is known, which also clears a recycled view's old picture.
            view.setImageBitmap(thumbs.get(item));
            ThumbnailManager manager = ThumbnailManager.getInstance();
            if (!thumbs.containsKey(item) && manager != null) {
                // The null placeholder stops later getView calls from requesting the same item
                // again; a failed load keeps it null, so it is not retried until clearItems.
                thumbs.put(item, null);
                manager.loadThumbnail(context, item, new ThumbnailManager.ThumbnailRequestCallback() {
                    @Override
                    public void onFailed(BMVideoMediaItem failed) {
                    }

                    @Override
                    public void onLoaded(BMVideoMediaItem loaded, Bitmap bitmap) {
                        // Drops a result for a video that is no longer listed, e.g. after
                        // clearItems or setItems with another bucket.
                        if (!items.contains(loaded)) {
                            return;
                        }
                        thumbs.put(loaded, bitmap);
                        // Redraws the whole grid, and each cell then finds its bitmap in thumbs.
                        notifyDataSetChanged();
                    }
                }, false);
            }
            return view;
        }
    }
}
