/*
 * Drives a particle-filter animation on EditActivity's GPU view. It installs a new
 * ParticleModeFilter for the given index and requests a render about every 33 ms while the
 * activity's animating flag stays true. Once the flag clears, it destroys the filter.
 */
package org.cynefen.slideshow.activity;

import app.filter.particle.ParticleModeFilter;

import org.bridazo.musicvideo.slideshowtemp.R;

class FilterRenderTask implements Runnable {
    final EditActivity activity;
    final int filterIndex;

    FilterRenderTask(EditActivity activity, int filterIndex) {
        this.activity = activity;
        this.filterIndex = filterIndex;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        ParticleModeFilter f = new ParticleModeFilter(this.activity.getApplicationContext(), filterIndex, R.drawable.circle);
        this.activity.gpuImageView.setFilter(f);
        // Re-render roughly every 33 ms while the animation flag stays set
        while (this.activity.animating) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - startTime > 33) {
                startTime = currentTime;
                this.activity.gpuImageView.requestRender();
            }
        }
        // This is reached only after animating turns false, for example when a SelectOption click
        // clears it.
        f.destroy();
    }
}
