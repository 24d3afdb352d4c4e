/*
 * Turns a tap on a grid cell into a sticker tap: the cell position indexes the page's own sticker
 * slice, and the pager adapter's listener is read at tap time, so a null listener drops the tap.
 */
package com.cynefen.slideshow.gif.download;

import android.view.View;

import com.cynefen.slideshow.gif.view.MyGridLayout;
import com.cynefen.slideshow.sticker.StickerItem;

import java.util.List;

class GridItemClickListener implements MyGridLayout.OnItemClickListener {
    final GifPagerAdapter adapter;
    final List items;

    GridItemClickListener(GifPagerAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, (StickerItem) items.get(position));
        }
    }


}
