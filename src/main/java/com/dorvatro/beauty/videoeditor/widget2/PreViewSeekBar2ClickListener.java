/*
 * Holds a PreViewSeekBar2 reference but ignores every click, because onClick has an empty body.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

class PreViewSeekBar2ClickListener implements View.OnClickListener {

    final PreViewSeekBar2 seekBar;

    PreViewSeekBar2ClickListener(PreViewSeekBar2 seekBar) {
        this.seekBar = seekBar;
    }

    public void onClick(View view) {

    }

}
