/*
 * A click handler that toggles a bottom shadow on the text. resetShadows always runs first. If the
 * shadow is already BOTTOM, it becomes NONE and the bottom button is deselected; otherwise BOTTOM
 * is set and the button is selected.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class ShadowBottomListener implements View.OnClickListener {
	final BM_BasicShadowView shadowView;

	ShadowBottomListener(BM_BasicShadowView basicshadowview) {
		shadowView = basicshadowview;
	}

	public void onClick(View v) {
		shadowView.resetShadows();
		if (shadowView.textView.getPaintShadowLayer() == BMTextDrawer.SHADOWALIGN.BOTTOM) {
			shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.NONE);
			shadowView.shadowBottomButton.setSelected(false);
		} else {
			shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.BOTTOM);
			shadowView.shadowBottomButton.setSelected(true);
		}
	}
}
