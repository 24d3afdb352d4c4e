/*
 * Click listener that forwards every click to the bar's onReset.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.view.View;

class OpBarThirdClick implements View.OnClickListener {

    final NormalOpBar bar;

    OpBarThirdClick(NormalOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.onReset();
    }
}
