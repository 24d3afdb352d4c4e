/*
 * After resetShadows, a click flips the text shadow between LEFT_TOP and NONE. It selects the
 * left-top button when LEFT_TOP is set and deselects it when the shadow returns to NONE.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class ShadowLeftTopListener implements View.OnClickListener {
	final BM_BasicShadowView shadowView;

	ShadowLeftTopListener(BM_BasicShadowView basicshadowview) {
		shadowView = basicshadowview;
	}

	public void onClick(View v) {
		shadowView.resetShadows();
		if (shadowView.textView.getPaintShadowLayer() == BMTextDrawer.SHADOWALIGN.LEFT_TOP) {
		    shadowView.shadowLeftTopButton.setSelected(false);
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.NONE);
		} else {
		    shadowView.textView.setPaintShadowLayer(BMTextDrawer.SHADOWALIGN.LEFT_TOP);
		    shadowView.shadowLeftTopButton.setSelected(true);
		}
	}
}
