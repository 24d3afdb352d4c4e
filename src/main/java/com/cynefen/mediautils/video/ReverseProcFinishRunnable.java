/*
 * Reports normal completion of a reverse run. It creates the service's shared status intent if
 * absent, logs at error level and broadcasts the complete state. It then flags the service as
 * stopped and stops it.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;
import android.util.Log;

class ReverseProcFinishRunnable implements Runnable {
    final ReverseService service;

    ReverseProcFinishRunnable(ReverseService vs) {
        service = vs;
    }

    @Override
    public void run() {
        if (service.statusIntent == null) {
            service.statusIntent = new Intent(ReverseService.ACTION_SERVICE);
        }
        if (service.statusIntent != null) {
            Log.e("ReverseService", "Save video onProcFinish !!!");
            service.statusIntent.putExtra("state", ReverseService.STATE_COMPLETE);
            service.sendBroadcast(service.statusIntent);
            service.stopped = true;
            service.stopSelf();
        }
    }
}
