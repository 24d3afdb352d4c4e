/*
 * Listens for picks from a color picker and, once armed, looks the picked color up in ColorPalette
 * and applies both the color and its palette index to the text view and its drawer. It then calls
 * the color view's change listener.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.instatextview.edit.BM_TextFixedView;
import org.galmerix.lib.color.ColorPalette;
import org.galmerix.lib.colorpicker.listener.OnColorSelectedListener;

class ColorPickListener implements OnColorSelectedListener {

	// The first callback only arms the listener; later callbacks apply the color.
	private boolean pending;
	final BM_BasicColorView colorView;
	final BM_TextFixedView textView;

	ColorPickListener(BM_BasicColorView basiccolorview, BM_TextFixedView textfixedview) {
		colorView = basiccolorview;
		textView = textfixedview;
		pending = false;
	}

	public void onColorSelected(int i) {
	    int j = 0;
		// This is a linear scan over palette indices. With pending true and a pick equal to
		// getColor(3), the text color and index 3 are set and the scan stops. If no entry matches,
		// or the text view or its drawer is null, nothing is applied.
		do {
			if (!pending || j >= ColorPalette.colorCount)
				break;
			if (i == ColorPalette.getColor(j)) {
				if (textView != null && textView.getTextDrawer() != null) {
				    textView.setTextColor(i);
				    textView.getTextDrawer().setTextColorIndex(j);
					if (colorView.changeListener != null)
					    colorView.changeListener.onChanged();
					break;
				}
			}
			j++;
		} while (true);
		if (!pending)
			pending = true;
	}
}
