/*
 * A seek bar listener that converts progress from dp to pixels with DensityUtil.dip2px and sets
 * the result as the text view's letter space offset. It then invalidates the view to redraw; touch
 * start and stop are ignored.
 */
package org.galmerix.instatextview.textview;

import android.widget.SeekBar;

import org.galmerix.lib.util.DensityUtil;

class TextSpaceSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BM_BasicStokeView stokeView;

	TextSpaceSeekListener(BM_BasicStokeView basicstokeview) {
		stokeView = basicstokeview;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		stokeView.textView.setTextSpaceOffset(DensityUtil.dip2px(stokeView.getContext(), progress));
		stokeView.textView.invalidate();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
