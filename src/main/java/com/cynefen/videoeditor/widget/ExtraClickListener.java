/*
 * Forwards a click to owner.magicOpListener as onOtherOp, and does nothing when that listener is
 * null.
 */
package com.cynefen.videoeditor.widget;

import android.view.View;

class ExtraClickListener implements View.OnClickListener {
    final VideoImageShowView owner;

    ExtraClickListener(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.magicOpListener != null) {
            owner.magicOpListener.onOtherOp();
        }
    }
}
