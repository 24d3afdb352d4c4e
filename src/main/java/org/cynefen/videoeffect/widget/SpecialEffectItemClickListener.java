/*
 * Click handler for VideoEffectView's effect list. It looks up the effect at the clicked position
 * and passes both the position and the resource to the view listener, but only when neither is
 * null.
 */
package org.cynefen.videoeffect.widget;

import android.view.View;
import android.widget.AdapterView;

import org.cynefen.slideshow.filter.effect.SpecialEffectRes;

class SpecialEffectItemClickListener implements AdapterView.OnItemClickListener {

    final VideoEffectView effectView;

    SpecialEffectItemClickListener(VideoEffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        SpecialEffectRes res = effectView.effectSource.getRes(position);
        if (res!=null&&effectView.viewListener!=null){
            effectView.viewListener.onEffectSelected(position,res);
        }
    }
}
