/*
 * Handles taps in the theme list. It looks up the theme at the tapped position from the owning
 * view's manager. Only when that theme exists and a selection listener is set does it notify the
 * listener and then mark the position selected in the adapter.
 */
package org.cynefen.slideshow.theme;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final ThemeListView owner;

	ThemeItemClickListener(ThemeListView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ThemeRes effectFather = owner.themeManager.getTheme(position);
		if (effectFather != null) {
			if (owner.listener != null) {
				owner.listener.onThemeSelected(position, effectFather);
				owner.adapter.setSelected(position);
			}
		}
	}
}
