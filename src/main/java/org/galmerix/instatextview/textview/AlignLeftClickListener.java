/*
 * Left-aligns the shared text view's text on click, selecting the left alignment button and
 * deselecting the centre and right ones so just one shows as active.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer.TEXTALIGN;

/**
 * 左对齐
 */
class AlignLeftClickListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	AlignLeftClickListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		shadowView.textView.setTextAlign(TEXTALIGN.LEFT);
		shadowView.alignLeftButton.setSelected(true);
		shadowView.alignCenterButton.setSelected(false);
		shadowView.alignRightButton.setSelected(false);
	}
}
