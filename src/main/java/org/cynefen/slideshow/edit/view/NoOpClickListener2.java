/*
 * Click listener with an empty handler, so a click on whatever view it is set on produces no
 * action.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final BaseEditView baseEditView;

    NoOpClickListener2(BaseEditView baseEditView) {
        this.baseEditView = baseEditView;
    }

    @Override
    public void onClick(View v) {
    }
}
