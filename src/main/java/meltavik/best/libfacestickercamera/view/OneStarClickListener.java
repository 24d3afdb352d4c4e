/*
 * Handles a click on the one-star icon: it highlights option 1 in the star view, then reports 1 to
 * the view's listener if one is registered.
 */
package meltavik.best.libfacestickercamera.view;

import android.view.View;

class OneStarClickListener implements View.OnClickListener {

    final StarConfigView starConfigView;

    OneStarClickListener(StarConfigView starConfigView) {
        this.starConfigView = starConfigView;
    }

    @Override
    public void onClick(View v) {
        starConfigView.setViewState(1);
        if (starConfigView.listener != null) {
            starConfigView.listener.onStarSelected(1);
        }
    }
}
