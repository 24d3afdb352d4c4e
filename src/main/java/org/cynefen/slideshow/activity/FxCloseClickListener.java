/*
 * Click handler that ends FxEffectActivity through finish, ignoring which view was clicked.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class FxCloseClickListener implements View.OnClickListener {
    final FxEffectActivity activity;

    FxCloseClickListener(FxEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
