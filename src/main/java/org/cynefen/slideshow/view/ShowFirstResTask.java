/*
 * Shows the first slide. For a looped theme whose reserve2 is 0, it loads the theme instead.
 * Otherwise it loads the first image of the list cropped, with no callback. A null first entry
 * ends the task, and the list must not be empty because get(0) is called.
 */
package org.cynefen.slideshow.view;

import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.utils.VideoImageRes;

class ShowFirstResTask implements Runnable {

    final PlayFlow flow;

    ShowFirstResTask(PlayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        VideoImageRes res;
        ThemeRes theme = flow.themeRes;
        if (theme!=null&&theme.isLooped){
            if (theme.reserve2==0){
                flow.loadTheme(true, false);
                return;
            }else {
                res = flow.imageResList.get(0);
                if (res==null){
                    return;
                }
            }
        }else {
            res = flow.imageResList.get(0);
            if (res==null){
                return;
            }
        }

        flow.imageLoader.loadCropped(flow.context,res,null,!flow.isSaving);
    }
}
