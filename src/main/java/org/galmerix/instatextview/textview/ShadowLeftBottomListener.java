/*
 * Toggles a left-bottom shadow on each click after calling resetShadows. A LEFT_BOTTOM shadow
 * switches to NONE and its button is deselected; any other alignment switches to LEFT_BOTTOM and
 * the button is selected.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class ShadowLeftBottomListener implements View.OnClickListener {
	final BM_BasicShadowView shadowView;

	ShadowLeftBottomListener(BM_BasicShadowView basicshadowview) {
		shadowView = basicshadowview;
	}

	public void onClick(View v) {
		shadowView.resetShadows();
		if (shadowView.textView.getPaintShadowLayer() == BMTextDrawer.SHADOWALIGN.LEFT_BOTTOM) {
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.NONE);
		    shadowView.shadowLeftBottomButton.setSelected(false);
		} else {
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.LEFT_BOTTOM);
			shadowView.shadowLeftBottomButton.setSelected(true);
		}
	}
}
