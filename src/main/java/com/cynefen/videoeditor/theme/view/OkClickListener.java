/*
 * Relays a click on the confirm button to the owner's listener as onConfirm. With no listener set,
 * the click is ignored.
 */
package com.cynefen.videoeditor.theme.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final VideoThemeView owner;

    OkClickListener(VideoThemeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onConfirm();
        }
    }
}
