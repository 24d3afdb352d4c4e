/*
 * Click handler that dismisses the AlertDialog it was given at construction.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelShareDialogListener implements View.OnClickListener {
    final ShareActivity activity;
    final AlertDialog alertDialog;

    CancelShareDialogListener(ShareActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        this.alertDialog.dismiss();
    }
}
