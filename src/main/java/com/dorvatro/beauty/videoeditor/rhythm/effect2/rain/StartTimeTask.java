/*
 * Runnable that RainEffect posts from onTimeChanged; on the draw thread it restarts the speed
 * decay, but only for a speed of exactly 8.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.rain;

class StartTimeTask implements Runnable {
    final RainEffect effect;

    final float speed;

    StartTimeTask(RainEffect effect, float speed) {
        this.effect = effect;
        this.speed = speed;
    }

    @Override
    public void run() {
        // Any other value leaves the effect unchanged.
        if (this.speed == 8.0f) {
            effect.speedFactor = this.speed;
            effect.startTime = System.currentTimeMillis();
        }
    }
}
