/*
 * Click listener that forwards every click to the bar's onConfirm.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.view.View;

class OpBarFirstClick implements View.OnClickListener {

    final NormalOpBar bar;

    OpBarFirstClick(NormalOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.onConfirm();
    }
}
