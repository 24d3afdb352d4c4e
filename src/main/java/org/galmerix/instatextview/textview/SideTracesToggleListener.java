/*
 * Flips whether the text view shows side traces on each click, mirrors the new state in the
 * button's selection and the container's focusability, then redraws the text.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

/**
 * 白边效果监听
 */
class SideTracesToggleListener implements View.OnClickListener {

	final BM_BasicShadowView shadowView;

	SideTracesToggleListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onClick(View v) {
		boolean enabled;
		if (!shadowView.textView.isShowSideTraces()) {
			enabled = true;
		}
		else {
			enabled = false;
		}
		shadowView.textView.setShowSideTraces(enabled);
		shadowView.sideTracesButton.setSelected(enabled);
		shadowView.sideTracesContainer.setFocusable(enabled);
		if (shadowView.textView != null) {
			shadowView.textView.invalidate();
		}
	}
}
