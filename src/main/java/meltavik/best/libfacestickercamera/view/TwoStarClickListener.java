package meltavik.best.libfacestickercamera.view;

import android.view.View;

class TwoStarClickListener implements View.OnClickListener {

    final StarConfigView starConfigView;

    TwoStarClickListener(StarConfigView starConfigView) {
        this.starConfigView = starConfigView;
    }

    /**
     * Highlights the second star and reports position 2. A listener is optional.
     */
    @Override
    public void onClick(View v) {
        starConfigView.setViewState(2);
        if (starConfigView.listener != null) {
            starConfigView.listener.onStarSelected(2);
        }
    }
}
