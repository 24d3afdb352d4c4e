/*
 * Queued through runOnDraw; only an exact progress of 8 sets speedFactor to 8 and restarts the
 * decay clock in startTime, and any other value does nothing.
 */
package com.dorvatro.beauty.videoeditor.rhythm.rain2;

class RainTimeTask  implements Runnable {

    final float progress;
    final RainEffect mFilter;

    RainTimeTask( RainEffect mFilter,float progress){
        this.mFilter = mFilter;
        this.progress = progress;
    }

    @Override
    public void run() {
            if(progress == 8){
            	mFilter.speedFactor = progress;
                mFilter.startTime = System.currentTimeMillis();
            }
    }
}
