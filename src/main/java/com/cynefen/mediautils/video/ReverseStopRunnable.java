/*
 * Broadcasts the stopped state of a reverse run through the service's shared status intent,
 * creating that intent first if needed. It then flags the service as stopped and stops it.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;

class ReverseStopRunnable implements Runnable {
    final ReverseService service;

    ReverseStopRunnable(ReverseService vs) {
        service = vs;
    }

    @Override
    public void run() {
        if (service.statusIntent == null) {
            service.statusIntent = new Intent(ReverseService.ACTION_SERVICE);
        }
        if (service.statusIntent != null) {
            service.statusIntent.putExtra("state", ReverseService.STATE_STOPPED);
            service.sendBroadcast(service.statusIntent);
            service.stopped = true;
            service.stopSelf();
        }
    }
}
