/*
 * Feeds a grid of square image cells from a list of media items, drawing a camera icon for the
 * camera entry and a decoded thumbnail for every other item. getView shows a cached bitmap when
 * there is one; otherwise it calls load, which decodes on one worker thread shared by all
 * instances and posts the result to the main thread to cache and show. Each cell's tag holds its
 * current item, so decodes for recycled cells are skipped or not shown. pause stops new decodes,
 * and resume redraws the grid so that visible cells without a bitmap queue their decode.
 */
package org.galmerix.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.galmerix.lib.service.BMImageMediaItem;

/**
 * Square photo cells; thumbnails decode on one worker thread and are kept for about as many cells
 * as fit on a screen. While paused no new decode starts.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private GridView gridView;
    private List<BMImageMediaItem> items = new ArrayList<BMImageMediaItem>();
    private int itemWidth = 120;
    /**
     * Holds up to 30 bitmaps until setItemWidthAndDecodeCount replaces it.
     */
    private LruCache<BMImageMediaItem, Bitmap> cache = new LruCache<BMImageMediaItem, Bitmap>(30);
    private boolean paused = false;
    /**
     * Static, so every adapter shares one queue and decodes run one at a time in submit order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setItems(List<BMImageMediaItem> items) {
        // A null list becomes an empty one, so getCount never fails.
        this.items = items != null ? items : new ArrayList<BMImageMediaItem>();
        notifyDataSetChanged();
    }

    public void setItemWidthAndDecodeCount(int itemWidth, int decodeCount) {
        this.itemWidth = itemWidth;
        // A zero or negative count keeps the current cache; a positive one replaces it and drops
        // every cached thumbnail.
        if (decodeCount > 0) {
            cache = new LruCache<BMImageMediaItem, Bitmap>(decodeCount);
        }
        notifyDataSetChanged();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // The redraw lets getView start the loads that were skipped while paused.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BMImageMediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BMImageMediaItem item = getItem(position);
        // The tag marks which item this view shows now; load compares against it to drop work for
        // a view that has been recycled.
        imageView.setTag(item);
        if (item.isCamera()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_menu_camera);
            return imageView;
        }
        Bitmap bitmap = cache.get(item);
        // A null bitmap clears any picture left from the view's previous item until the decode
        // arrives.
        imageView.setImageBitmap(bitmap);
        if (bitmap == null && !paused) {
            load(imageView, item);
        }
        return imageView;
    }

    private void load(final ImageView imageView, final BMImageMediaItem item) {
        // The width is captured at submit time, so a later width change does not alter decodes
        // already queued.
        final int size = itemWidth;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the cell may have been reused or the
                // adapter paused while the task waited.
                if (paused || imageView.getTag() != item) {
                    return;
                }
                Bitmap thumb = null;
                try {
                    thumb = item.getThumbnail(context, size);
                } catch (Exception e) {
                    // A failed decode leaves the result null, so nothing is cached and the next
                    // getView for that item queues it again.
                    e.printStackTrace();
                }
                final Bitmap result = thumb;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            return;
                        }
                        // Cached even when the view has moved on, so the item shows at once when
                        // it is scrolled back into view.
                        cache.put(item, result);
                        if (imageView.getTag() == item) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
