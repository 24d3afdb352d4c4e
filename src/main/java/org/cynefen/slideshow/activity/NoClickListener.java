/*
 * Negative-button handler for ExitDialog.showDialog. It runs the optional cancel callback first
 * and then dismisses the dialog.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

final class NoClickListener implements View.OnClickListener {
    final Runnable onCancel;
    final AlertDialog dialog;

    NoClickListener(Runnable onCancel, AlertDialog dialog) {
        this.onCancel = onCancel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null callback is allowed, and the dialog is still dismissed.
        if (onCancel != null) {
            onCancel.run();
        }
        dialog.dismiss();
    }
}
