/*
 * Maps seek bar progress to the text view's alpha in reverse, so moving the bar further raises
 * transparency.
 */
package org.galmerix.instatextview.textview;

import android.widget.SeekBar;

/**
 * 调节透明度
 */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final BM_BasicShadowView shadowView;

	AlphaSeekBarListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 55 gives alpha 200, and progress 0 gives fully opaque 255;
		// invalidate then forces the redraw.
		shadowView.textView.setTextAlpha(255 - progress);
		shadowView.textView.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
