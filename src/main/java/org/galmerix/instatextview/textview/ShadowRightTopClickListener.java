/*
 * Toggles a right-top shadow on the shared text view: clicking turns it on, and clicking again
 * while it is active sets NONE and deselects the button.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;

/**
 * Shadow Right Top
 */
class ShadowRightTopClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	ShadowRightTopClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.resetShadows();
		// Checked after resetShadows, so turning the shadow off depends on that call leaving the
		// current layer in place.
		if (shadowView.textView.getPaintShadowLayer() == SHADOWALIGN.RIGHT_TOP) {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.NONE);
			shadowView.shadowRightTopButton.setSelected(false);
		}
		else {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.RIGHT_TOP);
			shadowView.shadowRightTopButton.setSelected(true);
		}
	}
}
