package org.galmerix.lib.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import org.galmerix.sysutillib.R;

/** The library's progress dialog; its content (bm_progress_custom) is set by the caller. */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Starts the spinner's frame animation once the dialog is on screen. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        View spinner = findViewById(R.id.spinnerImageView);
        if (spinner != null && spinner.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) spinner.getBackground()).start();
        }
    }
}
