/*
 * Marks the flow as playing in continuous mode and picks where playback resumes. With autoStart
 * and a non-empty image list, a looped theme still inside its head plus head transition, or a
 * muted theme already inside its tail plus tail transition, restarts through startThemePlay with
 * the first image. Otherwise continuePlay resumes from the current time.
 */
package org.cynefen.slideshow.view;


class ContinuousPlayTask implements Runnable {

    final PlayFlow flow;

    final boolean autoStart;

    ContinuousPlayTask(PlayFlow flow, boolean autoStart) {
        this.flow = flow;
        this.autoStart = autoStart;
    }

    @Override
    public void run() {
        flow.isPlaying = true;
        flow.loadPlayMode = PlayFlow.LoadPlayMode.PLAY_CONTINUOUSLY;
        if (autoStart&&flow.imageResList!=null&&flow.imageResList.size()>0){
            if (flow.themeRes!=null&&flow.themeRes.isLooped){
                if (flow.currentTime <=flow.headDuration+flow.headTransDuration){
                    flow.startThemePlay(10,flow.imageResList.get(0));
                    return;
                }
            }


            if (flow.themeRes!=null&&flow.themeRes.isMuted){
                // For example, with a total of 30000, a tail of 3000 and a tail transition of
                // 1000, any time above 26000 takes this branch.
                if (flow.currentTime > flow.totalDuration -(flow.tailDuration+flow.tailTransDuration)){

                    flow.startThemePlay(10,flow.imageResList.get(0));
                    return;
                }
            }
        }
        flow.continuePlay();
    }
}
