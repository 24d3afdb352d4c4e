package meltavik.best.libfacestickercamera.view;

import android.view.View;

class ThreeStarClickListener implements View.OnClickListener {

    final StarConfigView starConfigView;

    ThreeStarClickListener(StarConfigView starConfigView) {
        this.starConfigView = starConfigView;
    }

    /**
     * Highlights the third star and reports position 3. A listener is optional.
     */
    @Override
    public void onClick(View v) {
        starConfigView.setViewState(3);
        if (starConfigView.listener != null) {
            starConfigView.listener.onStarSelected(3);
        }
    }
}
