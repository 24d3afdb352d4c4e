/*
 * A click handler that toggles a dashed underline. clearSelection runs in both branches. If the
 * style is already DASHED, it becomes NONE and the dashed layout is deselected; otherwise DASHED
 * is set and the dashed layout is selected.
 */
package org.galmerix.instatextview.textview;

import android.view.View;

import org.galmerix.lib.text.BMTextDrawer;

class UnderlineDashedListener implements View.OnClickListener {
	final BM_BasicStokeView stokeView;

	UnderlineDashedListener(BM_BasicStokeView basicstokeview) {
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
