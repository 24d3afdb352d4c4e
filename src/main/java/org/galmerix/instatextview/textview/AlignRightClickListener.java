/*
 * Right-aligns the shared text view's text on click; the three setSelected calls keep the right
 * button as the single highlighted choice among the alignment buttons.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.TEXTALIGN;

/**
 * 右对齐
 */
class AlignRightClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	AlignRightClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.textView.setTextAlign(TEXTALIGN.RIGHT);
		shadowView.alignLeftButton.setSelected(false);
		shadowView.alignCenterButton.setSelected(false);
		shadowView.alignRightButton.setSelected(true);
	}
}
