/*
 * Applies a picked colour to the text's side traces only when it equals a palette entry, storing
 * that entry's index in the text drawer.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.lib.color.ColorPalette;
import org.galmerix.lib.colorpicker.listener.OnColorSelectedListener;

/**
 * 白边颜色监听
 */
class SideTracesColorListener implements OnColorSelectedListener {

	final BM_BasicShadowView shadowView;

	SideTracesColorListener(BM_BasicShadowView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public void onColorSelected(int color) {
		// Nothing happens if the drawer is null or side traces are not yet enabled; if a colour
		// appears twice in the palette, the lowest index wins.
		for (int j = 0; shadowView.textView.getTextDrawer() != null
				&& shadowView.sideTracesEnabled && j < ColorPalette.colorCount; ++j) {
			if (color == ColorPalette.getColor(j)) {
				shadowView.textView.setSideTracesColor(color);
				shadowView.textView.getTextDrawer().setSideTracesColorIndex(j);
				shadowView.textView.invalidate();
				break;
			}
		}
		// Whatever the outcome, the first callback sets the flag, so a colour delivered while it
		// is false is ignored.
		if (!shadowView.sideTracesEnabled) {
			shadowView.sideTracesEnabled = true;
		}
	}

}
