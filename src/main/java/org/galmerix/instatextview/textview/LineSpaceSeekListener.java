/*
 * A seek bar listener that treats progress as dp and converts it to pixels with
 * DensityUtil.dip2px. It sets the result as the text view's line space offset and invalidates the
 * view so it redraws. Touch start and stop do nothing.
 */
package org.galmerix.instatextview.textview;

import android.widget.SeekBar;

import org.galmerix.lib.util.DensityUtil;

class LineSpaceSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BM_BasicStokeView stokeView;

	LineSpaceSeekListener(BM_BasicStokeView basicstokeview) {
		stokeView = basicstokeview;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		stokeView.textView.setLineSpaceOffset(DensityUtil.dip2px(stokeView.getContext(), progress));
		stokeView.textView.invalidate();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
