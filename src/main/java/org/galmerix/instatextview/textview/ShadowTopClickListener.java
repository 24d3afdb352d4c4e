/*
 * Toggles a top shadow on the shared text view, and the button's selection tracks whether the top
 * shadow is the active layer.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;

/**
 * Shadow Top
 */
class ShadowTopClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	ShadowTopClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.resetShadows();
		// The layer is read after resetShadows, so the second click can only turn the shadow off
		// if that layer survives the reset.
		if (shadowView.textView.getPaintShadowLayer() == SHADOWALIGN.TOP) {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.NONE);
			shadowView.shadowTopButton.setSelected(false);
		}
		else {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.TOP);
			shadowView.shadowTopButton.setSelected(true);
		}
	}
}
