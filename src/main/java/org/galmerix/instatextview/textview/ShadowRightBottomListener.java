/*
 * A click handler that first calls resetShadows, then toggles the right-bottom shadow.
 * RIGHT_BOTTOM goes to NONE with its button deselected, and any other alignment goes to
 * RIGHT_BOTTOM with the button selected.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class ShadowRightBottomListener implements View.OnClickListener {
	final BM_BasicShadowView shadowView;

	ShadowRightBottomListener(BM_BasicShadowView basicshadowview) {
		shadowView = basicshadowview;
	}

	public void onClick(View v) {
		shadowView.resetShadows();
		if (shadowView.textView.getPaintShadowLayer() == BMTextDrawer.SHADOWALIGN.RIGHT_BOTTOM) {
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.NONE);
			shadowView.shadowRightBottomButton.setSelected(false);
		} else {
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.RIGHT_BOTTOM);
			shadowView.shadowRightBottomButton.setSelected(true);
		}
	}
}
