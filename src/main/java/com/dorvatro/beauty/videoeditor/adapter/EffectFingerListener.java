/*
 * Handles press and release for EffectAdapter rows. On press it highlights the label, shows the
 * select indicator, lifts the row and schedules a DelayedSelectRunnable. On release it undoes the
 * look and sets cancelled, so a step still pending reports nothing. If that step had already run,
 * it calls onSelectionCleared.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;

import org.galmerix.lib.util.DensityUtil;

class EffectFingerListener implements EffectItemImageView.FingerAction {
    final EffectAdapter.EffectViewHolder holder;
    final EffectAdapter adapter;
    final View itemView;
    boolean delayExpired;
    boolean cancelled;

    EffectFingerListener(EffectAdapter.EffectViewHolder holder, EffectAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = view;
        cancelled = false;
        delayExpired = false;
    }


    @Override
    public void onFingerDown() {
        holder.label.setSelected(true);
        holder.selectIndicator.setVisibility(View.VISIBLE);
        // dip2px turns -5 dp into pixels; a negative translation moves the row up.
        itemView.setTranslationY(DensityUtil.dip2px(adapter.context, -5.0F));
        cancelled = false;
        itemView.postDelayed(new DelayedSelectRunnable(this), 150);//150ms延迟点击事件
    }

    @Override
    public void onFingerUp() {
        holder.label.setSelected(false);
        holder.selectIndicator.setVisibility(View.GONE);
        itemView.setTranslationY(0);
        cancelled = true;//标记用户不想调用点击了
        //如果用户意图达成并且用户之前延迟时间到了，说明回调已经被调用了，这次只是检测选项变化而已
        if (adapter.listener != null && delayExpired) {
            adapter.listener.onSelectionCleared();
        }
        // This is reset so the next release clears the selection only if a new delay has passed.
        delayExpired = false;
    }
}
