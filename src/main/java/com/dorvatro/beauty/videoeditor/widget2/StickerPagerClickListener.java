/*
 * Relays a click to the view holder's listener with the holder's sticker as read at click time;
 * the view reported is the one captured at construction, not the clicked view.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

class StickerPagerClickListener implements View.OnClickListener {
    final StickerPagerView.StickerViewHolder owner;
    final View view;

    StickerPagerClickListener(StickerPagerView.StickerViewHolder owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(this.view, owner.sticker);
        }
    }
}
