/*
 * Handles a tap in the effect list: it looks up the effect at the tapped position, reports it to
 * the view's listener, and marks that position selected in the adapter.
 */
package org.cynefen.slideshow.filter.view;

import android.view.View;
import android.widget.AdapterView;

import org.cynefen.slideshow.filter.effect.SpecialEffectRes;

class SpecialEffectItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialEffectView view;

    SpecialEffectItemClickListener(SpecialEffectView _view) {
        view = _view;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The view parameter hides the field, so this.view is needed to reach the
        // SpecialEffectView.
        if (this.view.effects == null) {
            return;
        }
        SpecialEffectRes effectRes = this.view.effects.getRes(position);
        if (effectRes != null && this.view.listener != null) {
            this.view.listener.onEffectSelected(position, effectRes);
        }
        // Selection is updated even when no listener is set or the lookup gave null.
        if(this.view.adapter != null){
            this.view.adapter.select(position);
        }
	}

}
