/*
 * Forwards a click on the confirm button to the effect view listener's onOkClicked, and does
 * nothing when no listener is set.
 */
package org.cynefen.videoeffect.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final VideoEffectView effectView;

    OkClickListener(VideoEffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View v) {
        if (effectView.viewListener!=null){
            effectView.viewListener.onOkClicked();
        }
    }
}
