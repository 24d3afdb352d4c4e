/*
 * Toggles a left-bottom shadow on the shared text view: one click turns it on, and a click while
 * it is already active switches it off.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;

/**
 * Shadow Left Bottom
 */
class ShadowLeftBottomClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	ShadowLeftBottomClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.resetShadows();
		// The layer is read after resetShadows, so this toggle-off branch relies on that call
		// leaving the text view's layer intact.
		if (shadowView.textView.getPaintShadowLayer() == SHADOWALIGN.LEFT_BOTTOM) {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.NONE);
			shadowView.shadowLeftBottomButton.setSelected(false);
		}
		else {
			shadowView.textView.setPaintShadowLayer(SHADOWALIGN.LEFT_BOTTOM);
			shadowView.shadowLeftBottomButton.setSelected(true);
		}
	}
}
