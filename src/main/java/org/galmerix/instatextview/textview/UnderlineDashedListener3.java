/*
 * On click, calls clearSelection and then flips the underline style between DASHED and NONE. The
 * dashed line layout is selected when DASHED is set and deselected when the style returns to NONE.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class UnderlineDashedListener3 implements View.OnClickListener {
	final BM_BasicStokeView stokeView;

	UnderlineDashedListener3(BM_BasicStokeView basicstokeview) {
		stokeView = basicstokeview;
	}

	public void onClick(View v) {
		if (stokeView.textView.getTextUnderlinesStyle() == BMTextDrawer.UNDERLINES_STYLE.DASHED) {
			stokeView.clearSelection();
			stokeView.textView.setTextUnderlinesStyle(BMTextDrawer.UNDERLINES_STYLE.NONE);
			stokeView.dashedLineLayout.setSelected(false);
		} else {
			stokeView.clearSelection();
			stokeView.textView.setTextUnderlinesStyle(BMTextDrawer.UNDERLINES_STYLE.DASHED);
			stokeView.dashedLineLayout.setSelected(true);
		}
	}
}
