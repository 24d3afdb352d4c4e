/*
 * Holds a SinglePhotoSeekBar reference but ignores every click, because onClick has an empty body.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

class SinglePhotoSeekBarClickListener implements View.OnClickListener {

    final SinglePhotoSeekBar seekBar;

    SinglePhotoSeekBarClickListener(SinglePhotoSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void onClick(View view) {

    }

}
