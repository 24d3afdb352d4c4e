/*
 * Calls showImage on the base view only when its edit toolbar exists and is INVISIBLE, the state
 * the slide-out animation leaves it in. Other clicks are ignored.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class ShowEditClickListener implements View.OnClickListener {
    final BaseEditView view;

    ShowEditClickListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (null != view.editToolBar && view.editToolBar.getVisibility() == View.INVISIBLE) {
            view.showImage();
        }
    }
}
