/*
 * Centres the text in the shared text view when clicked and marks the centre button as the only
 * selected one of the three alignment buttons.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.TEXTALIGN;

/**
 * 居中对齐
 */
class AlignCenterClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	AlignCenterClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.textView.setTextAlign(TEXTALIGN.CENTER);
		shadowView.alignLeftButton.setSelected(false);
		shadowView.alignCenterButton.setSelected(true);
		shadowView.alignRightButton.setSelected(false);
	}
}
