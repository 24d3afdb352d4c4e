/*
 * Handles press and release for PlusFilterAdapter rows. A press highlights the title, shows the
 * indicator, lifts the row 5 dp and schedules a DelayedPlusClickRunnable. A release restores the
 * look and sets cancelled, so a pending runnable reports nothing. If the runnable had already run,
 * the release calls onSelectionCleared.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;

import org.galmerix.lib.util.DensityUtil;

class PlusFingerListener implements EffectItemImageView.FingerAction {
    final PlusFilterAdapter.PlusFilterViewHolder holder;
    final PlusFilterAdapter adapter;
    final View itemView;
    boolean delayExpired;
    boolean cancelled;

    PlusFingerListener(PlusFilterAdapter.PlusFilterViewHolder holder, PlusFilterAdapter adapter, View itemView) {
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
        // dip2px converts -5 dp to pixels for the adapter's context; the negative value raises the
        // row.
        itemView.setTranslationY(DensityUtil.dip2px(adapter.context, -5.0F));
        itemView.postDelayed(new DelayedPlusClickRunnable(this), 150);//150ms延迟点击事件
    }

    @Override
    public void onFingerUp() {
        holder.title.setSelected(false);
        cancelled = true;
        itemView.setTranslationY(0);
        holder.selectIndicator.setVisibility(View.GONE);
        //如果用户意图达成并且用户之前延迟时间到了，说明回调已经被调用了，这次只是检测选项变化而已
        if (adapter.listener != null && delayExpired) {
            adapter.listener.onSelectionCleared();
        }
        // Cleared so the flag from this press cannot affect a later release.
        delayExpired = false;
    }
}
