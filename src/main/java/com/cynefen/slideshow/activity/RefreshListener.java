/*
 * Connects the Giphy pull-to-refresh view to network requests. Pull-down requests the current
 * search text again, and pull-up requests the next page at the activity's itemCount offset. Each
 * one stops its own animation when offline.
 */
package com.cynefen.slideshow.activity;

import app.giphy.GiphyUrlBuilder;
import app.storage.OkHttpUtils;

import com.andview.refreshview.XRefreshView;

class RefreshListener extends XRefreshView.SimpleXRefreshListener {

    final GiphyActivity activity;

    RefreshListener(GiphyActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // 下拉刷新逻辑
        activity.refreshView.setLoadComplete(false);
        if (OkHttpUtils.isNetworkAvailable(activity)) {
            activity.showProgress();
            // Uses the search field's current text, so a refresh repeats whatever query is
            // currently in the field.
            OkHttpUtils.request(GiphyUrlBuilder.buildSearchUrl(activity, activity.searchView.getQuery().toString()), activity);
            return;
        }
        activity.refreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // 上拉加载更多逻辑
        if (OkHttpUtils.isNetworkAvailable(activity)) {
            // No progress dialog is shown here; for example, after 25 stickers the next page
            // starts at offset 25, and onResponse ends load more with code 3.
            OkHttpUtils.request(GiphyUrlBuilder.buildSearchUrlAt(activity, activity.searchView.getQuery().toString(), activity.itemCount), activity);
            return;
        }
        activity.refreshView.stopLoadMore();
    }
}
