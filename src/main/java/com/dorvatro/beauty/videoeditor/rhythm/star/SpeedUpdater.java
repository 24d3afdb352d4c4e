/*
 * Queued by StarEffect.onTimeChanged; only a value of exactly 8 sets the owner's speed to 8 and
 * restarts its decay clock.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star;

class SpeedUpdater implements Runnable {

	final StarEffect owner;
	final float ts ;
	
	SpeedUpdater(StarEffect p, float f){
		owner = p;
		ts = f;
	}
	
	@Override
	public void run() {
		if(ts == 8.0f){
			owner.speedFactor = ts;
			owner.speedStartMillis = System.currentTimeMillis();
		}
	}

}
