/*
 * Forwards a click to the StickerOpBar3's stickAddListener, doing nothing when no listener is set.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

class StickerOpBar3ClickListener implements View.OnClickListener {
    final StickerOpBar3 owner;

    StickerOpBar3ClickListener(StickerOpBar3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.stickAddListener != null) {
            owner.stickAddListener.onStickAdd();
        }
    }
}
