/*
 * Handles a click on the 'none' control: it highlights option 0 and clears every star, then
 * reports 0 to the view's listener if one is registered.
 */
package meltavik.best.libfacestickercamera.view;

import android.view.View;

class NoneStarClickListener implements View.OnClickListener {

    final StarConfigView starConfigView;

    NoneStarClickListener(StarConfigView starConfigView) {
        this.starConfigView = starConfigView;
    }

    @Override
    public void onClick(View v) {
        starConfigView.setViewState(0);
        if (starConfigView.listener != null) {
            starConfigView.listener.onStarSelected(0);
        }

    }
}
