/*
 * Removes its ToolTip from the parent ViewGroup when clicked, with no callback to other code.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.view.View;
import android.view.ViewGroup;

class ToolTipClickListener implements View.OnClickListener {
    final ToolTip owner;

    ToolTipClickListener(ToolTip owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        ViewGroup parent = (ViewGroup) owner.getParent();
        parent.removeView(owner);
    }
}
