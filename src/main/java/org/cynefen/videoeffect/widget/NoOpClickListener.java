/*
 * Click listener with an empty body; attaching it makes the view clickable, so taps on that view
 * are consumed.
 */
package org.cynefen.videoeffect.widget;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final VideoEffectView effectView;

    NoOpClickListener(VideoEffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View v) {
    }
}
