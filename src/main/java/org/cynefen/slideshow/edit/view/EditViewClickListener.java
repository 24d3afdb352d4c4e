/*
 * Click handler that asks the base edit view to show its edit frame, regardless of which view was
 * clicked.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class EditViewClickListener implements View.OnClickListener {
    final BaseEditView view;

    EditViewClickListener(BaseEditView one2view) {
        this.view = one2view;
    }

    @Override
    public void onClick(View v) {
        view.showEditFrame();
    }
}
