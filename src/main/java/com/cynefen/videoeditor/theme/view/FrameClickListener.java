/*
 * Click handler set on the theme view's outer frame. Its onClick body is empty, so a click there
 * has no effect.
 */
package com.cynefen.videoeditor.theme.view;

import android.view.View;

class FrameClickListener implements View.OnClickListener {
    final VideoThemeView owner;

    FrameClickListener(VideoThemeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
