/*
 * Each progress change becomes a text space offset in pixels, converted from dp using the stroke
 * view's context, followed by an invalidate of the text view; the touch callbacks are empty.
 */
package org.galmerix.instatextview.textview;

import android.widget.SeekBar;

import org.galmerix.lib.util.DensityUtil;

class TextSpaceSeekListener3 implements SeekBar.OnSeekBarChangeListener {
	final BM_BasicStokeView stokeView;

	TextSpaceSeekListener3(BM_BasicStokeView basicstokeview) {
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
