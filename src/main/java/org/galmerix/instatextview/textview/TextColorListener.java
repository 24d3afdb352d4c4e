/*
 * Applies a colour picked from the palette to the fixed text view, records its palette index in
 * the text drawer, then notifies the colour view's change listener if one is set.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.instatextview.edit.BM_TextFixedView;
import org.galmerix.lib.color.ColorPalette;
import org.galmerix.lib.colorpicker.listener.OnColorSelectedListener;

/** 字体颜色设置监听 */
class TextColorListener implements OnColorSelectedListener {

	final BM_TextFixedView textFixedView;
	final BM_BasicColorView basicColorView;
	/**
	 * False until the first callback ends, which makes the loop skip the colour that arrives
	 * during set-up.
	 */
	private boolean ready;

	TextColorListener(BM_BasicColorView view, BM_TextFixedView textView) {
		basicColorView = view;
		this.textFixedView = textView;
		this.ready = false;
	}

	@Override
	public void onColorSelected(int color) {
		// 首次回调只做初始化，不修改颜色
		for (int j = 0; ready && j < ColorPalette.colorCount; ++j) {
			// A colour outside the palette, or a missing view or drawer, leaves the text and the
			// index unchanged.
			if (color == ColorPalette.getColor(j)
					&& textFixedView != null
					&& textFixedView.getTextDrawer() != null) {
				textFixedView.setTextColor(color);
				textFixedView.getTextDrawer().setTextColorIndex(j);
				if (basicColorView.changeListener != null) {
					basicColorView.changeListener.onChanged();
				}
				break;
			}
		}
		if (!ready) {
			ready = true;
		}
	}

}
