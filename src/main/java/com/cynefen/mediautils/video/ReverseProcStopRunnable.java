/*
 * Handles the processing-stop event by broadcasting the error state. It lazily creates the
 * service's shared status intent and logs before broadcasting. It then flags the service as
 * stopped and calls stopSelf.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;
import android.util.Log;

class ReverseProcStopRunnable implements Runnable {
    final ReverseService service;

    ReverseProcStopRunnable(ReverseService vs) {
        service = vs;
    }

    @Override
    public void run() {
        if (service.statusIntent == null) {
            service.statusIntent = new Intent(ReverseService.ACTION_SERVICE);
        }
        if (service.statusIntent != null) {
            Log.e("ReverseService", "Save video onProcStop !!!");
            service.statusIntent.putExtra("state", ReverseService.STATE_ERROR);
            service.sendBroadcast(service.statusIntent);
            service.stopped = true;
            service.stopSelf();
        }
    }
}
