/*
 * Passes a tap in the horizontal effect list to VideoThemeView.onEffectClicked, using the list
 * position as the repository index.
 */
package com.cynefen.videoeditor.theme.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final VideoThemeView owner;

    ItemClickListener(VideoThemeView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onEffectClicked(position);
    }
}
