/*
 * A click handler for a TimeSeekBar3 owner that ignores every click.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

/** No-op click listener. */
class NoOpClickListener implements View.OnClickListener {
    final TimeSeekBar3 owner;

    NoOpClickListener(TimeSeekBar3 owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
    }
}
