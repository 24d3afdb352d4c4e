/*
 * Click listener whose onClick does nothing; setting it makes a view clickable, so taps are
 * consumed there.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.view.View;

class PreViewNoOpClickListener implements View.OnClickListener {

    final PreViewSeekBar seekBar;

    PreViewNoOpClickListener(PreViewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void onClick(View view) {

    }
}
