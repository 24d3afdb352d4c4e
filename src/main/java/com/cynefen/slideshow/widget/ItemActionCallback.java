/*
 * Callback interface through which a list reports that an item was selected, clicked or cleared,
 * passing the row's view holder.
 */
package com.cynefen.slideshow.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 列表项操作回调
 */

public interface ItemActionCallback {
    void onItemSelected(RecyclerView.ViewHolder holder, int position);
    void onItemClick(RecyclerView.ViewHolder holder, int position);
    void onItemClear(RecyclerView.ViewHolder holder);
}
