/*
 * Click listener that forwards every click to the bar's onCancel.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.view.View;

class OpBarSecondClick implements View.OnClickListener {

    final NormalOpBar bar;

    OpBarSecondClick(NormalOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.onCancel();
    }
}
