/*
 * Toggles a right-bottom shadow on the shared text view: the first click applies it and selects
 * the button, and the next click sets NONE and deselects it.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;

/**
 * Shadow Right Bottom
 */
class ShadowRightBottomClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	ShadowRightBottomClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.resetShadows();
		// This comparison runs after resetShadows, so the toggle only works if that call keeps the
		// text view's current layer.
		if (shadowView.textView.getPaintShadowLayer() == SHADOWALIGN.RIGHT_BOTTOM) {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.NONE);
			shadowView.shadowRightBottomButton.setSelected(false);
		}
		else {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.RIGHT_BOTTOM);
			shadowView.shadowRightBottomButton.setSelected(true);
		}
	}
}
