/*
 * Horizontal scrolling strip of chosen videos, each shown as a 60dp square thumbnail in an inner
 * LinearLayout. addItem appends a video to both the item list and the strip, then scrolls to the
 * end; a tap on a thumbnail removes that entry from both and tells the listener the selection
 * changed. confirmSelection turns the list into file Uris in strip order and passes them to the
 * listener. The item list and the child views stay in step because every add and every remove
 * touches both.
 */
package org.galmerix.lib.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.ThumbnailManager;

/** The strip of chosen videos: a tap on one removes it; confirm hands the choice back. */
public class VideoChooseBarView extends HorizontalScrollView {
    public interface ChooseClickListener {
        void onUrisSelected(List<Uri> uris);

        void onItemsSelected(List<Uri> uris, List<BMVideoMediaItem> items);

        void onSelectionChanged();
    }

    /**
     * The scroll view's only child; it holds one ImageView per chosen video.
     */
    private final LinearLayout container;
    private final List<BMVideoMediaItem> items = new ArrayList<BMVideoMediaItem>();
    private ChooseClickListener listener;

    public VideoChooseBarView(Context context) {
        this(context, null);
    }

    public VideoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChooseClickListener(ChooseClickListener listener) {
        this.listener = listener;
    }

    public void addItem(final BMVideoMediaItem item) {
        // The same video can be added more than once, and each addition gets its own thumbnail
        // view.
        items.add(item);
        final ImageView view = new ImageView(getContext());
        int side = DensityUtil.dip2px(getContext(), 60);
        int margin = DensityUtil.dip2px(getContext(), 4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
        lp.setMargins(margin, margin, margin, margin);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove drops the first equal entry, while the view removed is the one that
                // was tapped.
                items.remove(item);
                container.removeView(view);
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        container.addView(view, lp);
        ThumbnailManager manager = ThumbnailManager.getInstance();
        if (manager != null) {
            // A thumbnail is requested only when a manager exists; otherwise the cell stays empty.
            manager.loadThumbnail(getContext(), item, new ThumbnailManager.ThumbnailRequestCallback() {
                @Override
                public void onFailed(BMVideoMediaItem failed) {
                }

                @Override
                public void onLoaded(BMVideoMediaItem loaded, Bitmap bitmap) {
                    view.setImageBitmap(bitmap);
                }
            }, false);
        }
        // Posted so the scroll runs after the new view is laid out and the strip's width includes
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public int getItemCount() {
        return items.size();
    }

    /** Hands the chosen videos' file Uris (and the items) to the listener. */
    public void confirmSelection() {
        List<Uri> uris = new ArrayList<Uri>();
        for (BMVideoMediaItem item : items) {
            // getData is used as a file path, so each Uri is a file Uri.
            uris.add(Uri.fromFile(new File(item.getData())));
        }
        if (listener != null) {
            // Both callbacks get the same Uri list; the items are passed as a copy, so later
            // changes to the strip do not alter it.
            listener.onUrisSelected(uris);
            listener.onItemsSelected(uris, new ArrayList<BMVideoMediaItem>(items));
        }
    }

    public void release() {
        // Empties the list and the strip and drops the listener, so later taps or confirms reach
        // no one.
        items.clear();
        container.removeAllViews();
        listener = null;
    }
}
