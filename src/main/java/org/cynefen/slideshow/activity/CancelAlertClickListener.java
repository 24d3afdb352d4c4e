/*
 * Click handler that dismisses the AlertDialog it was built with.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelAlertClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final AlertDialog alertDialog;

    CancelAlertClickListener(ShareActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        this.alertDialog.dismiss();
    }
}
