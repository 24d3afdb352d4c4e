/*
 * Reports a failed reverse run. It makes sure the service's shared status intent exists, then tags
 * it with the failed state and broadcasts it. Finally it marks the service stopped and ends it.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;

class ReverseErrorRunnable implements Runnable {
    final ReverseService service;

    ReverseErrorRunnable(ReverseService vs) {
        service = vs;
    }

    @Override
    public void run() {
        // statusIntent is shared service state, so the "state" extra written below replaces any
        // state an earlier broadcast left there.
        if (service.statusIntent == null) {
            service.statusIntent = new Intent(ReverseService.ACTION_SERVICE);
        }
        if (service.statusIntent != null) {
            service.statusIntent.putExtra("state", ReverseService.STATE_FAILED);
            service.sendBroadcast(service.statusIntent);
            service.stopped = true;
            service.stopSelf();
        }
    }
}
