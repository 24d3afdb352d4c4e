/*
 * Pages a flat sticker list into grids of pageSize cells for one ViewPager. instantiateItem slices
 * out the page's stickers and builds one cell per sticker, showing a download icon for stickers
 * not yet downloaded, and a per-page GridItemClickListener forwards taps to the ItemClickListener.
 * Every image view created is kept so releaseViews can free it. setStickers must be called before
 * the pager queries getCount.
 */
package com.cynefen.slideshow.gif.download;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynefen.slideshow.gif.view.MaterialItemImageView;
import com.cynefen.slideshow.gif.view.MyGridLayout;
import com.cynefen.slideshow.sticker.StickerItem;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

public class GifPagerAdapter extends PagerAdapter {

    private Context context;
    private List<StickerItem> stickers;
    private int columns;
    private int pageSize;


    private List<MaterialItemImageView> itemViews = new ArrayList<>();

    /**
     * Non-positive arguments fall back to defaults: (context, 0, 0) gives 4 columns and 4 * 2 = 8
     * stickers per page.
     */
    public GifPagerAdapter(Context context, int pageSize, int columns) {
        this.context = context;
        if (columns <= 0) {
            columns = 4;
        }
        if (pageSize <= 0) {
            pageSize = columns * 2;
        }
        this.columns = columns;
        this.pageSize = pageSize;
    }

    // number of pages
    @Override
    public int getCount() {
        // Rounds up, as in GifLibraryAdapter.bindGroup: 18 stickers at 8 per page give 3 pages. An
        // empty list gives 0.
        if (stickers.size() % pageSize != 0) {
            return stickers.size() / pageSize + 1;
        }
        return stickers.size() / pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough.
        return view == object;
    }

    /**
     * Builds one grid cell; state 2 shows the download icon, state 0 hides it, and any other
     * state, such as downloading, hides the icon and loads no image.
     */
    private View createItemView(StickerItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_gif_pager_grid_item, null);
        MaterialItemImageView imageView = (MaterialItemImageView) view.findViewById(R.id.gif_grid_image);
        // Kept so releaseViews can release every image view this adapter ever created, not just
        // those on live pages.
        itemViews.add(imageView);

        ImageView downloadIcon = (ImageView) view.findViewById(R.id.gif_download_icon);

        // state 2: not downloaded yet, state 0: already downloaded
        if (item.getDownloadState() == 2) {
            downloadIcon.setVisibility(View.VISIBLE);
            imageView.loadImage(item.getIconUrl(), true);
        } else if (item.getDownloadState() == 0) {
            downloadIcon.setVisibility(View.GONE);
            imageView.loadImage(context, item.getIconUrl());
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Log.e("tag", "instantiateItem");
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.gif_view_pager_layout, container, false);
        MyGridLayout gridView = (MyGridLayout) view.findViewById(R.id.gif_grid_view);
        container.addView(view);

        gridView.setHorizontalSpacing(DensityUtil.dip2px(context, 17f));
        gridView.setVerticalSpacing(DensityUtil.dip2px(context, 16f));

        // Worked example with 18 stickers and pageSize 8: page 1 gives start 8 and end 16, which
        // fits, so the count is 8 and subList(8, 16); page 2 gives start 16 and end 24, which is
        // over 18, so the count is 18 - 16 = 2 and subList(16, 18).
        int startPos = position * pageSize;
        int endPos = startPos + pageSize;
        // endPos becomes the number of items on this page
        if (endPos > stickers.size()) {
            endPos = stickers.size() - startPos;
        } else {
            endPos = pageSize;
        }
        // subList is a view of the sticker list, so the click listener below sees the same
        // StickerItem objects the adapter holds.
        List<StickerItem> items = stickers.subList(startPos, startPos + endPos);

        for (StickerItem item : items) {
            View itemView = createItemView(item);
            gridView.addItem(itemView);
        }
        // The listener gets this page's slice, so a grid position maps straight to the tapped
        // sticker.
        gridView.setOnItemClickListener(new GridItemClickListener(this, items));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Only clears the grid when it is the container's first child; the page view is then
        // removed from the container.
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof MyGridLayout) {
                ((MyGridLayout) child).clearItems();
            }
        }
        container.removeView((View) object);
    }

    public interface ItemClickListener {
        void onItemClick(View view, StickerItem item);
    }

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null becomes an empty list, so getCount and instantiateItem never see a null list once this
     * has run.
     */
    public void setStickers(List<StickerItem> stickers) {
        if (stickers == null) {
            this.stickers = new ArrayList<>();
        } else {
            this.stickers = stickers;
        }
    }


    // release image views
    public void releaseViews() {
        // After releasing each view, the list and context are dropped.
        for (MaterialItemImageView itemImageView : itemViews) {
            if (itemImageView != null) {
                itemImageView.release();
            }
        }
        itemViews.clear();
        itemViews = null;
        context = null;
    }
}
