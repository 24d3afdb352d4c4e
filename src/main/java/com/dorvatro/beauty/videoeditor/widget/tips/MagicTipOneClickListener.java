/*
 * Dismisses a MagicTipOne by detaching it from its parent, then calls the tip's onClosed callback
 * if one is set.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.view.View;
import android.view.ViewGroup;

class MagicTipOneClickListener implements View.OnClickListener {
    final MagicTipOne owner;

    MagicTipOneClickListener(MagicTipOne owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Precondition: the tip is still attached to a ViewGroup when clicked.
        ViewGroup parent = (ViewGroup) owner.getParent();
        parent.removeView(owner);

        if (owner.listener != null) {
            owner.listener.onClosed();
        }
    }
}
