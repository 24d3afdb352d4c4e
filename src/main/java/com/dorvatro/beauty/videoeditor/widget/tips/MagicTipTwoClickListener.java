/*
 * Dismisses a MagicTipTwo on click by removing it from its parent ViewGroup; no callback follows.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.view.View;
import android.view.ViewGroup;

class MagicTipTwoClickListener implements View.OnClickListener {
    final MagicTipTwo owner;

    MagicTipTwoClickListener(MagicTipTwo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        ViewGroup parent = (ViewGroup) owner.getParent();
        parent.removeView(owner);
    }
}
