/*
 * Handles a click on the four-star icon: it highlights option 4 in the star view, then reports 4
 * to the view's listener if one is registered.
 */
package meltavik.best.libfacestickercamera.view;

import android.view.View;

class FourStarClickListener implements View.OnClickListener {

    final StarConfigView starConfigView;

    FourStarClickListener(StarConfigView starConfigView) {
        this.starConfigView = starConfigView;
    }

    @Override
    public void onClick(View v) {
        starConfigView.setViewState(4);
        if (starConfigView.listener != null) {
            starConfigView.listener.onStarSelected(4);
        }
    }
}
