/*
 * Clears animating, which also stops a running FilterRenderTask loop, and posts
 * SelectOption2Runnable so toggleAnimation(2) runs 200 ms later.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class SelectOption2Click implements View.OnClickListener {
    final EditActivity activity;

    SelectOption2Click(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.animating = false;
        this.activity.handler.postDelayed(new SelectOption2Runnable(this), 200);
    }
}
