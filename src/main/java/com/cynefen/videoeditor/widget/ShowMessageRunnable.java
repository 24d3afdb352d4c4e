/*
 * Shows the stored text as a Toast.LENGTH_SHORT toast through ToastUtils, using the owner's
 * context, on whichever thread runs it.
 */
package com.cynefen.videoeditor.widget;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

class ShowMessageRunnable implements Runnable {
    final VideoImageShowView owner;
    final String text;

    ShowMessageRunnable(VideoImageShowView owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.context, text, Toast.LENGTH_SHORT);
    }
}
