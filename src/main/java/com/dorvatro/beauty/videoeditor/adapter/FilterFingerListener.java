/*
 * Handles press and release for FilterAdapter rows. A press highlights the title, shows the select
 * indicator and schedules a DelayedFilterClickRunnable for 150 ms. A release undoes the look and
 * sets cancelled, so a pending runnable reports nothing. If the runnable had already run, the
 * release calls onSelectionCleared. Unlike the effect and plus listeners, it does not lift the
 * row.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;

class FilterFingerListener implements EffectItemImageView.FingerAction {
    final FilterAdapter.FilterViewHolder holder;
    final FilterAdapter adapter;
    final View itemView;
    boolean delayExpired;
    boolean cancelled;

    FilterFingerListener(FilterAdapter.FilterViewHolder holder, FilterAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
        cancelled = false;
        delayExpired = false;
    }

    @Override
    public void onFingerDown() {
        cancelled = false;
        holder.title.setSelected(true);
        holder.selectIndicator.setVisibility(View.VISIBLE);
        itemView.postDelayed(new DelayedFilterClickRunnable(this), 150);//150ms延迟点击事件
    }

    @Override
    public void onFingerUp() {
        holder.title.setSelected(false);
        cancelled = true;
        holder.selectIndicator.setVisibility(View.GONE);
        //如果用户意图达成并且用户之前延迟时间到了，说明回调已经被调用了，这次只是检测选项变化而已
        if (adapter.listener != null && delayExpired) {
            adapter.listener.onSelectionCleared();
        }
        // The flag is cleared so one expired delay triggers onSelectionCleared only once.
        delayExpired = false;
    }
}
