/*
 * Toggles a left-top shadow on the shared text view, with the button's selected state following
 * whether that shadow is active.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;

/**
 * Shadow Left Top
 */
class ShadowLeftTopClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	ShadowLeftTopClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.resetShadows();
		// The layer is read after resetShadows, so switching the shadow off on a second click
		// relies on that call leaving the layer unchanged.
		if (shadowView.textView.getPaintShadowLayer() == SHADOWALIGN.LEFT_TOP) {
			shadowView.shadowLeftTopButton.setSelected(false);
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.NONE);
		}
		else {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.LEFT_TOP);
			shadowView.shadowLeftTopButton.setSelected(true);
		}
	}
}
