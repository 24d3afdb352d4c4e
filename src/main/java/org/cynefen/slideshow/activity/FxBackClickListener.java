/*
 * Click handler that finishes FxEffectActivity. Its behaviour is identical to
 * FxCloseClickListener.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class FxBackClickListener implements View.OnClickListener {
    final FxEffectActivity activity;

    FxBackClickListener(FxEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
