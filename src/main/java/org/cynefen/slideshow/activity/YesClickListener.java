/*
 * Positive-button handler for ExitDialog.showDialog. It runs the optional confirm callback first
 * and then dismisses the dialog.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

final class YesClickListener implements View.OnClickListener {
    final Runnable onConfirm;
    final AlertDialog dialog;

    YesClickListener(Runnable onConfirm, AlertDialog dialog) {
        this.onConfirm = onConfirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Because the callback runs before dismiss, an exception thrown inside it leaves the
        // dialog showing.
        if (onConfirm != null) {
            onConfirm.run();
        }
        dialog.dismiss();
    }
}
