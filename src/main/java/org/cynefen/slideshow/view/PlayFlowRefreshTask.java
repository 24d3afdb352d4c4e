/*
 * Posted after theme resources load. It reports that loading has finished, then resumes playback
 * only when the callback asked for a restart and the flow is still playing.
 */
package org.cynefen.slideshow.view;

class PlayFlowRefreshTask implements Runnable {

    final ResLoadCallback owner;

    PlayFlowRefreshTask(ResLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.flow.listener !=null){
            owner.flow.listener.onLoadFinish();
        }

        if (owner.restart&&owner.flow.isPlaying){
            owner.flow.continuePlay();
        }
    }
}
