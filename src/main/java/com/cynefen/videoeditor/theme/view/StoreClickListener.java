/*
 * Relays a click on the store entry to the owner's listener as onStoreClick, and does nothing when
 * no listener is set.
 */
package com.cynefen.videoeditor.theme.view;

import android.view.View;

class StoreClickListener implements View.OnClickListener {
    final VideoThemeView owner;

    StoreClickListener(VideoThemeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onStoreClick();
        }
    }
}
