/*
 * Passes the star level picked in StarConfigView to the record activity's setStarLevel without
 * changing it.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.view.StarConfigView;

class StarConfigListener implements StarConfigView.StarSelectListener {
    final TemplateStickerRecordActivity activity;

    StarConfigListener(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarSelected(int i) {
        activity.setStarLevel(i);
    }
}
