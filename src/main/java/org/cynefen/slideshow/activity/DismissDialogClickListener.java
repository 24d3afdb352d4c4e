/*
 * Click handler that closes the Dialog passed to its constructor.
 */
package org.cynefen.slideshow.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
